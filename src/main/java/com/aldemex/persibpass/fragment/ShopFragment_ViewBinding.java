/*
 * Connects ShopFragment's fourteen annotated view fields to its inflated layout and routes taps on
 * the menu icon to onClickMenu. The constructor looks up each view by id and type and stores it in
 * the fragment's field, then attaches a debouncing listener to the menu icon. unbind clears the
 * fields, detaches that listener and may run only once.
 */
package com.aldemex.persibpass.fragment;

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

    /**
     * Kept only so unbind can remove the listener, since the menu icon itself is not stored on the
     * fragment.
     */
    private View menuView;

    public ShopFragment_ViewBinding(final ShopFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has another
        // type.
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
        // The description string names the bound method, so a missing menu icon fails with that
        // name in the message.
        view = Utils.findRequiredView(source, R.id.ic_menu_hamburger, "method 'onClickMenu'");
        menuView = view;
        // Butter Knife's debouncing listener drops a click that arrives while an earlier click's
        // re-enable is still pending on the main thread, so a quick double tap calls onClickMenu
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is declared final so the anonymous listener can capture it.
                target.onClickMenu();
            }
        });
    }

    @Override
    public void unbind() {
        ShopFragment target = this.target;
        // Clearing target first makes a second unbind fail here rather than repeat.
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

        // Removing the listener drops its hold on the fragment, which it captured directly.
        menuView.setOnClickListener(null);
        menuView = null;
    }
}
