/*
 * Connects the ic_menu_hamburger view to QuizFragment.onClickMenu through a debouncing click
 * listener. No fragment fields are bound. unbind clears the listener and the stored view, and a
 * second call throws IllegalStateException because target is already null.
 */
package com.aldemex.persibpass.games.quiz.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class QuizFragment_ViewBinding implements Unbinder {
  private QuizFragment target;

  private View menuView;

  public QuizFragment_ViewBinding(final QuizFragment target, View source) {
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
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    this.menuView.setOnClickListener(null);
    this.menuView = null;
  }
}
