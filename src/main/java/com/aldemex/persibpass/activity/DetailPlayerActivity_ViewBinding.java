/*
 * Wires DetailPlayerActivity's view fields to its layout by id when built from the activity and
 * its root view, and nulls the same fields in unbind. The constructor and unbind must list the
 * same fields, and each instance can be unbound only once.
 */
package com.aldemex.persibpass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

/**
 * Binds the activity's @BindView fields by id (what ButterKnife's processor would generate) and
 * clears them on unbind.
 */
public class DetailPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings are gone.
   */
  private DetailPlayerActivity target;

  /**
   * findRequiredViewAsType throws if an id is missing under source or its view has another type.
   * The quoted field name appears in that error.
   */
  public DetailPlayerActivity_ViewBinding(DetailPlayerActivity target, View source) {
    this.target = target;

    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
    // The field progressBar takes the view with id progressBar_fixture, so field names and ids
    // need not match.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_fixture, "field 'progressBar'", ProgressBar.class);
    target.lPlayerDetail = Utils.findRequiredViewAsType(source, R.id.lPlayerDetail, "field 'lPlayerDetail'", NestedScrollView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvPlayerPosition = Utils.findRequiredViewAsType(source, R.id.tvPlayerPosition, "field 'tvPlayerPosition'", TextView.class);
    target.tvPlayerDOB = Utils.findRequiredViewAsType(source, R.id.tvPlayerDOB, "field 'tvPlayerDOB'", TextView.class);
    target.tvPlayerBody = Utils.findRequiredViewAsType(source, R.id.tvPlayerBody, "field 'tvPlayerBody'", TextView.class);
    target.tvPlayerFormerClub = Utils.findRequiredViewAsType(source, R.id.tvPlayerFormerClub, "field 'tvPlayerFormerClub'", TextView.class);
    target.tvPlayerJoinAldemex = Utils.findRequiredViewAsType(source, R.id.tvPlayerJoinAldemex, "field 'tvPlayerJoinAldemex'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field appBarLayout takes the view with id app_bar_layout.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    DetailPlayerActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, and any later use of them fails with a
    // NullPointerException.
    target.ivPlayer = null;
    target.progressBar = null;
    target.lPlayerDetail = null;
    target.tvPlayerName = null;
    target.tvPlayerPosition = null;
    target.tvPlayerDOB = null;
    target.tvPlayerBody = null;
    target.tvPlayerFormerClub = null;
    target.tvPlayerJoinAldemex = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar = null;
    target.appBarLayout = null;
  }
}
