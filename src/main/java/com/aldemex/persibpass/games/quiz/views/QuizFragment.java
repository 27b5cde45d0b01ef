/*
 * Shows a three-page games screen in a ViewPager linked to a TabLayout. onCreateView makes the
 * three page fragments and stores them in fields that the nested adapter returns. It reads
 * "position" and may pass the arguments to the Aldemex Day page, and it posts a runnable that
 * builds custom tabs and fonts. The host's NavigationListener, taken in onAttach, opens the drawer
 * when the menu icon is clicked.
 */
package com.aldemex.persibpass.games.quiz.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.games.aldemex_code.CodeHunterFragment;
import com.aldemex.persibpass.games.aldemex_day.views.AldemexDayFragment;
import com.aldemex.persibpass.helper.listener.NavigationListener;

/**
 * Holds three tabs, Quiz, Aldemex Day and Aldemex Code. Unlike NewsFragment, it makes the page
 * fragments once per view creation and returns those same instances to the adapter.
 */
public class QuizFragment extends Fragment {
    /**
     * Shared between onCreateView, which reads it from the arguments, and the posted runnable,
     * which selects its tab. It stays 0 when there are no arguments.
     */
    int position;
    /**
     * getCount returns this value, and it must match the three cases in getItem and getPageTitle.
     */
    private int tabCount = 3;
    NavigationListener activityListener;
    private View firstView, secondView, thirdView;
    private Context activityContext, fragmentContext, appContext;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Bundle args;
    private QuizDeepFragment deepFragment;
    private AldemexDayFragment aldemexDayFragment;
    private CodeHunterFragment aldemexCodeFragment;
    private boolean attached = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with ClassCastException when the host does not implement NavigationListener.
        activityListener = (NavigationListener) context;
        attached = true;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quiz, container, false);

        ButterKnife.bind(this, v);

        tabLayout = v.findViewById(R.id.tabs);

        viewPager = v.findViewById(R.id.viewpager);
        // The adapter returns the three page fields, so they must be assigned before the pager
        // asks for a page. They are set in the lines right after this, within the same call.
        viewPager.setAdapter(new QuizPagerAdapter(getChildFragmentManager()));

        deepFragment = new QuizDeepFragment();
        aldemexDayFragment = new AldemexDayFragment();
        aldemexCodeFragment = new CodeHunterFragment();

        args = getArguments();
        if(args != null){
            position = args.getInt("position");
            // When "type" is 6, the whole arguments bundle is passed on to the Aldemex Day page.
            // Without the key, "type" reads as 0.
            if (args.getInt("type") == 6) {
                aldemexDayFragment.setArguments(args);
            }
            // Only a "position" of 0 to 2 matches an existing page.
            viewPager.setCurrentItem(position);
        }

        // Runs after layout. The loop selects each tab in turn, and the tab of "position" is
        // selected last, so the page chosen from the arguments (0 without them) ends up shown.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout, tabLayout, false);
                    TextView tabTitle = relativeLayout.findViewById(R.id.tab_title);
                    View viewGameTab = relativeLayout.findViewById(R.id.view_divider);
                    if (i == 0){
                        viewGameTab.setVisibility(View.GONE);
                    }
                    tabTitle.setText(tab.getText());
                    tab.setCustomView(relativeLayout);
                    tab.select();
                }
                // getTabAt returns null for a position outside 0 to 2, and the select call would
                // then throw.
                tabLayout.getTabAt(position).select();
                applyTabFont();
            }
        });

        return v;
    }

    class QuizPagerAdapter extends FragmentPagerAdapter{

        QuizPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position parameter shadows the field of the same name, so this switch uses the
            // adapter's page index.
            switch (position){
                case 0:
                    // Returns the same instance each time, unlike NewsFragment's adapter, so any
                    // arguments set in onCreateView stay on the fragment that is shown.
                    return deepFragment;
                case 1:
                    return aldemexDayFragment;
                case 2:
                    return aldemexCodeFragment;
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
                    return "Quiz";
                case 1:
                    return "Aldemex Day";
                case 2:
                    return "Aldemex Code";
            }

            return null;
        }
    }

    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu() {
        activityListener.openDrawer();
    }
    /**
     * Sets the font only on TextViews that are direct children of each tab view under the
     * TabLayout's first child. The asset is loaded once per such view, and any failure is printed
     * and skipped.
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

    /**
     * These view and context fields are never assigned inside the class, so each getter returns
     * null until its setter is called.
     */
    public View getFirstView() {
        return firstView;
    }

    public void setFirstView(View firstView) {
        this.firstView = firstView;
    }

    public View getSecondView() {
        return secondView;
    }

    public void setSecondView(View secondView) {
        this.secondView = secondView;
    }

    public View getThirdView() {
        return thirdView;
    }

    public void setThirdView(View thirdView) {
        this.thirdView = thirdView;
    }

    public Context getActivityContext() {
        return activityContext;
    }

    public void setActivityContext(Context activityContext) {
        this.activityContext = activityContext;
    }

    public Context getFragmentContext() {
        return fragmentContext;
    }

    public void setFragmentContext(Context fragmentContext) {
        this.fragmentContext = fragmentContext;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

}
