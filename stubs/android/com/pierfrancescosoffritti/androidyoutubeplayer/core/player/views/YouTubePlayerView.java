// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core), not the library.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu.YouTubePlayerMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A YouTube player view. Nothing is rendered or streamed: the player only records what it is
 * asked to play. A listener added with {@link #addYouTubePlayerListener} gets onReady on the main
 * thread (posted, as the real player becomes ready asynchronously); the video id of the last
 * loadVideo/cueVideo is read with {@link #getVideoId()} (stand-in hook). Follows the lifecycle it
 * is added to: paused on ON_STOP, released on ON_DESTROY (no callbacks after release).
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private final Player player = new Player();
    private final PlayerUiController uiController = () -> (YouTubePlayerMenu) () -> {
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();

    private String videoId;
    private float startSeconds;
    private boolean playing;
    private boolean released;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        setWillNotDraw(false);
    }

    /** Adds a listener; its onReady comes on the main thread. False if it was already added. */
    public boolean addYouTubePlayerListener(final YouTubePlayerListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!released && listeners.contains(listener)) {
                listener.onReady(player);
            }
        });
        return true;
    }

    public PlayerUiController getPlayerUiController() {
        return uiController;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        playing = false;
    }

    /** Releases the player: no callbacks and no commands afterwards. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        released = true;
        playing = false;
        listeners.clear();
    }

    /** Stand-in hook: the video id of the last loadVideo/cueVideo, or null. */
    public String getVideoId() {
        return videoId;
    }

    /** Stand-in hook: the start time of the last loadVideo/cueVideo. */
    public float getStartSeconds() {
        return startSeconds;
    }

    /** Stand-in hook: true after loadVideo/play, false after cueVideo/pause/stop/release. */
    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A red play button in the middle, where the real player shows the video.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float h = Math.min(getWidth(), getHeight()) / 6f;
        if (h <= 0) {
            return;
        }
        float w = h * 1.4f;
        paint.setColor(0xFFFF0000);
        canvas.drawRoundRect(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2, h / 4, h / 4, paint);
        triangle.reset();
        triangle.moveTo(cx - h / 5, cy - h / 4);
        triangle.lineTo(cx + h / 4, cy);
        triangle.lineTo(cx - h / 5, cy + h / 4);
        triangle.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(triangle, paint);
    }

    private final class Player implements YouTubePlayer {
        @Override
        public void loadVideo(String id, float seconds) {
            if (!released) {
                videoId = id;
                startSeconds = seconds;
                playing = true;
            }
        }

        @Override
        public void cueVideo(String id, float seconds) {
            if (!released) {
                videoId = id;
                startSeconds = seconds;
                playing = false;
            }
        }

        @Override
        public void play() {
            if (!released && videoId != null) {
                playing = true;
            }
        }

        @Override
        public void pause() {
            playing = false;
        }
    }
}
