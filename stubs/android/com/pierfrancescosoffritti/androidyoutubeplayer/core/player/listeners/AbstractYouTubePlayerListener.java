// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core), not the library.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/** A YouTubePlayerListener whose callbacks do nothing; override the ones needed. */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
    }
}
