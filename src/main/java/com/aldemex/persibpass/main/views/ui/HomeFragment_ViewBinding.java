/*
 * Connects HomeFragment to its inflated layout. The constructor looks up each required view by id
 * and stores it in the fragment's package-visible fields. It also attaches click listeners that
 * pass taps on seven views to the fragment's handler methods. The bound widgets live on the
 * fragment, but the seven clickable views are also kept here so unbind can detach their listeners
 * later. The constructor must be given the fragment's own view hierarchy; unbind clears everything
 * once, and a second call throws.
 */
package com.aldemex.persibpass.main.views.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.WrapContentViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private HomeFragment homeFragment;

  /**
   * This and the six fields below hold the views that get click listeners, only so unbind can
   * remove those listeners; the fragment itself has no fields for them.
   */
  private View layoutAllNews;

  private View borderBottomUpcoming;

  private View latestTeam;

  private View layoutOfficialTeam;

  private View layoutRadioStream;

  private View layoutLiveMatch;

  private View menuHamburger;

  public HomeFragment_ViewBinding(final HomeFragment homeFragment, View view) {
    this.homeFragment = homeFragment;
    // Each lookup throws at bind time if the id is absent from the layout or the view is not of
    // the requested class, and the quoted text names the field in that error, so a layout change
    // fails at once instead of leaving a null for later.
    homeFragment.newsViewPager = Utils.findRequiredViewAsType(view, R.id.viewpager_news, "field 'newsViewPager'", WrapContentViewPager.class);
    homeFragment.loadingProfile = Utils.findRequiredViewAsType(view, R.id.layout_loading_profile, "field 'loadingProfile'", RelativeLayout.class);
    homeFragment.loading_news = Utils.findRequiredViewAsType(view, R.id.progress_bar_news, "field 'loading_news'", ProgressBar.class);
    homeFragment.tvNoPrevMatch = Utils.findRequiredViewAsType(view, R.id.tv_no_prev_match, "field 'tvNoPrevMatch'", TextView.class);
    homeFragment.tvNoNextMatch = Utils.findRequiredViewAsType(view, R.id.tv_no_upcoming_match, "field 'tvNoNextMatch'", TextView.class);
    homeFragment.rlContentPrev = Utils.findRequiredViewAsType(view, R.id.rl_content_prev, "field 'rlContentPrev'", RelativeLayout.class);
    homeFragment.rlContentUpcoming = Utils.findRequiredViewAsType(view, R.id.rl_content_upcoming, "field 'rlContentUpcoming'", RelativeLayout.class);
    homeFragment.tvHomeNamePrev = Utils.findRequiredViewAsType(view, R.id.tv_home_firstname_prev, "field 'tvHomeNamePrev'", TextView.class);
    homeFragment.tvHomeNameNext = Utils.findRequiredViewAsType(view, R.id.tv_home_firstname_upcoming, "field 'tvHomeNameNext'", TextView.class);
    homeFragment.tvHomeScorePrev = Utils.findRequiredViewAsType(view, R.id.tv_home_score_prev, "field 'tvHomeScorePrev'", TextView.class);
    homeFragment.tvAwayNamePrev = Utils.findRequiredViewAsType(view, R.id.tv_away_firstname_prev, "field 'tvAwayNamePrev'", TextView.class);
    homeFragment.tvAwayNameNext = Utils.findRequiredViewAsType(view, R.id.tv_away_firstname_upcoming, "field 'tvAwayNameNext'", TextView.class);
    homeFragment.tvAwayScorePrev = Utils.findRequiredViewAsType(view, R.id.tv_away_score_prev, "field 'tvAwayScorePrev'", TextView.class);
    homeFragment.tvDatePrev = Utils.findRequiredViewAsType(view, R.id.tv_date_prev, "field 'tvDatePrev'", TextView.class);
    homeFragment.tvTimePrev = Utils.findRequiredViewAsType(view, R.id.tv_time_prev, "field 'tvTimePrev'", TextView.class);
    homeFragment.tvDateNext = Utils.findRequiredViewAsType(view, R.id.tv_date_upcoming, "field 'tvDateNext'", TextView.class);
    homeFragment.tvTimeNext = Utils.findRequiredViewAsType(view, R.id.tv_time_upcoming, "field 'tvTimeNext'", TextView.class);
    homeFragment.tvStadiumPrev = Utils.findRequiredViewAsType(view, R.id.tv_stadium_prev, "field 'tvStadiumPrev'", TextView.class);
    homeFragment.tvStadiumNext = Utils.findRequiredViewAsType(view, R.id.tv_stadium_upcoming, "field 'tvStadiumNext'", TextView.class);
    homeFragment.txtLiga = Utils.findRequiredViewAsType(view, R.id.txtLiga, "field 'txtLiga'", TextView.class);
    homeFragment.imgTeamHome = Utils.findRequiredViewAsType(view, R.id.imgTeamHome, "field 'imgTeamHome'", ImageView.class);
    homeFragment.imgTeamHomeUpComing = Utils.findRequiredViewAsType(view, R.id.imgTeamHomeUpcoming, "field 'imgTeamHomeUpComing'", ImageView.class);
    homeFragment.imgTeamAway = Utils.findRequiredViewAsType(view, R.id.imgTeamAway, "field 'imgTeamAway'", ImageView.class);
    homeFragment.imgTeamAwayUpComing = Utils.findRequiredViewAsType(view, R.id.imgTeamAwayUpcoming, "field 'imgTeamAwayUpComing'", ImageView.class);
    homeFragment.progressBarPrev = Utils.findRequiredViewAsType(view, R.id.loadingPrevMatch, "field 'progressBarPrev'", ProgressBar.class);
    homeFragment.progressBarPlayer = Utils.findRequiredViewAsType(view, R.id.progress_bar_player, "field 'progressBarPlayer'", ProgressBar.class);
    homeFragment.rvTeam = Utils.findRequiredViewAsType(view, R.id.rvTeam, "field 'rvTeam'", RecyclerView.class);
    // contentTeam is looked up as a plain View with no cast, so any view type under that id is
    // accepted.
    homeFragment.contentTeam = Utils.findRequiredView(view, R.id.contentTeam, "field 'contentTeam'");
    homeFragment.upcomingMatch = Utils.findRequiredViewAsType(view, R.id.layout_upcomingMatch, "field 'upcomingMatch'", RelativeLayout.class);
    // Here the quoted text names the handler method instead, since this view is needed only to
    // carry a listener.
    View view1  = Utils.findRequiredView(view, R.id.layoutAllNews, "method 'onClickAllNews'");
    layoutAllNews = view1;
    // DebouncingOnClickListener ignores clicks that arrive before an earlier one has been handled,
    // so a fast double tap calls onClickAllNews once; each handler below is wired the same way.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeFragment.onClickAllNews();
      }
    });
    // A tap on borderBottomUpcoming calls onBeliTiket, not a method named after the view.
    View view2 = Utils.findRequiredView(view, R.id.borderBottomUpcoming, "method 'onBeliTiket'");
    borderBottomUpcoming = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeFragment.onBeliTiket();
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.latestTeam, "method 'onClickTeam'");
    latestTeam = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeFragment.onClickTeam();
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.layoutOfficialTeam, "method 'onCLickOfficial'");
    layoutOfficialTeam = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeFragment.onCLickOfficial();
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.layoutRadioStream, "method 'OnClickRadio'");
    layoutRadioStream = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeFragment.OnClickRadio();
      }
    });
    View view6 = Utils.findRequiredView(view, R.id.layoutLiveMatch, "method 'OnClickLive'");
    layoutLiveMatch = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeFragment.OnClickLive();
      }
    });
    // Last of the seven click targets; unbind removes the listeners in the same order they are
    // attached here.
    View view7  = Utils.findRequiredView(view, R.id.ic_menu_hamburger, "method 'onClickMenu'");
    menuHamburger = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeFragment.onClickMenu();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment homeFragment = this.homeFragment;
    // The field is copied and then nulled, so a second unbind finds it null here and throws
    // instead of clearing a fragment that is already cleared.
    if (homeFragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.homeFragment = null;

    // Clearing these fields drops the fragment's references to the destroyed view hierarchy;
    // fragment code that touches them after unbind finds null.
    homeFragment.newsViewPager = null;
    homeFragment.loadingProfile = null;
    homeFragment.loading_news = null;
    homeFragment.tvNoPrevMatch = null;
    homeFragment.tvNoNextMatch = null;
    homeFragment.rlContentPrev = null;
    homeFragment.rlContentUpcoming = null;
    homeFragment.tvHomeNamePrev = null;
    homeFragment.tvHomeNameNext = null;
    homeFragment.tvHomeScorePrev = null;
    homeFragment.tvAwayNamePrev = null;
    homeFragment.tvAwayNameNext = null;
    homeFragment.tvAwayScorePrev = null;
    homeFragment.tvDatePrev = null;
    homeFragment.tvTimePrev = null;
    homeFragment.tvDateNext = null;
    homeFragment.tvTimeNext = null;
    homeFragment.tvStadiumPrev = null;
    homeFragment.tvStadiumNext = null;
    homeFragment.txtLiga = null;
    homeFragment.imgTeamHome = null;
    homeFragment.imgTeamHomeUpComing = null;
    homeFragment.imgTeamAway = null;
    homeFragment.imgTeamAwayUpComing = null;
    homeFragment.progressBarPrev = null;
    homeFragment.progressBarPlayer = null;
    homeFragment.rvTeam = null;
    homeFragment.contentTeam = null;
    homeFragment.upcomingMatch = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the fragment, before the stored reference is dropped.
    layoutAllNews.setOnClickListener(null);
    layoutAllNews = null;
    borderBottomUpcoming.setOnClickListener(null);
    borderBottomUpcoming = null;
    latestTeam.setOnClickListener(null);
    latestTeam = null;
    layoutOfficialTeam.setOnClickListener(null);
    layoutOfficialTeam = null;
    layoutRadioStream.setOnClickListener(null);
    layoutRadioStream = null;
    layoutLiveMatch.setOnClickListener(null);
    layoutLiveMatch = null;
    menuHamburger.setOnClickListener(null);
    menuHamburger = null;
  }
}
