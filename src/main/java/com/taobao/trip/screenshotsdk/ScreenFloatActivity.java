/*
 * Shows the screenshot file named by the "path" intent extra in an overlay and forwards clicks on
 * the share area to the ScreenShotDetector listener. ScreenShotDetector's mScreenFloatFragmentShow
 * flag is set true in onStart and false in onDestroy. Both delayed callbacks check it, so the
 * close timer and the image-decode retries stop once the activity is destroyed. The overlay closes
 * on any touch of the root view, or about five seconds after its views are built.
 */
package com.taobao.trip.screenshotsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tao.diagnose.R;

public class ScreenFloatActivity extends Activity {
    private ImageView mImageView;
    private String mFilePath;
    private Handler mHandler;
    private int mRetryCount = 0;
    private long mStartTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ScreenFloatActivity", "###onCreate ScreenFloatActivity");
        mHandler = new Handler();

        Intent intent = this.getIntent();
        // Without an intent or a path, the activity finishes before setContentView, so
        // onViewCreated and its timers never run.
        if (intent == null) {
            finish();
            return;
        }

        mFilePath = intent.getStringExtra("path");
        if (TextUtils.isEmpty(mFilePath)) {
            finish();
            return;
        }

        setContentView(com.taobao.tao.diagnose.R.layout.feedback_layout);
        // This must follow setContentView, because every findViewById call in it needs the
        // inflated layout.
        this.onViewCreated();
    }

    public void onViewCreated() {
        mImageView = (ImageView) findViewById(R.id.screen_shot_iv);
        // The retry count is reset before the first decode, so the retry limit counts from this
        // attempt.
        mRetryCount = 0;
        trySetImageBitmap(mImageView, mFilePath);

        //center
        View centerContainer = findViewById(R.id.center_container_rl);
        ((ImageView) centerContainer.findViewById(R.id.share_icon_iv)).setImageResource(com.taobao.tao.diagnose.R.drawable.screenshot_feedback);
        ((TextView) centerContainer.findViewById(R.id.share_tv)).setText("我要反馈");
        centerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenShotDetector.getInstance().getScreenShotDetectorListener() != null) {
                    ScreenShotDetector.getInstance().getScreenShotDetectorListener().onShareClick(v, mFilePath, ScreenFloatActivity.this);
                }
            }
        });

        findViewById(R.id.feedback_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenShotDetector.getInstance().getScreenShotDetectorListener() != null) {
                    ScreenShotDetector.getInstance().getScreenShotDetectorListener().onFeedbackClick(v, mFilePath, ScreenFloatActivity.this);
                }
            }
        });

        // The feedback row keeps its click handler but is hidden, so while GONE only the center
        // share action can be clicked.
        findViewById(R.id.feedback_rl).setVisibility(View.GONE);

        findViewById(R.id.root_rl).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                return true;
            }
        });
        // The start time uses elapsedRealtime, so wall-clock changes do not shorten or stretch the
        // five-second lifetime.
        mStartTime = SystemClock.elapsedRealtime();
        ensureTime();
    }

    private void ensureTime() {
        // The check runs once a second: at 1 s through 4 s the elapsed time is under 5000 ms and
        // it reschedules, and at about 5 s it finishes the activity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ScreenShotDetector.getInstance().mScreenFloatFragmentShow == false) {
                    return;
                }

                if (SystemClock.elapsedRealtime() - mStartTime >= 5 * 1000) {
                    Log.d("ScreenFloatActivity", "###ensureTime close...");
                    finish();
                } else {
                    ensureTime();
                }
            }
        }, 1000);
    }

    private void trySetImageBitmap(final ImageView imageView, final String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // The first decode runs with count 0, and each retry adds one before decoding again.
            // After the fifth retry fails, the placeholder is shown, so there are six decode
            // attempts about 500 ms apart.
            if (mRetryCount >= 5) {
                imageView.setImageResource(com.taobao.tao.diagnose.R.drawable.dialog_bg_feedback);
            } else {
                Log.d("ScreenFloatActivity", "###trySetImageBitmap mRetryCount = " + mRetryCount);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the overlay has already been destroyed, the retry chain stops here
                        // and the view is not touched.
                        if (ScreenShotDetector.getInstance().mScreenFloatFragmentShow == false) {
                            return;
                        }
                        mRetryCount++;
                        Log.d("ScreenFloatActivity", "###trySetImageBitmap mRetryCount = " + mRetryCount);
                        trySetImageBitmap(imageView, filePath);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ScreenShotDetector.getInstance().mScreenFloatFragmentShow = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ScreenShotDetector.getInstance().mScreenFloatFragmentShow = false;
    }
}
