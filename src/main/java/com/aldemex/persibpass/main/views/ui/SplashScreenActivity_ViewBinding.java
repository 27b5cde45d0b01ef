/*
 * Finds the three splash screen views by id, stores them in SplashScreenActivity's fields, and
 * nulls them again on unbind, which throws if called twice. ButterKnife.bind(this) in the activity
 * passes the window's decor view as the source.
 */
package com.aldemex.persibpass.main.views.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class throws during onCreate and names the field.
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tvVersionName'", TextView.class);
    target.ivSplashScreen = Utils.findRequiredViewAsType(source, R.id.iv_splash_screen, "field 'ivSplashScreen'", ImageView.class);
    target.ivDefaultSplashScreen = Utils.findRequiredViewAsType(source, R.id.iv_default_splash_screen, "field 'ivDefaultSplashScreen'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionName = null;
    target.ivSplashScreen = null;
    target.ivDefaultSplashScreen = null;
  }
}
