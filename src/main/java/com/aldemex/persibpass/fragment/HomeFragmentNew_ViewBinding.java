/*
 * Binds HomeFragmentNew's view fields from its inflated layout and connects seven clickable views
 * to the fragment's handler methods. The constructor does all of the work in one pass. It assigns
 * each target field, then attaches one debouncing click listener per handler and keeps that
 * clicked view in its own field. unbind undoes both steps. It nulls the same target fields, then
 * clears and drops the seven stored views, and after that the binding cannot be used again.
 */
package com.aldemex.persibpass.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.WrapContentViewPager;

public class HomeFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind, so it is non-null exactly while the
   * bindings are live.
   */
  private HomeFragmentNew target;

  /**
   * The seven view fields exist only so unbind can reach the clicked views again to remove their
   * listeners. The fragment's own fields are not used for this.
   */
  private View allNewsView;

  private View buyTicketView;

  private View teamView;

  private View officialTeamView;

  private View radioStreamView;

  private View liveMatchView;

  private View menuView;

  public HomeFragmentNew_ViewBinding(final HomeFragmentNew target, View source) {
    this.target = target;

    // Reused for each click target in turn. Its current view is copied into the matching field
    // before the next lookup replaces it.
    View view;
    // findRequiredViewAsType throws an exception when the id is missing from source or the view is
    // not of the given class. The quoted text names the field in that message, so a layout change
    // that drops or retypes a view fails here at bind time.
    target.newsViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_news, "field 'newsViewPager'", WrapContentViewPager.class);
    target.loadingProfile = Utils.findRequiredViewAsType(source, R.id.layout_loading_profile, "field 'loadingProfile'", RelativeLayout.class);
    target.loading_news = Utils.findRequiredViewAsType(source, R.id.progress_bar_news, "field 'loading_news'", ProgressBar.class);
    target.tvNoPrevMatch = Utils.findRequiredViewAsType(source, R.id.tv_no_prev_match, "field 'tvNoPrevMatch'", TextView.class);
    target.tvNoNextMatch = Utils.findRequiredViewAsType(source, R.id.tv_no_upcoming_match, "field 'tvNoNextMatch'", TextView.class);
    target.rlContentPrev = Utils.findRequiredViewAsType(source, R.id.rl_content_prev, "field 'rlContentPrev'", RelativeLayout.class);
    target.rlContentUpcoming = Utils.findRequiredViewAsType(source, R.id.rl_content_upcoming, "field 'rlContentUpcoming'", RelativeLayout.class);
    target.tvHomeNamePrev = Utils.findRequiredViewAsType(source, R.id.tv_home_firstname_prev, "field 'tvHomeNamePrev'", TextView.class);
    target.tvHomeNameNext = Utils.findRequiredViewAsType(source, R.id.tv_home_firstname_upcoming, "field 'tvHomeNameNext'", TextView.class);
    target.tvHomeScorePrev = Utils.findRequiredViewAsType(source, R.id.tv_home_score_prev, "field 'tvHomeScorePrev'", TextView.class);
    target.tvAwayNamePrev = Utils.findRequiredViewAsType(source, R.id.tv_away_firstname_prev, "field 'tvAwayNamePrev'", TextView.class);
    target.tvAwayNameNext = Utils.findRequiredViewAsType(source, R.id.tv_away_firstname_upcoming, "field 'tvAwayNameNext'", TextView.class);
    target.tvAwayScorePrev = Utils.findRequiredViewAsType(source, R.id.tv_away_score_prev, "field 'tvAwayScorePrev'", TextView.class);
    target.tvDatePrev = Utils.findRequiredViewAsType(source, R.id.tv_date_prev, "field 'tvDatePrev'", TextView.class);
    target.tvTimePrev = Utils.findRequiredViewAsType(source, R.id.tv_time_prev, "field 'tvTimePrev'", TextView.class);
    target.tvDateNext = Utils.findRequiredViewAsType(source, R.id.tv_date_upcoming, "field 'tvDateNext'", TextView.class);
    target.tvTimeNext = Utils.findRequiredViewAsType(source, R.id.tv_time_upcoming, "field 'tvTimeNext'", TextView.class);
    target.tvStadiumPrev = Utils.findRequiredViewAsType(source, R.id.tv_stadium_prev, "field 'tvStadiumPrev'", TextView.class);
    target.tvStadiumNext = Utils.findRequiredViewAsType(source, R.id.tv_stadium_upcoming, "field 'tvStadiumNext'", TextView.class);
    target.txtLiga = Utils.findRequiredViewAsType(source, R.id.txtLiga, "field 'txtLiga'", TextView.class);
    target.imgTeamHome = Utils.findRequiredViewAsType(source, R.id.imgTeamHome, "field 'imgTeamHome'", ImageView.class);
    target.imgTeamHomeUpComing = Utils.findRequiredViewAsType(source, R.id.imgTeamHomeUpcoming, "field 'imgTeamHomeUpComing'", ImageView.class);
    target.imgTeamAway = Utils.findRequiredViewAsType(source, R.id.imgTeamAway, "field 'imgTeamAway'", ImageView.class);
    target.imgTeamAwayUpComing = Utils.findRequiredViewAsType(source, R.id.imgTeamAwayUpcoming, "field 'imgTeamAwayUpComing'", ImageView.class);
    target.progressBarPrev = Utils.findRequiredViewAsType(source, R.id.loadingPrevMatch, "field 'progressBarPrev'", ProgressBar.class);
    target.progressBarPlayer = Utils.findRequiredViewAsType(source, R.id.progress_bar_player, "field 'progressBarPlayer'", ProgressBar.class);
    target.rvTeam = Utils.findRequiredViewAsType(source, R.id.rvTeam, "field 'rvTeam'", RecyclerView.class);
    // Uses findRequiredView without a class, so contentTeam receives a plain View and no type
    // check is made.
    target.contentTeam = Utils.findRequiredView(source, R.id.contentTeam, "field 'contentTeam'");
    target.upcomingMatch = Utils.findRequiredViewAsType(source, R.id.layout_upcomingMatch, "field 'upcomingMatch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layoutAllNews, "method 'onClickAllNews'");
    allNewsView = view;
    // The listener captures the constructor parameter target, not the field, so it keeps calling
    // the fragment no matter what this.target holds. That is why unbind must remove every listener
    // explicitly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAllNews();
      }
    });
    // The view with id borderBottomUpcoming, not a separate button, is what triggers onBeliTiket.
    view = Utils.findRequiredView(source, R.id.borderBottomUpcoming, "method 'onBeliTiket'");
    buyTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBeliTiket();
      }
    });
    view = Utils.findRequiredView(source, R.id.latestTeam, "method 'onClickTeam'");
    teamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutOfficialTeam, "method 'onCLickOfficial'");
    officialTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickOfficial();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRadioStream, "method 'OnClickRadio'");
    radioStreamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRadio();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutLiveMatch, "method 'OnClickLive'");
    liveMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLive();
      }
    });
    // The hamburger icon is looked up by the same id that NewsFragment, QuizFragment and
    // SettingFragment bind to their own onClickMenu.
    view = Utils.findRequiredView(source, R.id.ic_menu_hamburger, "method 'onClickMenu'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenu();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the field into a local lets the method clear this.target first and still null the
    // fragment's fields afterwards.
    HomeFragmentNew target = this.target;
    // A second call to unbind finds target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field assigned in the constructor stops the fragment from keeping references
    // to views of a destroyed hierarchy. A field added to the constructor needs a matching line
    // here.
    target.newsViewPager = null;
    target.loadingProfile = null;
    target.loading_news = null;
    target.tvNoPrevMatch = null;
    target.tvNoNextMatch = null;
    target.rlContentPrev = null;
    target.rlContentUpcoming = null;
    target.tvHomeNamePrev = null;
    target.tvHomeNameNext = null;
    target.tvHomeScorePrev = null;
    target.tvAwayNamePrev = null;
    target.tvAwayNameNext = null;
    target.tvAwayScorePrev = null;
    target.tvDatePrev = null;
    target.tvTimePrev = null;
    target.tvDateNext = null;
    target.tvTimeNext = null;
    target.tvStadiumPrev = null;
    target.tvStadiumNext = null;
    target.txtLiga = null;
    target.imgTeamHome = null;
    target.imgTeamHomeUpComing = null;
    target.imgTeamAway = null;
    target.imgTeamAwayUpComing = null;
    target.progressBarPrev = null;
    target.progressBarPlayer = null;
    target.rvTeam = null;
    target.contentTeam = null;
    target.upcomingMatch = null;

    // Removing each listener drops the captured reference to the fragment that the clicked view
    // would otherwise keep holding. Each view field is nulled only after its listener is cleared.
    allNewsView.setOnClickListener(null);
    allNewsView = null;
    buyTicketView.setOnClickListener(null);
    buyTicketView = null;
    teamView.setOnClickListener(null);
    teamView = null;
    officialTeamView.setOnClickListener(null);
    officialTeamView = null;
    radioStreamView.setOnClickListener(null);
    radioStreamView = null;
    liveMatchView.setOnClickListener(null);
    liveMatchView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
