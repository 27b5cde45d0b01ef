/*
 * Assigns and clears the four @BindView fields of TnCActivity. The constructor looks each view up
 * by id in source and casts it to its field type, and unbind sets the same fields back to null.
 */
package com.aldemex.persibpass.redeem.views.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class TnCActivity_ViewBinding implements Unbinder {
    private TnCActivity target;

    public TnCActivity_ViewBinding(TnCActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another type; the quoted text names the field in that message.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'btnBack'", ImageView.class);
        target.tvSyaratKetentuanContent = Utils.findRequiredViewAsType(source, R.id.tv_syarat_ketentuan_content, "field 'tvSyaratKetentuanContent'", TextView.class);
        target.pbSyaratKetentuan = Utils.findRequiredViewAsType(source, R.id.progress_bar_syarat_ketentuan, "field 'pbSyaratKetentuan'", ProgressBar.class);
        target.ivReload = Utils.findRequiredViewAsType(source, R.id.ivReload, "field 'ivReload'", ImageView.class);
    }

    @Override
    public void unbind() {
        TnCActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call before the fields
        // are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvSyaratKetentuanContent = null;
        target.pbSyaratKetentuan = null;
        target.ivReload = null;
    }
}
