/*
 * Connects the hamburger icon under a NewsFragment's root view to its onClickMenu method. A
 * DebouncingOnClickListener drops repeated taps that arrive within the same frame. A layout
 * without that id makes findRequiredView throw.
 */
package com.aldemex.persibpass.news.latests.views.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment target;

    private View hamburgerView;

    public NewsFragment_ViewBinding(final NewsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ic_menu_hamburger, "method 'onClickMenu'");
        hamburgerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMenu();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
