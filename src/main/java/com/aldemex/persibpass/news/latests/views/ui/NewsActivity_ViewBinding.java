/*
 * Connects NewsActivity's @BindView fields to views in the inflated layout, and clears them again
 * when the binding is released. The constructor looks up each id and requires the view to exist
 * and to have the field's type. unbind sets the same six fields to null and can succeed only once.
 */
package com.aldemex.persibpass.news.latests.views.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class NewsActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private NewsActivity target;

    public NewsActivity_ViewBinding(NewsActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different class;
        // the quoted field name appears in that error.
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar_fixture, "field 'progressBar'", ProgressBar.class);
        target.tvNoNews = Utils.findRequiredViewAsType(view, R.id.tvNoNews, "field 'tvNoNews'", TextView.class);
        target.lError = Utils.findRequiredViewAsType(view, R.id.lError, "field 'lError'", LinearLayout.class);
        target.ivReload = Utils.findRequiredViewAsType(view, R.id.ivReload, "field 'ivReload'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.rvNews = Utils.findRequiredViewAsType(view, R.id.rvNews, "field 'rvNews'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NewsActivity target = this.target;
        // A second call fails here instead of quietly nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared so the activity no longer holds its views after unbinding.
        target.progressBar = null;
        target.tvNoNews = null;
        target.lError = null;
        target.ivReload = null;
        target.refreshLayout = null;
        target.rvNews = null;
    }

}
