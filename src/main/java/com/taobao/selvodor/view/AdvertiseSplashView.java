/*
 * Shows a splash advertise image with a skip countdown, and tells its Callback to finish when the
 * splash should end. init registers the view on the default EventBus, and clearAdvertise
 * unregisters it and drops pending messages. Timing is driven by messages posted to mHandler,
 * which is built with this view as its Handler.Callback. A type 6 AdvertiseEvent shows the bitmap
 * and starts a one-second countdown. The wait timeouts only end the splash while no advertise has
 * arrived. The splash also ends when the countdown reaches zero, when the user taps skip, when the
 * image is tapped with no action, or when the bitmap is null.
 */
package com.taobao.selvodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.alijk.advertise.R;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.selvodor.utils.AdvertiseEvent;
import com.taobao.diandian.util.SafeHandler;
import com.taobao.diandian.util.TaoLog;

import de.greenrobot.event.EventBus;

public class AdvertiseSplashView extends RelativeLayout implements Handler.Callback {
    public final static int ADVERTISE_JUMP_TIMER = 2;
    public final static int TIMER_ADVERTISE_JUMP_UPDATE_MS = 1000;//1s
    public final static int REQUEST_CODE_OPEN_ADVERTISE_ACTIVITY = 1;

    public static final int WAIT_SPLASH_TIME_OUT = 0;
    public static final int WAIT_ADVERTISE_READY = 1;

    public static final int SET_ADVERTISE_WAIT_TIME = 3;

    public static final String TAG = "AdvertiseSplashView";

    public static final String TAG2 = "AdvertiseSplashView2";

    @SuppressLint("HandlerLeak")
    private SafeHandler mHandler = new SafeHandler(this);
    private boolean needShowAdvertise = false;
    /**
     * Seconds left on the skip countdown. It is never reset, so each instance counts down only
     * once: 3, then 2 and 1 at one-second steps, and finish at 0.
     */
    private int advertiseTimeJumpTime = 3;

    private TextView timerTextView;
    private String jumpStr = "";

    private Callback callback;

    public AdvertiseSplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public AdvertiseSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdvertiseSplashView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.selvodor_advertise_splash, this);
    }

    public void init(Callback callback){
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, and only
     * after init has registered the view.
     */
    public void onEventMainThread(AdvertiseEvent event) {
        TaoLog.Logd(TAG2, "onEventMainThread event: " + event);
        if(event != null ){
            // 6: advertise bitmap is ready
            if(event.type == 6){
                // This flag is set before the bitmap is checked. Once set, both wait-timeout
                // messages become no-ops.
                needShowAdvertise = true;
                Bitmap bitmap = event.bitmap;
                ImageView advertiseImageView = ((ImageView) findViewById(R.id.aljk_splash_advertise));
                if(bitmap != null){
                    advertiseImageView.setImageBitmap(bitmap);
                    AdvertiseListener average = new AdvertiseListener();
                    timerTextView = (TextView) findViewById(R.id.advertise_timer);
                    jumpStr = getResources().getString(R.string.selvodor_advertise_jump);
                    String timerText = jumpStr + " " + advertiseTimeJumpTime + "S";
                    timerTextView.setText(timerText);
                    timerTextView.setVisibility(View.VISIBLE);

                    advertiseImageView.setOnClickListener(average);
                    timerTextView.setOnClickListener(average);
                    if(event.info != null) {
                        // The click listener reads this tag back as the URL to open.
                        advertiseImageView.setTag(event.info.action);
                    }
                    // Only the ready-wait message is removed here. A pending WAIT_SPLASH_TIME_OUT
                    // still fires, but it does nothing now that needShowAdvertise is true.
                    sendAdvertiseTimeMessage();
                    mHandler.removeMessages(WAIT_ADVERTISE_READY);
                    advertiseImageView.setVisibility(View.VISIBLE);
                }else{
                    TaoLog.Logd(TAG2, "Bitmap is null");
                    finish();
                }
            }
        }
    }

    private void sendAdvertiseTimeMessage(){
        Message msg = Message.obtain();
        msg.what = ADVERTISE_JUMP_TIMER;
        mHandler.sendMessageDelayed(msg, TIMER_ADVERTISE_JUMP_UPDATE_MS);
    }

    public void sendWaitSplashTimeOut(long millis){
        Message msg = mHandler.obtainMessage();
        msg.what = WAIT_SPLASH_TIME_OUT;
        mHandler.sendMessageDelayed(msg, millis);
    }

    /**
     * Defers reading the saved wait time to handleMessage, which then calls waitForAdvertiseReady.
     */
    public void setAdvertiseWaitTime(){
        Message msg = Message.obtain();
        msg.what = SET_ADVERTISE_WAIT_TIME;
        mHandler.sendMessage(msg);
    }

    private void waitForAdvertiseReady() {
        SharedPreferences preferences = getContext().getSharedPreferences("advertise_preference",
                Context.MODE_PRIVATE);
        // 0 stands for an absent key. Absent and stored-zero values both fall back to 1000 ms
        // below.
        long savedWaitTime = preferences.getLong("splash_wait_advertise_time_ms", 0);
        TaoLog.Logd(TAG2, "savedWaitTime: " + savedWaitTime);

        if(savedWaitTime == 0){
            //default wait time
            savedWaitTime = 1000;
        }
        TaoLog.Logd(TAG2, "set wait advertise time(ms): " +savedWaitTime);

        Message msg = Message.obtain();
        msg.what = WAIT_ADVERTISE_READY;
        mHandler.sendMessageDelayed(msg, savedWaitTime);
    }

    /**
     * Can be called more than once, because the isRegistered check skips a second unregister.
     * Removing all messages stops every pending timer, so no finish fires after this.
     */
    public void clearAdvertise() {
        TaoLog.Logd(TAG2, "clearAdvertise");
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void finish(){
        if(callback != null){
            callback.finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        TaoLog.Logd(TAG2, "handleMessage msg.what: " + msg.what);
        switch (msg.what) {
            case WAIT_SPLASH_TIME_OUT:
            case WAIT_ADVERTISE_READY:
                // Both timeouts end the splash only if no advertise event has marked the advertise
                // as shown.
                if(!needShowAdvertise){
                    TaoLog.Logd(TAG, "doInited1");
                    finish();
                }
                break;
            case ADVERTISE_JUMP_TIMER:
                advertiseTimeJumpTime--;
                TaoLog.Logd(TAG2, "advertiseTimeJumpTime: " + advertiseTimeJumpTime);
                // The text is still updated after finish, so it last shows "0S".
                if(advertiseTimeJumpTime == 0){
                    finish();
                } else {
                    sendAdvertiseTimeMessage();
                }

                TaoLog.Logd(TAG2, "timerTextView: " + timerTextView);
                if(timerTextView != null){
                    String timerText = jumpStr + " " + advertiseTimeJumpTime + "S";
                    timerTextView.setText(timerText);
                }
                break;

            case SET_ADVERTISE_WAIT_TIME:
                waitForAdvertiseReady();
                break;
            // Any unknown message code ends the splash.
            default:
                TaoLog.Logd(TAG, "doInited4");
                finish();
                break;
        }
        return true;
    }

    /**
     * One instance serves both the image and the timer text, and it tells them apart by view id.
     */
    private class AdvertiseListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.advertise_timer) {
                TaoLog.Logd(TAG, "onClick doInited2");
                finish();
            } else if (id == R.id.aljk_splash_advertise) {
                String jumpUrl = (String) v.getTag();
                TaoLog.Logd(TAG, "onClick jumpUrl: " +jumpUrl);
                if(!TextUtils.isEmpty(jumpUrl)){
                    // Cancels the countdown and timeouts so finish does not fire while the opened
                    // page is in front. The result comes back under request code 1.
                    mHandler.removeCallbacksAndMessages(null);
                    Util.openSelvodorForResult(getContext(), REQUEST_CODE_OPEN_ADVERTISE_ACTIVITY,
                            jumpUrl, false);
                }else {
                    finish();
                }
            }
        }
    }

    /**
     * finish() is reached from several paths, and none of them cancels the others' pending
     * messages. It can therefore run more than once unless clearAdvertise is called.
     */
    public static interface Callback {
        void finish();
    }


}
