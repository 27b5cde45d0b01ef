/*
 * Connects the ic_menu_hamburger view to NewsFragment.onClickMenu through a debouncing click
 * listener and removes that listener in unbind. No fragment fields are assigned. The clicked view
 * is kept only so unbind can clear it.
 */
package com.aldemex.persibpass.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  private View menuView;

  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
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
    // Throws on a second call, so the binding can be released once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    menuView.setOnClickListener(null);
    menuView = null;
  }
}
