/*
 * Shows the time left until an end time as hour, minute and second digits, each digit in its own
 * TextView. setTime records the offset between the server clock and the device clock, so the
 * remaining time is measured against an estimated server time. refresh redraws the digits and
 * reposts itself every half second on a main-thread Handler until the time reaches zero, then
 * calls the listener.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.selvodor.ui.R;

public class CountdownView extends LinearLayout {

    private static final int WHAT_MESSAGE_COUNTDOWN = 1;

    private long mServerTime;

    private long mEndTime;

    private TextView mHourTv1;
    private TextView mHourTv2;
    private TextView mMinuteTv1;
    private TextView mMinuteTv2;
    private TextView mSecondTv1;
    private TextView mSecondTv2;

    /**
     * Server time minus device time in milliseconds; adding it to the device clock estimates the
     * current server time.
     */
    private long mTimeDiff;

    private CountDownListener mCountDownListener;

    /**
     * Bound to the main looper so refresh, which sets TextView text, runs on the UI thread.
     */
    private Handler mHanlder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            refresh();
        }
    };

    public CountdownView(Context context) {
        super(context);
        init(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.selvodor_ui_countdown_view, this);
        mHourTv1 = (TextView)findViewById(R.id.countdown_hour1);
        mHourTv2 = (TextView)findViewById(R.id.countdown_hour2);
        mMinuteTv1 = (TextView)findViewById(R.id.countdown_minute1);
        mMinuteTv2 = (TextView)findViewById(R.id.countdown_minute2);
        mSecondTv1 = (TextView)findViewById(R.id.countdown_second1);
        mSecondTv2 = (TextView)findViewById(R.id.countdown_second2);
    }

    public void resume() {
        refresh();
    }
    
    public void pause() {
    	mHanlder.removeMessages(WHAT_MESSAGE_COUNTDOWN);
    }

    public void setTime(long serverTime, long endTime) {
    	// Pending ticks are dropped first so that only one refresh chain runs with the new times.
    	mHanlder.removeMessages(WHAT_MESSAGE_COUNTDOWN);
        mServerTime = serverTime;
        mEndTime = endTime;
        // Example: a server time of 1,000,000 and a device time of 998,000 give an offset of
        // 2,000.
        mTimeDiff = mServerTime - System.currentTimeMillis();

        refresh();
    }

    private void refresh() {
        long leaveTime = calculatLeaveTime();
        updateView(leaveTime);
        if (leaveTime > 0) {
            mHanlder.sendEmptyMessageDelayed(WHAT_MESSAGE_COUNTDOWN, 500);
        } else {
            if (mCountDownListener != null) {
                // No tick is posted at zero, so the loop stops; a later resume after the end time
                // calls onEnd again.
                mCountDownListener.onEnd();
            }
        }
    }

    private long calculatLeaveTime() {
        long now = System.currentTimeMillis() + mTimeDiff;
        long diff = mEndTime - now;
        if (diff < 0) {
            diff = 0;
        }
        return diff;
    }

    private void updateView(long leaveTime) {
        long totalSeconds = leaveTime / 1000;
        long hours = totalSeconds / 3600;
        // Example: 3,723,500 ms is 3,723 s, shown as 01:02:03; hours do not wrap at 24.
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        mHourTv1.setText("" + hours / 10);
        mHourTv2.setText("" + hours % 10);
        mMinuteTv1.setText("" + minutes / 10);
        mMinuteTv2.setText("" + minutes % 10);
        mSecondTv1.setText("" + seconds / 10);
        mSecondTv2.setText("" + seconds % 10);
    }

    public interface CountDownListener {
        public void onEnd();
    }

    public CountDownListener getCountDownListener() {
        return mCountDownListener;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.mCountDownListener = countDownListener;
    }
}
