/*
 * Plays one audio file through a MediaPlayer in two steps: setAudioPath() resets the player and
 * sets its source, then playWhenReady() prepares it asynchronously. The package-private flags are
 * shared with MediaAudioControlPreparedListener, which reads them when preparation finishes.
 * pause(), resume() and setEnterBackground() called before then only record the request, which the
 * listener applies once playback starts.
 */
package com.alibaba.ailabs.ar.media;

import android.media.MediaPlayer;

import com.alibaba.ailabs.ar.utils.ArLog;

public class MediaAudioControl {
    private static final String TAG = MediaAudioControl.class.getSimpleName();

    private MediaPlayer mediaPlayer;

    // Set once playback has been stopped
    boolean mediaExit = false;
    // Is playback required to be paused
    boolean mediaPause = false;
    // Whether the player has been prepared and started
    boolean readyToPlay = false;
    //enter background
    boolean enterBackground = false;

    public MediaAudioControl() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Stops and releases the player; afterwards every method skips its work because the player is
     * null.
     */
    public void destory() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ArLog.d(TAG, "destory");
    }

    /**
     * Before the player is ready only the flag is set, and the prepared listener then pauses right
     * after starting.
     */
    public void pause() {
        mediaPause = true;
        if (mediaPlayer != null) {
            if (readyToPlay && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void resume() {
        mediaPause = false;
        if (mediaPlayer != null) {
            if (readyToPlay && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Setting mediaExit makes a preparation still in progress stop the player instead of starting
     * it.
     */
    public void stop(){
        if (mediaPlayer != null) {
            mediaExit = true;
            if (readyToPlay) {
                readyToPlay = false;
                mediaPlayer.stop();
            }
            ArLog.d(TAG, "mediaPlayer stop");
        }
    }

    /**
     * Reports paused when there is no player, it is not prepared yet, or it is not playing.
     */
    public boolean isPause() {
        return mediaPlayer == null || !readyToPlay || !mediaPlayer.isPlaying();
    }

    /**
     * Points the player at the audio file; playWhenReady then prepares it.
     */
    public void setAudioPath(String path) {
        if (mediaPlayer != null) {
            try {
                // reset() returns the player to the idle state that setDataSource requires; if
                // setDataSource then fails, the player stays idle and the later prepareAsync
                // throws the IllegalStateException caught there.
                mediaPlayer.reset();
                readyToPlay = false;
                mediaPlayer.setDataSource(path);
            } catch (Exception e) {
                ArLog.e(TAG, "setAudioPath: " + e);
            }
        }
    }

    /**
     * Prepares in the background; the prepared listener starts playback unless stopped meanwhile.
     */
    public void playWhenReady() {
        if (mediaPlayer != null) {
            mediaExit = false;
            MediaAudioControlPreparedListener listener = new MediaAudioControlPreparedListener();
            listener.control = this;
            mediaPlayer.setOnPreparedListener(listener);
            try {
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                ArLog.e(TAG, "playWhenReady: " + e);
            }
        }
    }

    public void setEnterBackground(boolean enterBackground) {
        this.enterBackground = enterBackground;
    }

}
