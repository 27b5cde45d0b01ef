/*
 * Plays an audio stream from AppConfig.getRadioUrl as a started service. Each start command that
 * arrives while nothing is playing resets the MediaPlayer, sets the stream as its source and
 * prepares it asynchronously; playback starts once the stream is prepared. When the stream ends or
 * fails, onCompletion stops the service, and onDestroy stops and releases the player.
 */
package com.aldemex.persibpass.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.aldemex.persibpass.helper.AppConfig;

import java.io.IOException;

public class RadioService extends Service implements MediaPlayer.OnCompletionListener {

    private MediaPlayer mediaPlayer;

    private String streamUrl = AppConfig.getRadioUrl();

    @Override
    public void onCreate() {
        SharedPreferences prefStation = PreferenceManager
                .getDefaultSharedPreferences(this);
        String sPref = prefStation.getString(
                "station", "100");

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


        try {
            Log.d("derad", streamUrl);
            // onStartCommand resets the player and sets the source again before preparing, so this
            // first source is replaced on each start.
            mediaPlayer.setDataSource(streamUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }


        mediaPlayer.setOnCompletionListener(this);

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("derad", "Terjadi Kesaalahan");
                // Returning false makes MediaPlayer also call the completion listener, so an error
                // ends the service through onCompletion.
                mp.reset();
                return false;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

            // A start request while the stream is playing changes nothing.
            if (!mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(streamUrl);
                    mediaPlayer.prepareAsync();
                    // The listener is set after prepareAsync but before it can fire: preparation
                    // events arrive on the thread that created the player, here the main thread,
                    // which is still running this method.
                    mediaPlayer
                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    Log.d("derad", "Musik Dimainkan");
                                    mediaPlayer.start();
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read here, so a null intent on restart changes nothing.
        return START_STICKY;
    }



    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onDestroy() {

        if (mediaPlayer.isPlaying()) {
            Log.d("derad", "Musik Berhenti");
            mediaPlayer.stop();

        }

        // Releasing frees the player's native resources, and the player cannot be used afterwards.
        mediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
