/*
 * Connects the fragment's menu button to onClickMenu through a debouncing click listener; unbind
 * removes that listener and drops both references, and a second unbind throws
 * IllegalStateException.
 */
package com.aldemex.persibpass.badge.views.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class BadgeFragment_ViewBinding implements Unbinder {
  private BadgeFragment target;

  private View menuView;

  public BadgeFragment_ViewBinding(final BadgeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the button is missing; the text names the bound method for that
    // error.
    view = Utils.findRequiredView(source, R.id.ic_menu_hamburger_badge, "method 'onClickMenu'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    menuView.setOnClickListener(null);
    menuView = null;
  }
}
