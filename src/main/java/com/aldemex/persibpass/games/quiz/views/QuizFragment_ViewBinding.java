package com.aldemex.persibpass.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

/**
 * Wires the hamburger icon of QuizFragment to onClickMenu, with debouncing so a fast second tap is
 * ignored.
 */
public class QuizFragment_ViewBinding implements Unbinder {
  private QuizFragment target;

  private View menuView;

  public QuizFragment_ViewBinding(final QuizFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.a(source, R.id.ic_menu_hamburger, "method 'onClickMenu'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenu();
      }
    });
  }
}
