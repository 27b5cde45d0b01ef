/*
 * Hosts a three-page ViewPager of profile, badge and redeem pages under a TabLayout, with
 * Montserrat applied to the tab labels. onCreateView inflates the layout, builds the profile and
 * badge fragments, and lets the adapter pass this fragment's arguments to the profile page. It
 * then posts tab setup to run later on the UI thread. The posted setupTabs links the tabs to the
 * pager before restyling the tab text, because the tab TextViews exist only after that link. The
 * section view and host context fields are only stored and returned by plain accessors.
 */
package com.aldemex.persibpass.account.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.badge.views.ui.BadgeFragment;
import com.aldemex.persibpass.redeem.views.ui.RedeemFragment;

public class ProfileTabsFragment extends Fragment {

    /**
     * Captured in onCreateView and read by the adapter constructor; null if this fragment was
     * given no arguments.
     */
    private Bundle savedArguments;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View sectionViewA;
    private View sectionViewB;
    private View sectionViewD;
    private View sectionViewC;
    private Context hostContext;

    public ProfileTabsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView =  inflater.inflate(R.layout.fragment_profile, container, false);
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager =rootView.findViewById(R.id.viewpager);

        // New page instances are built on every onCreateView, but FragmentPagerAdapter reuses
        // fragments already attached in the child fragment manager and calls getItem only for
        // missing ones.
        ProfileDeepFragment tabA = new ProfileDeepFragment();
        BadgeFragment tabB = new BadgeFragment();

        // Stored before the adapter is built, as its constructor hands it to the profile page.
        savedArguments = getArguments();

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new ProfilePagerAdapter(getChildFragmentManager(), tabA, tabB));

        // Posting defers setup until after this method returns and the TabLayout's queued message
        // runs on the UI thread.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setupTabs();
            }
        });

        return rootView;
    }

    private void setupTabs() {
        /*
         * Now that the view has been created, set up the tabs.
         */
        tabLayout.setupWithViewPager(viewPager);
        applyTabFonts();
    }

    /**
     * Sets the Montserrat font directly on every TextView found inside the tab views.
     */
    private void applyTabFonts() {
        // Assumes the TabLayout's first child is the strip holding one ViewGroup per tab; the
        // casts throw ClassCastException if it is not.
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = tabs.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup tabViewChild = (ViewGroup) tabs.getChildAt(j);
            int tabChildCount = tabViewChild.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChildChild = tabViewChild.getChildAt(i);
                if (tabViewChildChild instanceof TextView) {
                    try {
                        // Loaded once per label TextView; a failed load is caught and printed, and
                        // that label keeps its existing font.
                        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/montserrat_regular.ttf");
                        ((TextView) tabViewChildChild).setTypeface(myTypeface);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Profile and badge pages are reused instances; the redeem page is built anew on each call to
     * getItem().
     */
    class ProfilePagerAdapter extends FragmentPagerAdapter {

        private ProfileDeepFragment profileFragment;
        private BadgeFragment badgeFragment;

        /**
         * f1 is newly created here and not yet added, so setArguments can be called on it without
         * the already-added check throwing.
         */
        ProfilePagerAdapter(FragmentManager fm, ProfileDeepFragment f1, BadgeFragment f2) {
            super(fm);
            profileFragment = f1;
            badgeFragment = f2;
            profileFragment.setArguments(savedArguments);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return profileFragment;
                case 1:
                    return badgeFragment;
                case 2:
                    return new RedeemFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem() and getPageTitle(); a position above 2 yields null.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager takes each tab's text from these literal titles, so this switch
            // must cover the same positions as getItem().
            switch (position) {
                case 0:
                    return "Profile";
                case 1:
                    return "Badge";
                case 2:
                    return "Redeem";
            }
            return null;
        }
    }

    public View getSectionViewA() {
        return sectionViewA;
    }

    public void setSectionViewA(View sectionViewA) {
        this.sectionViewA = sectionViewA;
    }

    public View getSectionViewB() {
        return sectionViewB;
    }

    public void setSectionViewB(View sectionViewB) {
        this.sectionViewB = sectionViewB;
    }

    public View getSectionViewC() {
        return sectionViewC;
    }

    public void setSectionViewC(View sectionViewC) {
        this.sectionViewC = sectionViewC;
    }

    public View getSectionViewD() {
        return sectionViewD;
    }

    public void setSectionViewD(View sectionViewD) {
        this.sectionViewD = sectionViewD;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public void setHostContext(Context hostContext) {
        this.hostContext = hostContext;
    }
}
