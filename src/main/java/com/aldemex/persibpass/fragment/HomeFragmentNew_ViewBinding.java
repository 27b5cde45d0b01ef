package com.aldemex.persibpass.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.adapter.WrapContentViewPager;

/**
 * Binds the views and click handlers of HomeFragmentNew to a view inflated from its layout. Every
 * field assigned here must stay non-private on the target, since this class writes to them
 * directly.
 */
public class HomeFragmentNew_ViewBinding implements Unbinder {
  private HomeFragmentNew target;

  private View allNewsView;

  private View buyTicketView;

  private View teamView;

  private View officialTeamView;

  private View radioStreamView;

  private View liveMatchView;

  private View menuView;

  /**
   * Each field and click view is looked up by id under source. The quoted string names the field
   * or method, so a failed lookup can say which binding it was for.
   */
  public HomeFragmentNew_ViewBinding(final HomeFragmentNew target, View source) {
    this.target = target;

    View view;
    target.newsViewPager = Utils.a(source, R.id.viewpager_news, "field 'newsViewPager'", WrapContentViewPager.class);
    target.loadingProfile = Utils.a(source, R.id.layout_loading_profile, "field 'loadingProfile'", RelativeLayout.class);
    target.loading_news = Utils.a(source, R.id.progress_bar_news, "field 'loading_news'", ProgressBar.class);
    target.tvNoPrevMatch = Utils.a(source, R.id.tv_no_prev_match, "field 'tvNoPrevMatch'", TextView.class);
    target.tvNoNextMatch = Utils.a(source, R.id.tv_no_upcoming_match, "field 'tvNoNextMatch'", TextView.class);
    target.rlContentPrev = Utils.a(source, R.id.rl_content_prev, "field 'rlContentPrev'", RelativeLayout.class);
    target.rlContentUpcoming = Utils.a(source, R.id.rl_content_upcoming, "field 'rlContentUpcoming'", RelativeLayout.class);
    target.tvHomeNamePrev = Utils.a(source, R.id.tv_home_firstname_prev, "field 'tvHomeNamePrev'", TextView.class);
    target.tvHomeNameNext = Utils.a(source, R.id.tv_home_firstname_upcoming, "field 'tvHomeNameNext'", TextView.class);
    target.tvHomeScorePrev = Utils.a(source, R.id.tv_home_score_prev, "field 'tvHomeScorePrev'", TextView.class);
    target.tvAwayNamePrev = Utils.a(source, R.id.tv_away_firstname_prev, "field 'tvAwayNamePrev'", TextView.class);
    target.tvAwayNameNext = Utils.a(source, R.id.tv_away_firstname_upcoming, "field 'tvAwayNameNext'", TextView.class);
    target.tvAwayScorePrev = Utils.a(source, R.id.tv_away_score_prev, "field 'tvAwayScorePrev'", TextView.class);
    target.tvDatePrev = Utils.a(source, R.id.tv_date_prev, "field 'tvDatePrev'", TextView.class);
    target.tvTimePrev = Utils.a(source, R.id.tv_time_prev, "field 'tvTimePrev'", TextView.class);
    target.tvDateNext = Utils.a(source, R.id.tv_date_upcoming, "field 'tvDateNext'", TextView.class);
    target.tvTimeNext = Utils.a(source, R.id.tv_time_upcoming, "field 'tvTimeNext'", TextView.class);
    target.tvStadiumPrev = Utils.a(source, R.id.tv_stadium_prev, "field 'tvStadiumPrev'", TextView.class);
    target.tvStadiumNext = Utils.a(source, R.id.tv_stadium_upcoming, "field 'tvStadiumNext'", TextView.class);
    target.txtLiga = Utils.a(source, R.id.txtLiga, "field 'txtLiga'", TextView.class);
    target.imgTeamHome = Utils.a(source, R.id.imgTeamHome, "field 'imgTeamHome'", ImageView.class);
    target.imgTeamHomeUpComing = Utils.a(source, R.id.imgTeamHomeUpcoming, "field 'imgTeamHomeUpComing'", ImageView.class);
    target.imgTeamAway = Utils.a(source, R.id.imgTeamAway, "field 'imgTeamAway'", ImageView.class);
    target.imgTeamAwayUpComing = Utils.a(source, R.id.imgTeamAwayUpcoming, "field 'imgTeamAwayUpComing'", ImageView.class);
    target.progressBarPrev = Utils.a(source, R.id.loadingPrevMatch, "field 'progressBarPrev'", ProgressBar.class);
    target.progressBarPlayer = Utils.a(source, R.id.progress_bar_player, "field 'progressBarPlayer'", ProgressBar.class);
    target.rvTeam = Utils.a(source, R.id.rvTeam, "field 'rvTeam'", RecyclerView.class);
    // No view class is passed here, so contentTeam is bound as a plain View with no narrower type.
    target.contentTeam = Utils.a(source, R.id.contentTeam, "field 'contentTeam'");
    target.upcomingMatch = Utils.a(source, R.id.layout_upcomingMatch, "field 'upcomingMatch'", RelativeLayout.class);
    // The view local is reused for each clickable view. It is stored in its own field before the
    // next lookup replaces it.
    view = Utils.a(source, R.id.layoutAllNews, "method 'onClickAllNews'");
    allNewsView = view;
    // DebouncingOnClickListener is used for every handler, so a quick second tap does not call the
    // target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAllNews();
      }
    });
    // The view with id borderBottomUpcoming is wired to onBeliTiket. Renaming that id in the
    // layout breaks this link.
    view = Utils.a(source, R.id.borderBottomUpcoming, "method 'onBeliTiket'");
    buyTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBeliTiket();
      }
    });
    view = Utils.a(source, R.id.latestTeam, "method 'onClickTeam'");
    teamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTeam();
      }
    });
    view = Utils.a(source, R.id.layoutOfficialTeam, "method 'onCLickOfficial'");
    officialTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickOfficial();
      }
    });
    view = Utils.a(source, R.id.layoutRadioStream, "method 'OnClickRadio'");
    radioStreamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRadio();
      }
    });
    view = Utils.a(source, R.id.layoutLiveMatch, "method 'OnClickLive'");
    liveMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLive();
      }
    });
    // This hamburger icon id is also looked up by the News and Quiz bindings. Each fragment wires
    // it to its own onClickMenu.
    view = Utils.a(source, R.id.ic_menu_hamburger, "method 'onClickMenu'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenu();
      }
    });
  }
}
