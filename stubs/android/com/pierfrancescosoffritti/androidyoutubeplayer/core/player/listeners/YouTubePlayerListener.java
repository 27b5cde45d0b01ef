// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core), not the library.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/** Player events. Only onReady is raised by this stand-in. */
public interface YouTubePlayerListener {
    /** The player is ready to take commands. */
    void onReady(YouTubePlayer youTubePlayer);
}
