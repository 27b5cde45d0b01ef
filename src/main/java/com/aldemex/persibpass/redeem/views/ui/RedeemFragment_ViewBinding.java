/*
 * Connects the hamburger menu view in the fragment's layout to RedeemFragment.onClickMenu through
 * a debouncing click listener, and unbind removes that listener and both references. A second
 * unbind throws IllegalStateException.
 */
package com.aldemex.persibpass.redeem.views.ui;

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

        View view;
        // Throws if the source view has no child with the menu id; the string names the method for
        // that error message.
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
        // A cleared target marks the binding as already unbound.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.menuView.setOnClickListener(null);
        this.menuView = null;

    }
}
