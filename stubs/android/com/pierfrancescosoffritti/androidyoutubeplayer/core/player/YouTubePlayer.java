// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core), not the library.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

/** Controls the player of a YouTubePlayerView. */
public interface YouTubePlayer {
    /** Loads the video and plays it from startSeconds. */
    void loadVideo(String videoId, float startSeconds);

    /** Loads the video's thumbnail without playing it. */
    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();
}
