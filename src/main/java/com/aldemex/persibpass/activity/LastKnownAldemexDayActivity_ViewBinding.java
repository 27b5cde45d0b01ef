/*
 * Wires LastKnownAldemexDayActivity's view fields to its layout when built from the activity and
 * its root view. Snake_case ids map to camelCase fields: team logos and names, match date,
 * stadium, score and per-match figures, the empty-state text, loader, header, scroll content and
 * refresh icon. unbind nulls the same fields, so both lists must stay in step, and it may be
 * called only once.
 */
package com.aldemex.persibpass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

/**
 * Binds the activity's @BindView fields by id (what ButterKnife's processor would generate) and
 * clears them on unbind.
 */
public class LastKnownAldemexDayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings are gone.
   */
  private LastKnownAldemexDayActivity target;

  /**
   * findRequiredViewAsType throws if an id is missing under source or its view has another type,
   * naming the quoted field in the error.
   */
  public LastKnownAldemexDayActivity_ViewBinding(LastKnownAldemexDayActivity target, View source) {
    this.target = target;

    // Each pair of team lines binds logo and name for one side, team 1 then team 2.
    target.ivTeam1Logo = Utils.findRequiredViewAsType(source, R.id.iv_team_1_logo, "field 'ivTeam1Logo'", ImageView.class);
    target.tvTeam1Name = Utils.findRequiredViewAsType(source, R.id.tv_team_1_name, "field 'tvTeam1Name'", TextView.class);
    target.ivTeam2Logo = Utils.findRequiredViewAsType(source, R.id.iv_team_2_logo, "field 'ivTeam2Logo'", ImageView.class);
    target.tvTeam2Name = Utils.findRequiredViewAsType(source, R.id.tv_team_2_name, "field 'tvTeam2Name'", TextView.class);
    target.tvMatchDate = Utils.findRequiredViewAsType(source, R.id.tv_match_date, "field 'tvMatchDate'", TextView.class);
    target.tvStadium = Utils.findRequiredViewAsType(source, R.id.tv_stadium, "field 'tvStadium'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvScorer = Utils.findRequiredViewAsType(source, R.id.tv_scorer, "field 'tvScorer'", TextView.class);
    target.tvAssist = Utils.findRequiredViewAsType(source, R.id.tv_assist, "field 'tvAssist'", TextView.class);
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
    target.tvTackle = Utils.findRequiredViewAsType(source, R.id.tv_tackle, "field 'tvTackle'", TextView.class);
    target.tvFirstCorner = Utils.findRequiredViewAsType(source, R.id.tv_first_corner, "field 'tvFirstCorner'", TextView.class);
    target.tvManOfTheMatch = Utils.findRequiredViewAsType(source, R.id.tv_man_of_the_match, "field 'tvManOfTheMatch'", TextView.class);
    // This field takes the text view with id tv_no_last_known_aldemex_day.
    target.tvNoLastKnownAldemexDay = Utils.findRequiredViewAsType(source, R.id.tv_no_last_known_aldemex_day, "field 'tvNoLastKnownAldemexDay'", TextView.class);
    // The field progressBar takes the view with the short id pb, so field names and ids need not
    // match.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    // svContent is a ScrollView, so the layout's sv_content view must be of that type or binding
    // throws.
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
  }

  @Override
  public void unbind() {
    LastKnownAldemexDayActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, and any later use of them fails with a
    // NullPointerException.
    target.ivTeam1Logo = null;
    target.tvTeam1Name = null;
    target.ivTeam2Logo = null;
    target.tvTeam2Name = null;
    target.tvMatchDate = null;
    target.tvStadium = null;
    target.tvScore = null;
    target.tvScorer = null;
    target.tvAssist = null;
    target.tvPass = null;
    target.tvTackle = null;
    target.tvFirstCorner = null;
    target.tvManOfTheMatch = null;
    target.tvNoLastKnownAldemexDay = null;
    target.progressBar = null;
    target.ivHeader = null;
    target.svContent = null;
    target.ivRefresh = null;
  }
}
