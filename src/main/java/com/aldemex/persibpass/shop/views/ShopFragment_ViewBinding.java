/*
 * Connects ShopFragment's annotated fields and its menu click handler to the views of an inflated
 * layout, and clears them again. The constructor looks up each required view by id and writes it
 * straight into the fragment's fields; unbind reverses that once.
 */
package com.aldemex.persibpass.shop.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  private View menuButton;

  /**
   * Each lookup throws if its id is missing from source or has another type, and the quoted
   * description names the field in the error, so a layout change fails at bind time rather than
   * later.
   */
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_fixture, "field 'progressBar'", ProgressBar.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollView'", ScrollView.class);
    target.lError = Utils.findRequiredViewAsType(source, R.id.lError, "field 'lError'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.tvPromo = Utils.findRequiredViewAsType(source, R.id.tvPromo, "field 'tvPromo'", TextView.class);
    target.lBanner = Utils.findRequiredViewAsType(source, R.id.lBanner, "field 'lBanner'", LinearLayout.class);
    target.lTicket = Utils.findRequiredViewAsType(source, R.id.lTicket, "field 'lTicket'", LinearLayout.class);
    target.lMerch = Utils.findRequiredViewAsType(source, R.id.lMerch, "field 'lMerch'", LinearLayout.class);
    target.tvTicket = Utils.findRequiredViewAsType(source, R.id.tvTicket, "field 'tvTicket'", TextView.class);
    target.tvMerch = Utils.findRequiredViewAsType(source, R.id.tvMerch, "field 'tvMerch'", TextView.class);
    target.ivTicket = Utils.findRequiredViewAsType(source, R.id.ivTicket, "field 'ivTicket'", ImageView.class);
    target.ivMerch = Utils.findRequiredViewAsType(source, R.id.ivMerch, "field 'ivMerch'", ImageView.class);
    target.ibBanner = Utils.findRequiredViewAsType(source, R.id.ibBanner, "field 'ibBanner'", ImageView.class);
    target.ivCharity = Utils.findRequiredViewAsType(source, R.id.iv_charity, "field 'ivCharity'", ImageView.class);
    target.tvCharity = Utils.findRequiredViewAsType(source, R.id.tvCharity, "field 'tvCharity'", TextView.class);
    target.lCharity = Utils.findRequiredViewAsType(source, R.id.lCharity, "field 'lCharity'", LinearLayout.class);
    // The menu view is kept so unbind can detach its listener; DebouncingOnClickListener ignores
    // clicks repeated in quick succession.
    view = Utils.findRequiredView(source, R.id.ic_menu_hamburger, "method 'onClickMenu'");
    menuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMenu();
      }
    });
  }

  /**
   * Runs only once: target is cleared first, so a second call throws IllegalStateException.
   * Nulling the fields and the listener drops the fragment's references to the views and the menu
   * view's reference back to the fragment.
   */
  @Override
  public void unbind() {
    ShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.ivRefresh = null;
    target.scrollView = null;
    target.lError = null;
    target.tvError = null;
    target.tvPromo = null;
    target.lBanner = null;
    target.lTicket = null;
    target.lMerch = null;
    target.tvTicket = null;
    target.tvMerch = null;
    target.ivTicket = null;
    target.ivMerch = null;
    target.ibBanner = null;
    target.ivCharity = null;
    target.tvCharity = null;
    target.lCharity = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}

