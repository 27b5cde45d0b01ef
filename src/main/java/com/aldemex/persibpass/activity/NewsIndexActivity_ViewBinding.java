/*
 * Connects NewsIndexActivity's @BindView fields to the views of its layout and clears them again.
 * The constructor looks each view up by id in the given source view and assigns it, cast to the
 * field's type; a missing view or a wrong type makes the lookup fail, naming the quoted field in
 * the message. unbind sets the same fields back to null and may run only once.
 */
package com.aldemex.persibpass.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class NewsIndexActivity_ViewBinding implements Unbinder {
  private NewsIndexActivity target;

  public NewsIndexActivity_ViewBinding(NewsIndexActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_fixture, "field 'progressBar'", ProgressBar.class);
    target.tvNoNews = Utils.findRequiredViewAsType(source, R.id.tvNoNews, "field 'tvNoNews'", TextView.class);
    target.lError = Utils.findRequiredViewAsType(source, R.id.lError, "field 'lError'", LinearLayout.class);
    target.ivReload = Utils.findRequiredViewAsType(source, R.id.ivReload, "field 'ivReload'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rvNews, "field 'rvNews'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsIndexActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tvNoNews = null;
    target.lError = null;
    target.ivReload = null;
    target.refreshLayout = null;
    target.rvNews = null;
  }
}
