/*
 * Connects StatFragment's twelve annotated view fields to the views of its inflated layout and
 * later clears them. The constructor looks up each view by resource id and type and stores it
 * straight into the fragment's package-visible field. unbind drops all of those references and may
 * run only once.
 */
package com.aldemex.persibpass.fragment.Club;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class StatFragment_ViewBinding implements Unbinder {
    private StatFragment target;

    /**
     * Each lookup throws if the id is absent from source or the view has a different type, so a
     * layout change surfaces when binding runs rather than at first use.
     */
    public StatFragment_ViewBinding(StatFragment target, View source) {
        this.target = target;

        target.rvTop = Utils.findRequiredViewAsType(source, R.id.rvTop, "field 'rvTop'", RecyclerView.class);
        target.rvAssist = Utils.findRequiredViewAsType(source, R.id.rvAssist, "field 'rvAssist'", RecyclerView.class);
        target.tvTotalMatch = Utils.findRequiredViewAsType(source, R.id.tvTotalMatch, "field 'tvTotalMatch'", TextView.class);
        target.tvTotalGoals = Utils.findRequiredViewAsType(source, R.id.tvTotalGoals, "field 'tvTotalGoals'", TextView.class);
        target.tvTotalAssist = Utils.findRequiredViewAsType(source, R.id.tvTotalAssist, "field 'tvTotalAssist'", TextView.class);
        target.tvTotalPasses = Utils.findRequiredViewAsType(source, R.id.tvTotalPasses, "field 'tvTotalPasses'", TextView.class);
        target.tvTotalSave = Utils.findRequiredViewAsType(source, R.id.tvTotalSave, "field 'tvTotalSave'", TextView.class);
        target.ivTotalGoals = Utils.findRequiredViewAsType(source, R.id.iv_total_goals, "field 'ivTotalGoals'", ImageView.class);
        target.ivTotalMatchs = Utils.findRequiredViewAsType(source, R.id.iv_total_matchs, "field 'ivTotalMatchs'", ImageView.class);
        target.ivTotalAssists = Utils.findRequiredViewAsType(source, R.id.iv_total_assists, "field 'ivTotalAssists'", ImageView.class);
        target.ivTotalPasses = Utils.findRequiredViewAsType(source, R.id.iv_total_passes, "field 'ivTotalPasses'", ImageView.class);
        target.ivTotalSaves = Utils.findRequiredViewAsType(source, R.id.iv_total_saves, "field 'ivTotalSaves'", ImageView.class);
    }

    @Override
    public void unbind() {
        StatFragment target = this.target;
        // The target is cleared before the fields, so a second unbind call fails here instead of
        // silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding views of a layout that is being torn
        // down.
        target.rvTop = null;
        target.rvAssist = null;
        target.tvTotalMatch = null;
        target.tvTotalGoals = null;
        target.tvTotalAssist = null;
        target.tvTotalPasses = null;
        target.tvTotalSave = null;
        target.ivTotalGoals = null;
        target.ivTotalMatchs = null;
        target.ivTotalAssists = null;
        target.ivTotalPasses = null;
        target.ivTotalSaves = null;
    }
}
