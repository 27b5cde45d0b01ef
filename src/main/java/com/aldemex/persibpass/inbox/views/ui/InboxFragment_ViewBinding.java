/*
 * Binds the fragment's hamburger icon to onClickMenu through a debouncing click listener, and
 * unbind undoes that binding. The icon is looked up as a required view. unbind may run only once:
 * a second call throws IllegalStateException.
 */
package com.aldemex.persibpass.inbox.views.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class InboxFragment_ViewBinding implements Unbinder {
  private InboxFragment target;

  private View menuView;

  public InboxFragment_ViewBinding(final InboxFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ic_menu_hamburger_badge, "method 'onClickMenu'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener lets the view drop its reference to the fragment.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
