// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core), not the library.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu;

/** The player's overflow menu. */
public interface YouTubePlayerMenu {
    /** Closes the menu if it is open. */
    void dismiss();
}
