/*
 * Plays one video stream whose URL comes from the launching intent's "play_stream_url" extra, with
 * a play/pause button, a fullscreen toggle, and a seek bar showing elapsed and total time. A
 * Handler loop drives the display: REFRESH_ALL reads the position, updates the bar and the elapsed
 * text unless a drag is in progress, then queues itself again one second later. REFRESH_PROGRESS
 * only redraws the elapsed text for a dragged bar value. The loop is started by onResume,
 * onPrepared, a play tap and the end of a drag, and stopped by onPause and onCompletion.
 */
package com.alibaba.ailabs.ar.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.ailabs.ar.R;
import com.alibaba.ailabs.ar.utils.ArLog;

public class MediaPlayActivity extends Activity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private VideoView mVideoView;

    private Button playButton;

    private Button fullScreenButton;

    private String url;

    private SeekBar seekBar = null;

    private TextView progressText;

    private TextView durationText;

    /**
     * Total length in milliseconds, read in onPrepared. While it is 0, onStopTrackingTouch does
     * not seek.
     */
    private int duration = 0;

    private boolean isFullScreen = false;

    private static final int REFRESH_ALL = 1;
    private static final int REFRESH_PROGRESS = 2;

    /**
     * Created without a Looper argument during activity construction, so messages are handled on
     * the main thread alongside the view callbacks that share touchSeekBar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_ALL:
                    int current = mVideoView.getCurrentPosition();
                    if (!touchSeekBar) {
                        refreshSeekbar(current);
                        refreshProgressText(current);
                    }
                    queueNextRefresh(1000);
                    break;
                case REFRESH_PROGRESS:
                    // Maps a bar value back to milliseconds: with max 100, arg1 40 and duration
                    // 90000, this gives 0.4 * 90000 = 36000, shown as 00:00:36.
                    int progress = (int) ((((float) msg.arg1) / seekBar
                            .getMax()) * duration);
                    refreshProgressText(progress);
                    break;
            }
        }
    };

    /**
     * Clearing any pending REFRESH_ALL before sending keeps at most one refresh queued, so
     * overlapping starts do not run several loops in parallel.
     */
    private void queueNextRefresh(long delay) {
        Message msg1 = mHandler.obtainMessage(REFRESH_ALL);
        mHandler.removeMessages(REFRESH_ALL);
        mHandler.sendMessageDelayed(msg1, delay);
    }

    private void refreshSeekbar(int current) {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.isPlaying()) {
            // For example, position 30000 of duration 120000 with max 100 gives 25. Skipped while
            // paused, so the bar stays put even though the elapsed text keeps refreshing.
            int progress = (int) (((float) current / (float) duration) * (float) seekBar.getMax());
            ArLog.d("set seekbar to:"+progress);
            seekBar.setProgress(progress);
        }
    }

    private void refreshProgressText(int current) {
        progressText.setText(adjustTime(current));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The control views are bound before playback starts, because onPrepared later writes
        // durationText.
        setContentView(R.layout.activity_media_play);
        initControlPad();
        mVideoView = (VideoView) findViewById(R.id.mediaContent);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("play_stream_url");
        playVideo(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        queueNextRefresh(500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the refresh loop stops here; this code does not pause the VideoView itself.
        mHandler.removeMessages(REFRESH_PROGRESS);
        mHandler.removeMessages(REFRESH_ALL);
    }

    private void initControlPad() {
        progressText = (TextView) findViewById(R.id.text_progress);
        durationText = (TextView) findViewById(R.id.text_duration);
        playButton = (Button) findViewById(R.id.button_play);
        playButton.setOnClickListener(this);
        fullScreenButton = (Button) findViewById(R.id.buttton_full_screen);
        fullScreenButton.setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ArLog.d("onPrepared");
        duration = mVideoView.getDuration();
        ArLog.d("get duration:" + adjustTime(duration));
        durationText.setText(adjustTime(duration));
        queueNextRefresh(500);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // reset to beginning
        ArLog.d("onCompletion, restart video!");
        // Stops the refresh loop and rewinds without starting playback again. The loop restarts on
        // the next onResume, onPrepared, play tap or finished drag.
        mHandler.removeMessages(REFRESH_PROGRESS);
        mHandler.removeMessages(REFRESH_ALL);
        mVideoView.seekTo(0);
    }

    private void playVideo(String url) {
        ArLog.d("playVideo: "+url);
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.requestFocus();
        mVideoView.start();
    }

    private void resetVideo() {
        if (mVideoView != null) {
            mVideoView.seekTo(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_play:
                // Pausing leaves the refresh loop running; resuming queues a refresh in case
                // onCompletion stopped the loop.
                if (mVideoView.isPlaying()) {
                    ArLog.d("onClick:button pause!");
                    playButton.setBackgroundResource(R.drawable.play);
                    mVideoView.pause();
                } else {
                    ArLog.d("onClick:button resume!");
                    playButton.setBackgroundResource(R.drawable.pause);
                    mVideoView.start();
                    queueNextRefresh(500);
                }
                break;
            // Only the button icon and isFullScreen change here; no layout or window change
            // happens.
            case R.id.buttton_full_screen:
                if (isFullScreen) {
                    fullScreenButton.setBackgroundResource(R.drawable.fullscreen);
                    ArLog.d("onClick:do return screen!");
                } else {
                    fullScreenButton.setBackgroundResource(R.drawable.fullreturn);
                    ArLog.d("onClick:do full screen!");
                }
                isFullScreen = !isFullScreen;
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ArLog.d("onProgressChanged:" + progress);
        // Gated on touchSeekBar rather than fromUser, so setProgress calls from refreshSeekbar are
        // ignored. Replacing any pending message means only the newest dragged value gets drawn.
        if (touchSeekBar) {
            ArLog.d("onProgressChanged, only refresh time");
            mHandler.removeMessages(REFRESH_PROGRESS);
            Message msg = mHandler.obtainMessage(REFRESH_PROGRESS);
            msg.arg1 = progress;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 滑动前调用
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ArLog.d("onStartTrackingTouch");
        // Setting the flag stops REFRESH_ALL from overwriting the bar and text during a drag,
        // while the loop itself keeps ticking.
        mHandler.removeMessages(REFRESH_PROGRESS);
        touchSeekBar = true;
    }

    /**
     * Package-private and declared mid-class; it is shared by the handler, onProgressChanged and
     * both tracking callbacks, all on the main thread.
     */
    boolean touchSeekBar = false;

    /**
     * 滑动结束后调用
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ArLog.d("onStopTrackingTouch");
        touchSeekBar = false;
        // Bar position as a fraction: progress 50 of max 100 with duration 200000 seeks to 100000
        // ms. queueNextRefresh(0) redraws at once and restarts a loop that onCompletion may have
        // stopped.
        float scale = ((float) seekBar.getProgress() / (float) seekBar.getMax());
        if (duration != 0) {
            mVideoView.seekTo((int) (duration * scale));
            queueNextRefresh(0);
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS, dropping the sub-second part: 3725000 ms is 3725 s, so 1
     * h, 2 min, 5 s, giving 01:02:05. Hours are not capped, so 100 hours prints as 100.
     */
    private String adjustTime(int time) {
        ArLog.d("get current play time:" + time);
        StringBuilder sb = new StringBuilder();
        if (time == 0) {
            return sb.append("00:00:00").toString();
        }
        int second = time / 1000;
        int hour, minute, sec;
        if (second >= 3600) {
            hour = second / 3600;
            minute = (second % 3600) / 60;
            sec = (second % 3600) % 60;
        } else {
            hour = 0;
            minute = second / 60;
            sec = second % 60;
        }
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour).append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }
}
