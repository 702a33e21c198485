/*
 * Finishes playWhenReady(): once the player is prepared, it stops the player if stop() ran
 * meanwhile, otherwise starts it, pauses it again when a pause or background state was requested,
 * and marks it ready.
 */
package com.alibaba.ailabs.ar.media;

import android.media.MediaPlayer;

class MediaAudioControlPreparedListener implements MediaPlayer.OnPreparedListener {
    MediaAudioControl control;

    @Override
    public void onPrepared(MediaPlayer mplayer) {
        if (!control.mediaExit) {
            mplayer.start();
            if (control.mediaPause || control.enterBackground) {
                mplayer.pause();
            }
            control.readyToPlay = true;
        } else {
            control.readyToPlay = false;
            mplayer.stop();
        }
    }
}
