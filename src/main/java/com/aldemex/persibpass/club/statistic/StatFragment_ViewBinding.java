/*
 * Assigns each of StatFragment's twelve bound view fields from the inflated layout, and clears
 * them again on unbind. The constructor looks up each id in source and casts it to the field's
 * type. A missing id or a view of the wrong type makes that lookup fail rather than leaving the
 * field null. unbind may run only once for each binding.
 */
package com.aldemex.persibpass.club.statistic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class StatFragment_ViewBinding implements Unbinder {
  private StatFragment target;

  /**
   * The views are looked up in source, the root view passed to ButterKnife.bind. Each string names
   * the field so that a failed lookup can report which one is affected.
   */
  public StatFragment_ViewBinding(StatFragment target, View source) {
    this.target = target;

    target.rvTop = Utils.findRequiredViewAsType(source, R.id.rv_top, "field 'rvTop'", RecyclerView.class);
    target.rvAssist = Utils.findRequiredViewAsType(source, R.id.rv_assist, "field 'rvAssist'", RecyclerView.class);
    target.tvTotalMatch = Utils.findRequiredViewAsType(source, R.id.tv_total_match, "field 'tvTotalMatch'", TextView.class);
    target.tvTotalGoals = Utils.findRequiredViewAsType(source, R.id.tv_total_goals, "field 'tvTotalGoals'", TextView.class);
    target.tvTotalAssist = Utils.findRequiredViewAsType(source, R.id.tv_total_assist, "field 'tvTotalAssist'", TextView.class);
    target.tvTotalPasses = Utils.findRequiredViewAsType(source, R.id.tv_total_passes, "field 'tvTotalPasses'", TextView.class);
    target.tvTotalSave = Utils.findRequiredViewAsType(source, R.id.tv_total_save, "field 'tvTotalSave'", TextView.class);
    target.ivTotalGoals = Utils.findRequiredViewAsType(source, R.id.iv_total_goals, "field 'ivTotalGoals'", ImageView.class);
    target.ivTotalMatchs = Utils.findRequiredViewAsType(source, R.id.iv_total_matchs, "field 'ivTotalMatchs'", ImageView.class);
    target.ivTotalAssists = Utils.findRequiredViewAsType(source, R.id.iv_total_assists, "field 'ivTotalAssists'", ImageView.class);
    target.ivTotalPasses = Utils.findRequiredViewAsType(source, R.id.iv_total_passes, "field 'ivTotalPasses'", ImageView.class);
    target.ivTotalSaves = Utils.findRequiredViewAsType(source, R.id.iv_total_saves, "field 'ivTotalSaves'", ImageView.class);
  }

  @Override
  public void unbind() {
    StatFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind finds null and throws
    // instead of clearing them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTop = null;
    target.rvAssist = null;
    target.tvTotalMatch = null;
    target.tvTotalGoals = null;
    target.tvTotalAssist = null;
    target.tvTotalPasses = null;
    target.tvTotalSave = null;
    target.ivTotalGoals = null;
    target.ivTotalMatchs = null;
    target.ivTotalAssists = null;
    target.ivTotalPasses = null;
    target.ivTotalSaves = null;
  }
}
