/*
 * Connects a NewsDetailActivity's view fields to the views under a given layout root. The
 * constructor looks up each id under source, casts it to the field's class and assigns it. The
 * field name goes into the message if a view is missing. ButterKnife.bind(this) in the activity
 * locates this class by its name.
 */
package com.aldemex.persibpass.news.latests.views.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
    private NewsDetailActivity target;

    /**
     * Every lookup is required: a missing id or a view of another class makes
     * findRequiredViewAsType throw IllegalStateException. NewsDetailActivity.onCreate catches and
     * prints it, so every field after the failing one stays unassigned.
     */
    public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_fixture, "field 'progressBar'", ProgressBar.class);
        target.lError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'lError'", LinearLayout.class);
        target.ivReload = Utils.findRequiredViewAsType(source, R.id.iv_reload, "field 'ivReload'", ImageView.class);
        target.lNews = Utils.findRequiredViewAsType(source, R.id.ll_news, "field 'lNews'", LinearLayout.class);
        target.ivNews = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'ivNews'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitleBottom = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_bottom, "field 'tvSubtitleBottom'", TextView.class);
        target.tvPublisher = Utils.findRequiredViewAsType(source, R.id.tv_writer, "field 'tvPublisher'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
        target.tvOleh = Utils.findRequiredViewAsType(source, R.id.tv_oleh, "field 'tvOleh'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
