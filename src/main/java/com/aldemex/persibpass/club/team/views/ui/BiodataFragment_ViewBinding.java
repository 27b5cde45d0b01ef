/*
 * Wires BiodataFragment's description TextView from the bound view and clears it again on unbind.
 */
package com.aldemex.persibpass.club.team.views.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class BiodataFragment_ViewBinding implements Unbinder {
  private BiodataFragment target;

  public BiodataFragment_ViewBinding(BiodataFragment target, View source) {
    this.target = target;

    target.tvDesciption = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDesciption'", TextView.class);
  }

  @Override
  public void unbind() {
    BiodataFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesciption = null;
  }
}
