/*
 * Connects DetailPlayerActivity's annotated view fields to views in the given source view and
 * releases them again. The constructor keeps the activity as target and assigns each field from
 * Utils.findRequiredViewAsType with the view id, a field label and the expected class; unbind
 * clears the same fields so the activity stops holding those views.
 */
package com.aldemex.persibpass.club.team.views.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.aldemex.persibpass.R;

public class DetailPlayerActivity_ViewBinding implements Unbinder {
  private DetailPlayerActivity target;

  public DetailPlayerActivity_ViewBinding(DetailPlayerActivity target, View source) {
    this.target = target;

    // Each assignment pairs one resource id with one field; ivPlayer uses ivPlayerThumbnail,
    // tvPlayerDOB uses tvDOB, and tvPlayerFormerClub and tvPlayerJoinAldemex use tvFormerTeam and
    // tvJoinAldemex.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar =
        Utils.findRequiredViewAsType(source, R.id.progress_bar_fixture, "field 'progressBar'", ProgressBar.class);
    target.lPlayerDetail =
        Utils.findRequiredViewAsType(source, R.id.lPlayerDetail, "field 'lPlayerDetail'", NestedScrollView.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayerThumbnail, "field 'ivPlayer'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvPlayerPosition =
        Utils.findRequiredViewAsType(source, R.id.tvPlayerPosition, "field 'tvPlayerPosition'", TextView.class);
    target.tvPlayerDOB = Utils.findRequiredViewAsType(source, R.id.tvDOB, "field 'tvPlayerDOB'", TextView.class);
    target.tvPlayerBody = Utils.findRequiredViewAsType(source, R.id.tvPlayerBody, "field 'tvPlayerBody'", TextView.class);
    target.tvPlayerFormerClub =
        Utils.findRequiredViewAsType(source, R.id.tvFormerTeam, "field 'tvPlayerFormerClub'", TextView.class);
    target.tvPlayerJoinAldemex =
        Utils.findRequiredViewAsType(source, R.id.tvJoinAldemex, "field 'tvPlayerJoinAldemex'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.playerTabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.playerPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DetailPlayerActivity target = this.target;
    // Nulling target first makes a repeated unbind throw IllegalStateException instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here, so a new binding must be added in both
    // places.
    target.toolbar = null;
    target.progressBar = null;
    target.lPlayerDetail = null;
    target.ivPlayer = null;
    target.tvPlayerName = null;
    target.tvPlayerPosition = null;
    target.tvPlayerDOB = null;
    target.tvPlayerBody = null;
    target.tvPlayerFormerClub = null;
    target.tvPlayerJoinAldemex = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
