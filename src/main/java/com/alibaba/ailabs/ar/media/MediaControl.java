/*
 * Plays a looping video into a SurfaceTexture built on a GL texture id. setShowObjectTexture()
 * creates the texture and Surface, resetMediaPlayer() sets the source and prepares asynchronously,
 * and the prepared listener attaches the Surface and starts playback only when a texture id is
 * set. Loading begin, loading end and errors are posted to the status handler as messages with
 * what codes 4, 5 and 6. While the player is ready, a handler runnable refreshes the playback
 * position every 300 ms. stop() undoes this state so a new texture and source can be used.
 */
package com.alibaba.ailabs.ar.media;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.alibaba.ailabs.ar.utils.ArLog;

import java.io.IOException;

public class MediaControl implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = MediaControl.class.getSimpleName();
    /**
     * Refreshed by the runnable below only while readyToPlay is true, so it keeps its last value
     * after stop().
     */
    private int position = 0;//ms
    private int duration = 0;//ms

    private int textureId = 0;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private boolean surfaceTextureReady = false;

    private String videoSourceUrl;
    private String showObjectId;
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private boolean readyToPlay = false; // Whether the player has been prepared and started
    private boolean mediaPause = false; // Whether playback is requested to be paused
    private OnMediaLoadedVfxListener vfxListener = null;

    private boolean enterBackground = false;
    private Handler statusHandler;


    /**
     * Polls the playback position every 300 ms while the player is ready
     */
    private Handler progressHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Once readyToPlay is false the runnable stops re-posting itself, so polling ends
            // without explicit removal; stop() also removes any pending post.
            if (mediaPlayer != null && readyToPlay) {
                try {
                    position = mediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressHandler.postDelayed(runnable, 300);
            }
        }
    };



    public void destory() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ArLog.d(TAG, "destory");
    }

    public void pause() {
        mediaPause = true;
        if (mediaPlayer != null) {
            if (readyToPlay && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                ArLog.d(TAG, "MediaPlayer pause");
            }
        }
    }


    /**
     * Clears textureId so the next setShowObjectTexture call takes effect, and detaches the
     * Surface from the player before releasing it and its SurfaceTexture.
     */
    public void stop(){
        if (mediaPlayer != null) {
            videoSourceUrl = "";
            textureId = 0;
            if (readyToPlay) {
                readyToPlay = false;
                mediaPlayer.stop();
            }
            if (surface != null) {
                mediaPlayer.setSurface(null);
                surface.release();
                surface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            // Sends the loading-end message even when nothing was loading.
            onMediaLoadingEnd();
            progressHandler.removeCallbacks(runnable);


            ArLog.d(TAG, "MediaPlayer stop");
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

    public int getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    public void setShowObjectTexture(String objectId, int textureTesting) {
        // Ignored while a texture is already attached or when the new id is 0; call stop() first
        // to switch textures.
        if (textureId == 0 && textureTesting != 0) {
            ArLog.d(TAG, "setShowObjectTextureTesting: " + textureId + ", " + textureTesting);
            textureId = textureTesting;
            showObjectId = objectId;
            surfaceTextureReady = false;
            surfaceTexture = new SurfaceTexture(textureTesting);
            surfaceTexture.setOnFrameAvailableListener(this);
            surface = new Surface(surfaceTexture);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setVideo(String url, int version) {
        resetMediaPlayer(url, false, version);
    }

    /**
     * SurfaceTexture.updateTexImage must run on the thread whose GL context owns the texture.
     */
    public void updateTextureImage() {
        // surfaceTexture update
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    public void resetMediaPlayer(String videoSource, final boolean isReplay, final int version) {

        // A player released by destory() is recreated here, so playback can start again after
        // destroy.
        if (mediaPlayer == null) {
            readyToPlay = false;
            mediaPlayer = new MediaPlayer();
        }
        mediaPause = false;
        readyToPlay = false;
        videoSourceUrl = videoSource;
        // reset() returns the player to the idle state, which setDataSource requires.
        mediaPlayer.reset();

        // Loading begins broadcast
        onMediaLoadingBegin();

        try {
            mediaPlayer.setDataSource(videoSourceUrl);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure, loading ends and the load-failure message is posted.
            onMediaLoadingEnd();
            onMediaStateError("视频加载失败");
            return;
        }
        // Looping keeps the video playing continuously.
        mediaPlayer.setLooping(true);

        // Mute the video when the value is 0
        if (version == 0) {
            mediaPlayer.setVolume(0, 0);
        }
        // Prepared listener
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mplayer) {
                if (mplayer != null) {
                    // Without a texture id the prepared player is never started and readyToPlay
                    // stays false, so pause, resume and polling have no effect.
                    if (textureId != 0) {
                        mplayer.setSurface(surface);
                        mplayer.start();
                        // Pause requests made during loading are applied right after start.
                        if (mediaPause || enterBackground) {
                            mplayer.pause();
                        }

                        // Interval Handler gets and calibrates the video progress
                        progressHandler.post(runnable);
                        duration = mplayer.getDuration();

                        // Video load complete broadcast
                        onMediaLoadingEnd();

                        if (vfxListener != null) {
                            OnMediaLoadedVfxListener listener = vfxListener;
                            String objectId = showObjectId;
                        }

                        if (textureId == 0) {
                            mplayer.stop();
                        }

                        readyToPlay = true;
                    }
                }
            }
        });

        // Error listener
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mplayer, int what, int extra) {

                String error = "视频加载失败";
                // Extras -1004 and 100 keep the default load-failure message and -110 selects the
                // timeout message; any other extra gives an empty string, which suppresses the
                // error broadcast.
                switch (extra) {
                    case -1004:
                    case 100:
                        break;
                    case -110:
                        error = "视频响应超时";
                        break;
                    default:
                        error = "";
                        break;
                }
                // Status broadcast
                if (!error.equalsIgnoreCase("")) {
                    onMediaStateError(error);
                }

                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        surfaceTextureReady = true;
    }


    public interface OnMediaLoadedVfxListener {
    }

    // Video start load broadcast
    public void onMediaLoadingBegin() {

        if (statusHandler != null) {
            // Message what codes: 4 starts loading, 5 ends it and 6 reports an error with its text
            // as obj.
            Message m = Message.obtain(statusHandler, 4, "哦哦哦");
            statusHandler.sendMessage(m);
        }
    }

    // Video completes load events
    public void onMediaLoadingEnd() {
        if (statusHandler != null) {
            Message m = Message.obtain(statusHandler, 5);
            statusHandler.sendMessage(m);
        }
    }

    // MediaPlayer status Error broadcast
    public void onMediaStateError(String error) {
        if (statusHandler != null) {
            Message m = Message.obtain(statusHandler, 6, error);
            statusHandler.sendMessage(m);
        }
    }

    public boolean isPause() {
        return mediaPlayer == null || !readyToPlay || !mediaPlayer.isPlaying();
    }

    public void initStatusHandler(Handler statusHandler) {

        // Only the first handler set is kept; later calls are ignored.
        if (this.statusHandler == null) {
            this.statusHandler = statusHandler;
        }
    }

    public void setEnterBackground(boolean enterBackground) {
        this.enterBackground = enterBackground;

    }
}
