package com.aldemex.persibpass.main.views.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

/**
 * Binds the splash screen's three views; all are required, so the layout must define each id.
 */
public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    target.tvVersionName = Utils.a(source, R.id.tv_versionName, "field 'tvVersionName'", TextView.class);
    target.ivSplashScreen = Utils.a(source, R.id.iv_splash_screen, "field 'ivSplashScreen'", ImageView.class);
    target.ivDefaultSplashScreen = Utils.a(source, R.id.iv_default_splash_screen, "field 'ivDefaultSplashScreen'", ImageView.class);
  }
}
