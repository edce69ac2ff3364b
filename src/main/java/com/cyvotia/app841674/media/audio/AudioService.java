/*
 * Runs audio playback as a started, unbound service that holds at most one MediaPlayer. Each start
 * with a url releases the old player, prepares the new one asynchronously and starts it once it is
 * prepared. A failure during setup or playback shows a toast. The running instance is published in
 * a static field so that AudioServiceClient can stop playback; onDestroy clears it.
 */
package com.cyvotia.app841674.media.audio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.Toast;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.UiExtra;
import com.cyvotia.app841674.error.ErrorHandler;

/**
 * Plays the audio URL given in a start intent's UiExtra.URL extra; a start without it (as
 * AudioSystem starts the service) plays nothing.
 */
public class AudioService extends Service {

    /** The running service, reached by AudioServiceClient. */
    static AudioService instance;

    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(UiExtra.URL)) {
            play(intent.getStringExtra(UiExtra.URL));
        }
        // Not sticky: if the process is killed, the service is not recreated until something
        // starts it again.
        return START_NOT_STICKY;
    }

    private void play(String url) {
        // The old player is released first, so a new url replaces the current playback instead of
        // playing over it.
        release();
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }

            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                public boolean onError(MediaPlayer mp, int what, int extra) {
                    showError();
                    // Returning true marks the error as handled, so no completion callback follows
                    // it.
                    return true;
                }

            });
            // prepareAsync returns at once; playback begins in the prepared listener.
            player.prepareAsync();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
            showError();
        }
    }

    private void showError() {
        Toast.makeText(this, R.string.audio_error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Stops and frees the current player.
     */
    void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        release();
        instance = null;
        super.onDestroy();
    }

}
