/*
 * Points the headline adapter's five view fields at views found under a given page root, and nulls
 * them again on unbind. Each lookup requires the id to exist with the expected view type. unbind
 * may run only once.
 */
package com.aldemex.persibpass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class BeritaUtamaSlidingImageAdapter_ViewBinding implements Unbinder {
  private BeritaUtamaSlidingImageAdapter target;

  public BeritaUtamaSlidingImageAdapter_ViewBinding(BeritaUtamaSlidingImageAdapter target,
      View source) {
    this.target = target;

    // Each description string names the field in the error raised when an id is missing or has the
    // wrong type.
    target.lHeadline = Utils.findRequiredViewAsType(source, R.id.lHeadLine, "field 'lHeadline'", LinearLayout.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_foto_headline, "field 'ivPoster'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_headline, "field 'tvTitle'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_tag_headline, "field 'tvCategory'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_tanggal_headline, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    BeritaUtamaSlidingImageAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call finds null and throws instead of
    // silently running again.
    this.target = null;

    target.lHeadline = null;
    target.ivPoster = null;
    target.tvTitle = null;
    target.tvCategory = null;
    target.tvDate = null;
  }
}
