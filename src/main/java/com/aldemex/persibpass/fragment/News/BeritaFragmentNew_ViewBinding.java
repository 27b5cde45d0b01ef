/*
 * Fills BeritaFragmentNew's RecyclerView field from a view tree and clears that field again on
 * unbind. The constructor and unbind must be called in that order, and unbind only once.
 */
package com.aldemex.persibpass.fragment.News;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class BeritaFragmentNew_ViewBinding implements Unbinder {

  private BeritaFragmentNew target;

  public BeritaFragmentNew_ViewBinding(BeritaFragmentNew target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a RecyclerView; the quoted name is used
    // in that error message.
    target.rvBerita = Utils.findRequiredViewAsType(source, R.id.rvBerita, "field 'rvBerita'",
        RecyclerView.class);
  }

  @Override
  public void unbind() {
    BeritaFragmentNew target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBerita = null;
  }
}
