/*
 * Points the biodata fragment's description field at its TextView, failing if the id is absent or
 * of another type, and clears it on unbind.
 */
package com.aldemex.persibpass.fragment;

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
    // A second unbind call throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesciption = null;
  }
}
