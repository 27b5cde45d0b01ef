/*
 * Connects LiveFragment's widget fields to the views of its inflated layout. The constructor looks
 * up each id in the given root view and assigns the result to the matching field, and unbind sets
 * each of those fields back to null. ButterKnife.bind(this, rootView) in LiveFragment finds this
 * class by its name and calls the constructor, so the fields assigned here must match the
 * @BindView fields there.
 */
package com.aldemex.persibpass.fragment.Home;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class LiveFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the fragment; a null value here means the bindings have already
     * been cleared.
     */
    private LiveFragment target;

    /**
     * Each lookup throws IllegalStateException, naming the field from the quoted description, when
     * the id is missing from source or the view has a different type. A layout mismatch therefore
     * fails at bind time rather than later as a null.
     */
    public LiveFragment_ViewBinding(LiveFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.progressBarFixture = Utils.findRequiredViewAsType(source, R.id.progress_bar_fixture, "field 'progressBarFixture'", ProgressBar.class);
        target.progressBarMoment = Utils.findRequiredViewAsType(source, R.id.progress_bar_moment, "field 'progressBarMoment'", ProgressBar.class);
        target.lLiveContent = Utils.findRequiredViewAsType(source, R.id.lLiveContent, "field 'lLiveContent'", LinearLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_live, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvNoLive = Utils.findRequiredViewAsType(source, R.id.tvNoLive, "field 'tvNoLive'", TextView.class);
        target.tvTeam1 = Utils.findRequiredViewAsType(source, R.id.tvTeam1, "field 'tvTeam1'", TextView.class);
        target.ivTeam1 = Utils.findRequiredViewAsType(source, R.id.iv_team_1_logo, "field 'ivTeam1'", ImageView.class);
        target.ivTeam2 = Utils.findRequiredViewAsType(source, R.id.iv_team_2_logo, "field 'ivTeam2'", ImageView.class);
        target.tvTeam2 = Utils.findRequiredViewAsType(source, R.id.tvTeam2, "field 'tvTeam2'", TextView.class);
        target.tvTeam1Score = Utils.findRequiredViewAsType(source, R.id.tvTeam1Score, "field 'tvTeam1Score'", TextView.class);
        target.tvTeam2Score = Utils.findRequiredViewAsType(source, R.id.tvTeam2Score, "field 'tvTeam2Score'", TextView.class);
        target.tvMatchDate = Utils.findRequiredViewAsType(source, R.id.tv_match_date, "field 'tvMatchDate'", TextView.class);
        target.tvMatchInfo = Utils.findRequiredViewAsType(source, R.id.tvMatchInfo, "field 'tvMatchInfo'", TextView.class);
        target.tvTeam1ScoreHalfTime = Utils.findRequiredViewAsType(source, R.id.tvTeam1ScoreHalfTime, "field 'tvTeam1ScoreHalfTime'", TextView.class);
        target.tvTeam2ScoreHalfTime = Utils.findRequiredViewAsType(source, R.id.tvTeam2ScoreHalfTime, "field 'tvTeam2ScoreHalfTime'", TextView.class);
        target.tvLihatLive = Utils.findRequiredViewAsType(source, R.id.btn_lihat_live, "field 'tvLihatLive'", TextView.class);
        target.ivLiveThumbnail = Utils.findRequiredViewAsType(source, R.id.ivLiveThumbnail, "field 'ivLiveThumbnail'", ImageView.class);
        target.llMatchInfo = Utils.findRequiredViewAsType(source, R.id.ll_match_info, "field 'llMatchInfo'", LinearLayout.class);
        target.tvMomenKunci = Utils.findRequiredViewAsType(source, R.id.tvMomenKunci, "field 'tvMomenKunci'", TextView.class);
        target.tvVs = Utils.findRequiredViewAsType(source, R.id.tvVs, "field 'tvVs'", TextView.class);
        target.tvLive = Utils.findRequiredViewAsType(source, R.id.tvLive, "field 'tvLive'", TextView.class);
        target.rvMoments = Utils.findRequiredViewAsType(source, R.id.rvMoments, "field 'rvMoments'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before clearing, so a second
        // unbind throws instead of running twice.
        LiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, every bound widget field of the fragment is null, so fragment code that
        // uses them must run only between binding and unbind.
        target.progressBar = null;
        target.progressBarFixture = null;
        target.progressBarMoment = null;
        target.lLiveContent = null;
        target.swipeRefreshLayout = null;
        target.tvNoLive = null;
        target.tvTeam1 = null;
        target.ivTeam1 = null;
        target.ivTeam2 = null;
        target.tvTeam2 = null;
        target.tvTeam1Score = null;
        target.tvTeam2Score = null;
        target.tvMatchDate = null;
        target.tvMatchInfo = null;
        target.tvTeam1ScoreHalfTime = null;
        target.tvTeam2ScoreHalfTime = null;
        target.tvLihatLive = null;
        target.ivLiveThumbnail = null;
        target.llMatchInfo = null;
        target.tvMomenKunci = null;
        target.tvVs = null;
        target.tvLive = null;
        target.rvMoments = null;
    }
}
