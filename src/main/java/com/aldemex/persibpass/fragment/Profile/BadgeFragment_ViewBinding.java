package com.aldemex.persibpass.fragment.Profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.aldemex.persibpass.R;

/**
 * Wires the hamburger menu view to onClickMenu on the target fragment.
 */
public class BadgeFragment_ViewBinding implements Unbinder {

  private BadgeFragment target;

  private View menuView;

  public BadgeFragment_ViewBinding(final BadgeFragment target, View source) {
    this.target = target;

    View view;
    // Looks the view up by id in source; the text names the method for the error message if the id
    // is not found.
    view = b_2.a(source, R.id.ic_menu_hamburger_badge, "method 'onClickMenu'");
    menuView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onClickMenu();
      }
    });
  }
}
