/*
 * Wires the hamburger menu icon in a RedeemFragment's layout to onClickMenu, and removes that
 * listener in unbind. A second unbind throws IllegalStateException.
 */
package com.aldemex.persibpass.fragment.Profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class RedeemFragment_ViewBinding implements Unbinder {
  private RedeemFragment target;

  private View menuView;

  public RedeemFragment_ViewBinding(final RedeemFragment target, View source) {
    this.target = target;

    // No fragment field is set. The view is looked up only for the click and is kept in menuView
    // for unbind.
    View view = Utils.findRequiredView(source, R.id.ic_menu_hamburger, "method 'onClickMenu'");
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
