/*
 * Looks up each view field of AldemexDayFragment under a given root view in the constructor and
 * writes it straight into the fragment, then nulls the same fields in unbind. The two member lists
 * mirror each other, so a field added to the constructor needs a matching null assignment in
 * unbind, or the fragment keeps holding that view after unbinding.
 */
package com.aldemex.persibpass.games.aldemex_day.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

/**
 * Binds the views of a AldemexDayFragment layout to its fields and clears them again on unbind.
 * Keeps a reference to the fragment until unbind runs, so one instance can unbind only once.
 */
public class AldemexDayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call, which sets it to null; that null is
   * the only record that unbinding has happened.
   */
  private AldemexDayFragment target;

  /**
   * source must be the root of the inflated layout holding every id below; the lookups run in
   * order, and the first missing id or wrong view type stops the constructor with an exception,
   * leaving the earlier fields already assigned.
   */
  public AldemexDayFragment_ViewBinding(AldemexDayFragment target, View source) {
    this.target = target;

    // The quoted text names the field only for the error message when the lookup fails; here and
    // for ivRefresh the field name and the layout id differ, so the id, not the field name,
    // decides which view is bound.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_fixture, "field 'progressBar'", ProgressBar.class);
    target.lError = Utils.findRequiredViewAsType(source, R.id.lError, "field 'lError'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivReload, "field 'ivRefresh'", ImageView.class);
    target.lNoAldemexDay = Utils.findRequiredViewAsType(source, R.id.lNoAldemexDay, "field 'lNoAldemexDay'", LinearLayout.class);
    target.tvRecentAnswer = Utils.findRequiredViewAsType(source, R.id.tvRecentAnswer, "field 'tvRecentAnswer'", TextView.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvTeam1Name = Utils.findRequiredViewAsType(source, R.id.tv_team_1_name, "field 'tvTeam1Name'", TextView.class);
    target.tvTeam2Name = Utils.findRequiredViewAsType(source, R.id.tv_team_2_name, "field 'tvTeam2Name'", TextView.class);
    target.ivTeam1Logo = Utils.findRequiredViewAsType(source, R.id.iv_team_1_logo, "field 'ivTeam1Logo'", ImageView.class);
    target.ivTeam2Logo = Utils.findRequiredViewAsType(source, R.id.iv_team_2_logo, "field 'ivTeam2Logo'", ImageView.class);
    target.tvMatchDate = Utils.findRequiredViewAsType(source, R.id.tv_match_date, "field 'tvMatchDate'", TextView.class);
    target.tvStadium = Utils.findRequiredViewAsType(source, R.id.tv_stadium, "field 'tvStadium'", TextView.class);
    target.spScore = Utils.findRequiredViewAsType(source, R.id.spScore, "field 'spScore'", Spinner.class);
    target.spScorer = Utils.findRequiredViewAsType(source, R.id.spScorer, "field 'spScorer'", Spinner.class);
    target.spAssist = Utils.findRequiredViewAsType(source, R.id.spAssist, "field 'spAssist'", Spinner.class);
    target.spTeckle = Utils.findRequiredViewAsType(source, R.id.spTeckle, "field 'spTeckle'", Spinner.class);
    target.spPass = Utils.findRequiredViewAsType(source, R.id.spPass, "field 'spPass'", Spinner.class);
    target.spFirstCorner = Utils.findRequiredViewAsType(source, R.id.spFirstCorner, "field 'spFirstCorner'", Spinner.class);
    target.spManOfTheMatch = Utils.findRequiredViewAsType(source, R.id.spManOfTheMatch, "field 'spManOfTheMatch'", Spinner.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_persibday, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // btSubmit is bound as a TextView, so the view with this id only has to be a TextView or a
    // subclass of it.
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.btSubmit, "field 'btSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the member, so the field nulling below still
    // reaches the fragment after this binding has let go of it.
    AldemexDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.lError = null;
    target.tvError = null;
    target.ivRefresh = null;
    target.lNoAldemexDay = null;
    target.tvRecentAnswer = null;
    target.svContent = null;
    target.ivHeader = null;
    target.tvTeam1Name = null;
    target.tvTeam2Name = null;
    target.ivTeam1Logo = null;
    target.ivTeam2Logo = null;
    target.tvMatchDate = null;
    target.tvStadium = null;
    target.spScore = null;
    target.spScorer = null;
    target.spAssist = null;
    target.spTeckle = null;
    target.spPass = null;
    target.spFirstCorner = null;
    target.spManOfTheMatch = null;
    target.swipeRefreshLayout = null;
    target.btSubmit = null;
  }
}
