/*
 * Shows a three-page news screen in a ViewPager linked to a TabLayout, with pages created by a
 * nested FragmentPagerAdapter. onCreateView binds the menu click through NewsFragment_ViewBinding,
 * sets up the adapter and moves to an optional "position" argument. It then posts a runnable that
 * builds custom tab views and fonts once the tab strip exists. The host's NavigationListener,
 * captured in onAttach, opens the drawer on the menu icon and closes it when the view is
 * destroyed.
 */
package com.aldemex.persibpass.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.news.latests.views.ui.LatestNewsFragment;
import com.aldemex.persibpass.news.schedules.views.ui.FixturesFragment;
import com.aldemex.persibpass.news.standings.StandingsFragment;
import com.aldemex.persibpass.helper.listener.NavigationListener;

/**
 * Holds three tabs, Terbaru, Jadwal and Klasemen, in a ViewPager. The hosting activity must
 * implement NavigationListener.
 */
public class NewsFragment extends Fragment {
    /**
     * getCount returns this value, so it must match the cases in getItem and getPageTitle. A
     * larger count would produce positions that return null.
     */
    int tabCount = 3;
    ViewPager viewPager;
    TabLayout tabLayout;
    NavigationListener activityListener;
    public View bannerView, contentView, emptyView;
    private Context activityContext;
    private Bundle args;
    private int position;
    private boolean attached = false;

    // Container Activity must implement this interface
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException when the hosting activity does not implement
        // NavigationListener.
        activityListener = (NavigationListener) context;
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws if the host is not an AppCompatActivity. The bar is hidden only when one
        // exists.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);

        ButterKnife.bind(this, v);

        tabLayout = v.findViewById(R.id.tabs);
        viewPager = v.findViewById(R.id.viewpager);
        // The child fragment manager nests the page fragments under this fragment, so they follow
        // its view lifecycle.
        viewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));

        args = getArguments();
        if(args != null){
            // Without the key, getInt returns 0, which is the first page.
            position = args.getInt("position");
            viewPager.setCurrentItem(position);
        }
        // Posting delays the tab setup until after this method returns and the view is attached.
        // setupWithViewPager then creates one tab per adapter page, titled from getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    // Inflating with tabLayout as parent but attachToRoot false gives the custom
                    // view proper layout params without adding it to the strip.
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout, tabLayout, false);
                    TextView tabTitle = relativeLayout.findViewById(R.id.tab_title);
                    View viewGameTab = relativeLayout.findViewById(R.id.view_divider);
                    // Only the first tab hides its divider. With three tabs, dividers appear on
                    // tabs 1 and 2 and sit between the titles.
                    if (i == 0){
                        viewGameTab.setVisibility(View.GONE);
                    }
                    tabTitle.setText(tab.getText());
                    tab.setCustomView(relativeLayout);
                    tab.select();
                }
                // The loop selects every tab in turn, and this line finally selects tab 0, so the
                // runnable always ends with the first tab selected.
                tabLayout.getTabAt(0).select();
                applyTabFont();
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // activityListener was set in onAttach, which runs before any view exists, so it is
        // available here.
        activityListener.closeDrawer();
    }

    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu() {
        activityListener.openDrawer();
    }

    class NewsPagerAdapter extends FragmentPagerAdapter{

        NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page fragment. FragmentPagerAdapter asks for one only when
            // the child manager holds no fragment for that position yet.
            switch (position){
                case 0:
                    return new LatestNewsFragment();
                case 1:
                    return new FixturesFragment();
                case 2:
                    return new StandingsFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "Terbaru";
                case 1:
                    return "Jadwal";
                case 2:
                    return "Klasemen";
            }

            return null;
        }
    }


    /**
     * Walks two levels: child 0 of the TabLayout, then each of its children taken as a tab view.
     * Only direct TextView children of a tab view get the font, and the font asset is loaded again
     * for each one. A load failure prints the stack trace and leaves that view's typeface
     * unchanged.
     */
    private void applyTabFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();

            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    try {
                        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/montserrat_regular.ttf");
                        ((TextView) tabViewChild).setTypeface(tf);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setBannerView(View bannerView) {
        this.bannerView = bannerView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public Context getActivityContext() {
        return activityContext;
    }

    /**
     * activityContext is filled only through this setter. onAttach does not assign it, so the
     * getter returns null until a caller sets it.
     */
    public void setActivityContext(Context activityContext) {
        this.activityContext = activityContext;
    }

}
