/*
 * Binding helper that ButterKnife.bind(adapter, page) uses to fill the adapter's five view fields
 * from a freshly inflated headline page, so those fields are valid only after such a bind.
 */
package com.aldemex.persibpass.main.views.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class BeritaUtamaSlidingImageAdapter_ViewBinding implements Unbinder {
    private BeritaUtamaSlidingImageAdapter target;

    public BeritaUtamaSlidingImageAdapter_ViewBinding(BeritaUtamaSlidingImageAdapter target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing from the page or
        // the view has another type.
        target.lHeadline = Utils.findRequiredViewAsType(source, R.id.lHeadLine, "field 'lHeadline'", LinearLayout.class);
        target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_foto_headline, "field 'ivPoster'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_headline, "field 'tvTitle'", TextView.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_tag_headline, "field 'tvCategory'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_tanggal_headline, "field 'tvDate'", TextView.class);
    }

    @Override
    public void unbind() {
        // Only drops the adapter reference; the adapter's fields keep their views.
        target = null;
    }
}
