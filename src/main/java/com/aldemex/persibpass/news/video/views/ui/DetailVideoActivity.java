/*
 * Plays one YouTube video whose title and id come from the launching intent's extras, as sent by
 * VideoAdapter. ButterKnife binds the three views after setContentView. Only when the "source"
 * extra is "video" is the title shown and the player attached to the activity lifecycle, loading
 * the video once it is ready. The back button just finishes the activity.
 */
package com.aldemex.persibpass.news.video.views.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldemex.persibpass.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class DetailVideoActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.youtube_player_view)
    YouTubePlayerView youTubePlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_persibtv);

        ButterKnife.bind(this);

        // The "source" extra must be present, since calling equals on a missing extra throws.
        if (getIntent().getStringExtra("source").equals("video")) {
            // prepare content
            String title = getIntent().getStringExtra("title");
            String videoId = getIntent().getStringExtra("youtube_id");

            tvTitle.setText(title);

            playVideo(videoId);
        }

        btnBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void playVideo(String videoId) {
        // Adding the player view as a lifecycle observer lets it follow the activity's lifecycle
        // events.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // The video is loaded only once the player reports it is ready, starting from 0
                // seconds.
                youTubePlayer.loadVideo(videoId, 0f);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the player's UI menu so that it is not left open across the configuration change.
        youTubePlayerView.getPlayerUiController().getMenu().dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
