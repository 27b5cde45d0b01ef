/*
 * Hosts three tabs in a ViewPager: latest news, fixtures and standings. It also stores views that
 * its children hand over when their own views are destroyed; the latest-news child keeps its root
 * here. The host activity must implement NavigationListener: the hamburger icon opens its drawer,
 * and destroying this fragment's view closes it. After layout, the tabs are bound to the pager and
 * each gets a custom title view with a divider, followed by a font from the assets.
 */
package com.aldemex.persibpass.news.latests.views.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.news.schedules.views.ui.FixturesFragment;
import com.aldemex.persibpass.news.standings.StandingsFragment;

public class NewsFragment extends Fragment {

    /**
     * Host activity cast in onAttach; a host that does not implement NavigationListener throws
     * ClassCastException there.
     */
    NavigationListener callback;

    /**
     * Page count returned by the pager adapter; it must match the cases in getItem and
     * getPageTitle.
     */
    int tabCount = 3;

    TabLayout tabLayout;
    ViewPager viewPager;

    private Context hostContext;
    /**
     * Views kept across child view destruction; a child reads its entry in onCreateView and writes
     * it back in onDestroyView.
     */
    public View latestNewsView;
    public View scheduleView;
    public View standingsView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (NavigationListener) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the activity's action bar, when there is one, on each creation of this fragment.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_news, container, false);

        // Binds the hamburger icon's click to onClickMenu.
        ButterKnife.bind(this, view);

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        // Uses the child fragment manager, so the pages are children of this fragment and
        // getParentFragment() inside them returns it.
        viewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getInt returns 0 when "position" is absent.
            int pos = bundle.getInt("position");
            viewPager.setCurrentItem(pos);
        }

        // set custom tab font and style
        tabLayout.post(this::setupTabs);

        return view;
    }

    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu() {
        callback.openDrawer();
    }

    /**
     * Builds pages by index, 0 latest news, 1 fixtures, 2 standings, with titles in the same
     * order. FragmentPagerAdapter keeps created pages in the fragment manager and destroys only
     * their views when they leave the screen.
     */
    class NewsPagerAdapter extends FragmentPagerAdapter {

        NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new LatestNewsFragment();
                case 1:
                    return new FixturesFragment();
                case 2:
                    return new StandingsFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Terbaru";
                case 1:
                    return "Jadwal";
                case 2:
                    return "Klasemen";
                default:
                    return null;
            }
        }

    }

    /**
     * Runs after tabLayout is laid out. setupWithViewPager creates one tab per pager page. Each
     * tab then gets a custom tab_layout view with its title copied in, and only the first tab has
     * its divider hidden. Any NullPointerException is printed, and the rest of the setup is
     * skipped.
     */
    private void setupTabs() {
        try {
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);

                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout, tabLayout, false);
                TextView tabTitle = relativeLayout.findViewById(R.id.tab_title);
                View divider = relativeLayout.findViewById(R.id.view_divider);

                if (i == 0)
                    divider.setVisibility(View.GONE);

                tabTitle.setText(tab.getText());
                tab.setCustomView(relativeLayout);
                // Each tab is selected in turn as it is set up; the call after the loop leaves the
                // first tab selected.
                tab.select();
            }

            tabLayout.getTabAt(0).select();

            applyTabFont();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the host's drawer whenever this fragment's view is torn down.
        callback.closeDrawer();
    }

    // applies the Montserrat font from the assets to every text view of the tabs
    private void applyTabFont() {
        // Treats the tab layout's first child as a ViewGroup holding one ViewGroup per tab; each
        // direct TextView child of a tab gets the font, which is loaded again for every view.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    try {
                        Typeface face = Typeface.createFromAsset(getContext().getAssets(),
                                "fonts/montserrat_regular.ttf");
                        ((TextView) tabViewChild).setTypeface(face);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public View getLatestNewsView() {
        return latestNewsView;
    }

    public void setLatestNewsView(View latestNewsView) {
        this.latestNewsView = latestNewsView;
    }

    public View getScheduleView() {
        return scheduleView;
    }

    public void setScheduleView(View scheduleView) {
        this.scheduleView = scheduleView;
    }

    public View getStandingsView() {
        return standingsView;
    }

    public void setStandingsView(View standingsView) {
        this.standingsView = standingsView;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public void setHostContext(Context hostContext) {
        this.hostContext = hostContext;
    }

}
