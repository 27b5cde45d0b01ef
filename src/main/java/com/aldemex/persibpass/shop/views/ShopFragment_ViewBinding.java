package com.aldemex.persibpass.shop.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.aldemex.persibpass.R;

/**
 * Binds each ShopFragment field to its view by id and wires the menu button to onClickMenu.
 */
public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  /**
   * Kept to reference the menu button after binding; the binding holds no other click targets.
   */
  private View menuButton;

  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is given the field name so a missing id reports which field failed to bind.
    target.progressBar = b_2.a(source, R.id.progress_bar_fixture, "field 'progressBar'", ProgressBar.class);
    target.ivRefresh = b_2.a(source, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    target.scrollView = b_2.a(source, R.id.sv_content, "field 'scrollView'", ScrollView.class);
    target.lError = b_2.a(source, R.id.lError, "field 'lError'", LinearLayout.class);
    target.tvError = b_2.a(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.tvPromo = b_2.a(source, R.id.tvPromo, "field 'tvPromo'", TextView.class);
    target.lBanner = b_2.a(source, R.id.lBanner, "field 'lBanner'", LinearLayout.class);
    target.lTicket = b_2.a(source, R.id.lTicket, "field 'lTicket'", LinearLayout.class);
    target.lMerch = b_2.a(source, R.id.lMerch, "field 'lMerch'", LinearLayout.class);
    target.tvTicket = b_2.a(source, R.id.tvTicket, "field 'tvTicket'", TextView.class);
    target.tvMerch = b_2.a(source, R.id.tvMerch, "field 'tvMerch'", TextView.class);
    target.ivTicket = b_2.a(source, R.id.ivTicket, "field 'ivTicket'", ImageView.class);
    target.ivMerch = b_2.a(source, R.id.ivMerch, "field 'ivMerch'", ImageView.class);
    target.ibBanner = b_2.a(source, R.id.ibBanner, "field 'ibBanner'", ImageView.class);
    target.ivCharity = b_2.a(source, R.id.iv_charity, "field 'ivCharity'", ImageView.class);
    target.tvCharity = b_2.a(source, R.id.tvCharity, "field 'tvCharity'", TextView.class);
    target.lCharity = b_2.a(source, R.id.lCharity, "field 'lCharity'", LinearLayout.class);
    // The menu button gets a click listener only, no field, as it is bound by method alone.
    view = b_2.a(source, R.id.ic_menu_hamburger, "method 'onClickMenu'");
    menuButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onClickMenu();
      }
    });
  }
}
