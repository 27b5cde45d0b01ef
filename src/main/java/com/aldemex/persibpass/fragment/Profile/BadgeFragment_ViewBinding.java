/*
 * Wires BadgeFragment's hamburger icon to onClickMenu and removes that listener again on unbind.
 * The view is kept in a field so unbind can reach it later.
 */
package com.aldemex.persibpass.fragment.Profile;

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
    // Throws if the icon id is missing from the view tree; the quoted text names the method in the
    // error message.
    view = Utils.findRequiredView(source, R.id.ic_menu_hamburger_badge, "method 'onClickMenu'");
    menuView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled, so onClickMenu is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMenu();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener stops the view from keeping a reference to the fragment after unbind.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
