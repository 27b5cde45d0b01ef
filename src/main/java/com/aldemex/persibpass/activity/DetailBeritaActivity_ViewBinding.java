/*
 * Binds the annotated view fields of DetailBeritaActivity. The constructor assigns each field from
 * the given source view by layout id, passing Utils.findRequiredViewAsType the id, a field description and the expected
 * view class, and unbind later clears every one of them. The two calls form a pair, and unbind
 * works only once per binding.
 */
package com.aldemex.persibpass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class DetailBeritaActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks a binding that has already been cleared.
   */
  private DetailBeritaActivity target;

  public DetailBeritaActivity_ViewBinding(DetailBeritaActivity target, View source) {
    this.target = target;

    // Layout ids and field names differ in places: tvWriter goes to tvPublisher and tv_oleh to
    // tvOleh. A new @BindView field needs a matching line here and in unbind.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_fixture, "field 'progressBar'", ProgressBar.class);
    target.lError = Utils.findRequiredViewAsType(source, R.id.lError, "field 'lError'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.ivReload = Utils.findRequiredViewAsType(source, R.id.ivReload, "field 'ivReload'", ImageView.class);
    target.lNews = Utils.findRequiredViewAsType(source, R.id.lNews, "field 'lNews'", LinearLayout.class);
    target.ivNews = Utils.findRequiredViewAsType(source, R.id.ivNews, "field 'ivNews'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubtitleBottom = Utils.findRequiredViewAsType(source, R.id.tvSubTitleBottom, "field 'tvSubtitleBottom'", TextView.class);
    target.tvPublisher = Utils.findRequiredViewAsType(source, R.id.tvWriter, "field 'tvPublisher'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tvLink, "field 'tvLink'", TextView.class);
    target.tvOleh = Utils.findRequiredViewAsType(source, R.id.tv_oleh, "field 'tvOleh'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailBeritaActivity target = this.target;
    // A second unbind call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity no longer holds the views
    // after unbind.
    target.progressBar = null;
    target.lError = null;
    target.tvError = null;
    target.ivReload = null;
    target.lNews = null;
    target.ivNews = null;
    target.tvTitle = null;
    target.tvSubtitleBottom = null;
    target.tvPublisher = null;
    target.tvDate = null;
    target.tvContent = null;
    target.tvMore = null;
    target.tvLink = null;
    target.tvOleh = null;
  }
}
