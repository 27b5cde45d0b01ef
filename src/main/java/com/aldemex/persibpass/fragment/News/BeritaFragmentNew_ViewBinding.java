package com.aldemex.persibpass.fragment.News;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.aldemex.persibpass.R;

public class BeritaFragmentNew_ViewBinding implements Unbinder {

  private BeritaFragmentNew target;

  /**
   * Looks up the rvBerita view in source and assigns it straight into the fragment's field, so the
   * field must stay non-private.
   */
  public BeritaFragmentNew_ViewBinding(BeritaFragmentNew target, View source) {
    this.target = target;

    target.rvBerita = butterknife.a.b_2.a(source, R.id.rvBerita, "field 'rvBerita'",
        RecyclerView.class);
  }
}
