/*
 * Sets each view field of a LiveActivity from a source view, one call per field. ButterKnife.bind
 * in LiveActivity.onCreate creates this class by its name.
 */
package com.aldemex.persibpass.news.schedules.views.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class LiveActivity_ViewBinding implements Unbinder {
    private LiveActivity target;

    public LiveActivity_ViewBinding(LiveActivity target, View source) {
        this.target = target;

        // Each call pairs a layout id with a label naming the target field and the class the view
        // is expected to have. The ids must stay identical to the @BindView annotations in
        // LiveActivity, or a field receives the wrong view. Adding a field there needs a matching
        // line here.
        target.progressBarYTPlayer = Utils.findRequiredViewAsType(source, R.id.progress_bar_yt_player, "field 'progressBarYTPlayer'", ProgressBar.class);
        target.progressBarFixture = Utils.findRequiredViewAsType(source, R.id.progress_bar_fixture, "field 'progressBarFixture'", ProgressBar.class);
        target.progressBarMoment = Utils.findRequiredViewAsType(source, R.id.progress_bar_moment, "field 'progressBarMoment'", ProgressBar.class);
        target.flYoutubePlayer = Utils.findRequiredViewAsType(source, R.id.fl_youtube_player_live, "field 'flYoutubePlayer'", FrameLayout.class);
        target.tvLive = Utils.findRequiredViewAsType(source, R.id.tvLive, "field 'tvLive'", TextView.class);
        target.tvTeam1 = Utils.findRequiredViewAsType(source, R.id.tvTeam1, "field 'tvTeam1'", TextView.class);
        target.ivTeam1 = Utils.findRequiredViewAsType(source, R.id.iv_team_1_logo, "field 'ivTeam1'", ImageView.class);
        target.ivTeam2 = Utils.findRequiredViewAsType(source, R.id.iv_team_2_logo, "field 'ivTeam2'", ImageView.class);
        target.tvTeam2 = Utils.findRequiredViewAsType(source, R.id.tvTeam2, "field 'tvTeam2'", TextView.class);
        target.tvTeam1Score = Utils.findRequiredViewAsType(source, R.id.tvTeam1Score, "field 'tvTeam1Score'", TextView.class);
        target.tvTeam2Score = Utils.findRequiredViewAsType(source, R.id.tvTeam2Score, "field 'tvTeam2Score'", TextView.class);
        target.tvMatchDate = Utils.findRequiredViewAsType(source, R.id.tv_match_date, "field 'tvMatchDate'", TextView.class);
        target.rvMoments = Utils.findRequiredViewAsType(source, R.id.rvMoments, "field 'rvMoments'", RecyclerView.class);
        target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player_view, "field 'youTubePlayerView'", YouTubePlayerView.class);
    }

  @Override
  public void unbind() {
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarYTPlayer = null;
    target.progressBarFixture = null;
    target.progressBarMoment = null;
    target.flYoutubePlayer = null;
    target.tvLive = null;
    target.tvTeam1 = null;
    target.ivTeam1 = null;
    target.ivTeam2 = null;
    target.tvTeam2 = null;
    target.tvTeam1Score = null;
    target.tvTeam2Score = null;
    target.tvMatchDate = null;
    target.rvMoments = null;
    target.youTubePlayerView = null;
  }
}
