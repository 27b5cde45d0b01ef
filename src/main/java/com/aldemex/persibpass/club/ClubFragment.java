/*
 * Hosts a three-page club screen: a ViewPager fed by ClubPagerAdapter, whose pages live in the
 * child fragment manager, and a TabLayout given custom tab views once the pager exists.
 * onCreateView builds the views and registers a tab callback that sets the title, the pager's top
 * margin and the card's visibility by tab index. It then posts setupTabs so that it runs after
 * onCreateView returns. The host activity must implement NavigationListener, which is asked to
 * open or close its drawer. The fragment also keeps a view and context for StaffFragment so that
 * page can reuse them after its own view is destroyed.
 */
package com.aldemex.persibpass.club;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.official.views.ui.StaffFragment;
import com.aldemex.persibpass.club.statistic.StatFragment;
import com.aldemex.persibpass.club.team.views.ui.TeamListFragment;
import com.aldemex.persibpass.helper.listener.NavigationListener;

public class ClubFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    TextView titleLabel;
    NavigationListener host;

    private CardView card;
    private ImageView menuButton;
    private int position;
    private Bundle arguments;

    /**
     * Page count reported by ClubPagerAdapter.getCount(); it must match the indices handled in getItem() and
     * getPageTitle(), which both return null past index 2.
     */
    int pageCount = 3;
    /**
     * Kept here rather than in a page so they outlive that page's view; StaffFragment stores its
     * pair in onDestroyView and reads it back in onCreateView.
     */
    private View staffView, teamView;
    private Context staffContext, pageContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationListener, or this cast throws
        // ClassCastException during attach.
        host = (NavigationListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment sits in an AppCompatActivity; the null check covers an activity
        // without a support action bar.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // host is set only in onAttach, so this relies on onAttach having run for this instance.
        host.closeDrawer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clubs, container, false);
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);
        titleLabel = rootView.findViewById(R.id.tv_label);
        card = rootView.findViewById(R.id.cvClub);
        menuButton = rootView.findViewById(R.id.ic_menu_hamburger);

        menuButton.setOnClickListener(v -> onMenuClick(v));

        // Using the child fragment manager nests the page fragments under this one, which is how
        // StaffFragment reaches this class through getParentFragment().
        final ClubPagerAdapter adapter = new ClubPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        this.arguments = getArguments();
        // Bundle.getInt returns 0 for a missing "position" key, so in that case the first page is
        // shown.
        if (arguments != null) {
            position = arguments.getInt("position");
            viewPager.setCurrentItem(position);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Edits the pager's existing layout params in place; both dimensions are resource
                // values in pixels, truncated by the int casts.
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
                float rawTopMargin = getActivity().getResources().getDimension(R.dimen.height_normal);
                float rawBigTopMargin = getActivity().getResources().getDimension(R.dimen.height_over);
                // The index from tab.getPosition() picks the layout: 0 and 1 use the normal margin and show
                // the card, and 2 uses the larger margin and hides it. Example: for index 1 the
                // title becomes adapter.getPageTitle(1), "Official"; index 0 uses the fixed text "All Team"
                // instead of the adapter's "Team".
                switch (tab.getPosition()) {
                    case 0:
                        mlp.topMargin = (int) rawTopMargin;
                        titleLabel.setText("All Team");
                        card.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mlp.topMargin = (int) rawTopMargin;
                        titleLabel.setText(adapter.getPageTitle(tab.getPosition()));
                        card.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mlp.topMargin = (int) rawBigTopMargin;
                        titleLabel.setText(adapter.getPageTitle(tab.getPosition()));
                        // INVISIBLE keeps the card's space in the layout, unlike GONE.
                        card.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }

        });

        // Posting defers tab setup to a later pass of the UI thread, after the adapter has been
        // set on the pager above.
        tabLayout.post(this::setupTabs);

        return rootView;
    }

    class ClubPagerAdapter extends FragmentPagerAdapter {

        ClubPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a new fragment on every call for indices 0 to 2; any other index gives null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TeamListFragment();
                case 1:
                    return new StaffFragment();
                case 2:
                    return new StatFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * These titles reach the tabs through setupWithViewPager, and the title label for indices
         * 1 and 2.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Team";
                case 1:
                    return "Official";
                case 2:
                    return "Statistic";
            }
            return null;
        }
    }

    private void onMenuClick(View v) {
        host.openDrawer();
    }

    /**
     * Links the tabs to the pager, gives each tab the custom tab_layout view, applies the font,
     * then picks the starting tab from the arguments.
     */
    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.tab_layout, tabLayout, false);
            TextView tabTitle = relativeLayout.findViewById(R.id.tab_title);
            View view = relativeLayout.findViewById(R.id.view_divider);
            // Only the first tab hides its divider, so dividers sit between neighbouring tabs.
            if (i == 0) {
                view.setVisibility(View.GONE);
            }
            // Copies the tab's current text, which setupWithViewPager took from the adapter
            // titles, into the custom title view.
            tabTitle.setText(tab.getText());
            tab.setCustomView(relativeLayout);
            tab.select();
        }

        tabLayout.getTabAt(1).select();
        applyTabFont();

        // Reads the "official" key into position, replacing the value read from "position" in
        // onCreateView; a missing key, or no arguments at all, gives 0.
        arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("official");
        } else {
            position = 0;
        }

        tabLayout.getTabAt(position).select();

    }

    /**
     * Plain holders for views and contexts that must outlive a page's own view; StaffFragment uses
     * the staff pair.
     */
    public View getStaffView() {
        return staffView;
    }

    public void setStaffView(View staffView) {
        this.staffView = staffView;
    }

    public View getTeamView() {
        return teamView;
    }

    public void setTeamView(View teamView) {
        this.teamView = teamView;
    }

    public Context getStaffContext() {
        return staffContext;
    }

    public void setStaffContext(Context staffContext) {
        this.staffContext = staffContext;
    }

    public Context getPageContext() {
        return pageContext;
    }

    public void setPageContext(Context pageContext) {
        this.pageContext = pageContext;
    }

    private void applyTabFont() {
        // Walks the tab strip's direct children and each tab's direct children, setting the
        // Montserrat regular asset font on every TextView found at that level.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    try {
                        // A new Typeface is loaded for each TextView, and a failure such as a
                        // missing asset is caught per view, so the remaining views are still
                        // processed.
                        Typeface mFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/montserrat_regular.ttf");
                        ((TextView) tabViewChild).setTypeface(mFont);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
