/*
 * ButterKnife view binding for DetailVideoActivity. The constructor finds the three views by id in
 * the source view and assigns them to the activity's fields, failing if any view is missing or has
 * the wrong type. unbind clears those fields and can run only once.
 */
package com.aldemex.persibpass.news.video.views.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class DetailVideoActivity_ViewBinding implements Unbinder {
    private DetailVideoActivity target;

    public DetailVideoActivity_ViewBinding(DetailVideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is not found or the view is not of the given
        // class, and the quoted field description goes into its message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player_view, "field 'youTubePlayerView'", YouTubePlayerView.class);
    }

  @Override
  public void unbind() {
    DetailVideoActivity target = this.target;
    // A second unbind throws because the target reference was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a repeated call stops at the check
    // above.
    this.target = null;

    target.tvTitle = null;
    target.btnBack = null;
    target.youTubePlayerView = null;
  }
}
