/*
 * Runs a camera-based AR screen: it checks configuration and device support, builds an overlay of
 * focus-region corners, a sweeping scan line, a network banner, a video control pad and a
 * move-on-screen toolbar, then hands the camera view a message handler and three callback
 * interfaces. Recognition, media and web-view events come back through the callback methods, which
 * change the UI only by posting to runOnUiThread. onResume connects the camera and starts
 * tracking, onPause and onStop stop the scan and tracking, onStop also disconnects the camera, and
 * onDestroy releases every resource and deletes the two singletons. The fields scanStart,
 * uiVisible, bubbleReady and the last-flag values are shared state that keeps these event paths
 * consistent.
 */
package com.alibaba.ailabs.ar.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.ailabs.ar.R;
import com.alibaba.ailabs.ar.core.Session;
import com.alibaba.ailabs.ar.download.DownloaderManager;
import com.alibaba.ailabs.ar.media.MediaControl;
import com.alibaba.ailabs.ar.result.callback.OnMediaCallback;
import com.alibaba.ailabs.ar.result.callback.OnRecognizeCallback;
import com.alibaba.ailabs.ar.result.callback.OnWebViewCallback;
import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.alibaba.ailabs.ar.service.ARServiceControl;
import com.alibaba.ailabs.ar.utils.ArLog;
import com.alibaba.ailabs.ar.utils.AssetCopyUtil;
import com.alibaba.ailabs.ar.utils.CameraPermissionHelper;
import com.alibaba.ailabs.ar.utils.CustomExceptionHandler;
import com.alibaba.ailabs.ar.utils.NetUtils;
import com.alibaba.ailabs.ar.utils.ScreenUtils;
import com.alibaba.ailabs.ar.view.FireEyeSurfaceView;
import com.alibaba.aivex.MagicAR;
import com.alibaba.aivex.Platform;
import com.taobao.tbarmagic.nativeWrapper.DetectedObject;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Receives recognition events (first track, tracking, disappear, no result, near/far), media-pad
 * refresh requests and web-view load requests from the camera view, and the camera permission
 * result from the platform.
 */
public class ArActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        OnMediaCallback, OnRecognizeCallback, OnWebViewCallback {
    private static final String TAG = ArActivity.class.getSimpleName();
    /**
     * Length in milliseconds of one pass of the scan line; with REVERSE repeat, each downward or
     * upward sweep takes this long.
     */
    private static final int SCAN_ANIMATION_DURATION = 2160;
    private static final int TIPS_ANIMATION_DURATION = 1800;

    private LinearLayout toolbar_mos = null;

    private FireEyeSurfaceView cameraView;
    private LinearLayout mediaControlPad = null;
    private Button playButton = null;
    private Button fullScreenButton = null;
    private boolean isVideoFullScreen = false;
    private TextView progressText = null;
    private SeekBar seekBar = null;
    private TextView duration = null;

    private TextView nearFarTipsText;

    private MediaPlayer soundEffect;
    private Vibrator vibrator;
    /**
     * Android vibration patterns alternate off and on durations in milliseconds, so this waits 5
     * ms and then vibrates for 40 ms; vibrate() passes repeat index -1, so the pattern plays once.
     */
    private long[] pattern = new long[]{5, 40}; // 停止 开启

    private ImageView scanView;
    private ObjectAnimator animator;
    private Bitmap scanDown;
    private Bitmap scanUp;
    private LinearLayout toast;
    private TextView toastText;
    private RelativeLayout toastClose;
    private AlphaAnimation toastAnimation;

    private AlertDialog unsupportDialog;// 硬件不支持的弹窗提示
    private String copName;
    private ARServiceControl mARServiceControl;
    private String phoneNumber;

    private RelativeLayout showCons;//识别框
    private ImageView topLeftCorner;//识别框四个角的图标
    private ImageView topRightCorner;
    private ImageView bottomLeftCorner;
    private ImageView bottomRightCorner;
    private TextView tips;//提示语
    /**
     * These five defaults are replaced by computed values in initFocusRegion before anything reads
     * them.
     */
    private int iconMeasure = 50;//识别框4个不同点的大小
    private int focusRegionX = 0;
    private int focusRegionY = 0;
    private int focusRegionWidth = 500;
    private int focusRegionHeight = 500;

    /**
     * Set by the connectivity receiver; -1 is what it treats as no active network.
     */
    private int netType = -1;//网络类型
    /**
     * Replaced by the value from ScreenUtils.getStatusBarHeight in initFocusRegion.
     */
    private int statusHeight = 38;
    private int screenWidthPixels = 0;
    private int screenHeightPixels = 0;
    private float screenDensity = 0.f;

    private FocusRegionAnimation focusRegionAnimation;

    private TextView downloadProgress;

    /**
     * Read by initFocusRegion during onCreate and when leaving video full screen, so it must be
     * set before onCreate reaches initFocusRegion to change the focus-region layout.
     */
    private boolean fullScreenActive = false;
    /**
     * Captured at the end of onCreate so hideToolBarMOS can restore the original status bar color
     * after the black move-on-screen color.
     */
    private int statusBarColor = Color.BLACK;

    /**
     * 接收相机视图发来的消息并以Toast提示
     */
    private static class ARHandler extends Handler {
        private WeakReference<ArActivity> orvActivityWeakReference = null;
        /**
         * Both toasts are created once and then reused, so repeated messages update one toast
         * instead of stacking new ones.
         */
        private Toast switchSceneToast = null;
        private Toast mediaToast = null;

        public ARHandler(WeakReference<ArActivity> orvActivityWeakReference) {
            this.orvActivityWeakReference = orvActivityWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 1 model resource failure, 2 scene switch started, 3 scene switch cancelled, 4
            // media loading started, 5 media loading finished, 6 media error with the text in
            // msg.obj; any other code is ignored.
            switch (msg.what) {
                case 1: {
                    handleModelLoadFailed();
                    break;
                }
                case 2: {
                    handleSwitchScene();
                    break;
                }
                case 3: {
                    handleCancelSwitchScene();
                    break;
                }
                case 4: {
                    handleMediaLoadingBegin();
                    break;
                }
                case 5: {
                    handleMediaLoadingEnd();
                    break;
                }
                case 6: {
                    // A code-6 message without an object shows nothing.
                    if (msg.obj != null) {
                        handleMediaStateError(msg.obj.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Toast提示场景切换正在进行中
         */
        private void handleSwitchScene() {
            if (orvActivityWeakReference != null) {
                orvActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built lazily on the UI thread the first time; later code-2 messages show
                        // the same toast again.
                        if (switchSceneToast == null) {
                            switchSceneToast = Toast.makeText(orvActivityWeakReference.get(), "场景切换中", Toast.LENGTH_LONG);
                            switchSceneToast.setGravity(Gravity.CENTER, 0, 0);
                        }
                        switchSceneToast.show();
                    }
                });
            }
        }

        /**
         * 取消场景切换对应的Toast提示
         */
        private void handleCancelSwitchScene() {
            // Only cancels when a code-2 message has already created the toast.
            if (switchSceneToast != null) {
                orvActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchSceneToast.cancel();
                    }
                });
            }
        }

        /**
         * 提示模型资源加载失败
         */
        private void handleModelLoadFailed() {
            orvActivityWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new short toast each time, not cached, so a quick series of failures
                    // queues several toasts.
                    final Toast toast = Toast.makeText(orvActivityWeakReference.get(), "资源格式错误", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }

        private void handleMediaLoadingBegin() {
            orvActivityWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first message creates and shows the toast; later ones cancel, reset the
                    // text and show again, so it is displayed from the start rather than left
                    // running.
                    if (mediaToast == null) {
                        mediaToast = Toast.makeText(orvActivityWeakReference.get(), "视频加载中", Toast.LENGTH_LONG);
                        mediaToast.setGravity(Gravity.CENTER, 0, 0);
                        mediaToast.show();
                    } else {
                        mediaToast.cancel();
                        mediaToast.setText("视频加载中");
                        mediaToast.show();
                    }
                }
            });
        }

        private void handleMediaLoadingEnd() {
            // Nothing to cancel unless a code-4 message has created the toast.
            if (mediaToast != null) {
                orvActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mediaToast.cancel();
                    }
                });
            }
        }

        private void handleMediaStateError(final String info) {
            orvActivityWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reuses the loading toast for the error text at short duration; if no code-4
                    // message ever arrived, the toast is null and the error is not shown.
                    if (mediaToast != null) {
                        mediaToast.cancel();
                        mediaToast.setText(info);
                        mediaToast.setDuration(Toast.LENGTH_SHORT);
                        mediaToast.show();
                    }
                }
            });
        }

    }

    /**
     * Only affects layout computed after the call, because the focus region is laid out once in
     * onCreate.
     */
    public void setFullScreenActive(boolean fullScreenActive) {
        this.fullScreenActive = fullScreenActive;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ArLog.d(TAG, "called onCreate");
        mARServiceControl = ARServiceControl.getInstance();
        // When the configuration check fails, super.onCreate still runs before finish because an
        // Activity must call it; the rest of the setup is skipped.
        if (!ArCameraApplication.checkTopParamValid()) {
            Log.e(TAG, "onCreate: You need to set top key and secret first");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // global exception handler
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getApplicationContext()));

        super.onCreate(savedInstanceState);
        // All three checks must pass; otherwise a not-supported toast is shown and the activity
        // finishes without any of the views or receivers below.
        if (ArCameraApplication.checkOsVersionSupported() && Platform.isPrepared() && ARServiceControl.isLibraryReady()) {
            /**
             * 初始化界面layout
             */
            setContentView(R.layout.activity_ar);
            /**
             * 拷贝算法数据文件至app缓存目录
             */
            initAirResource(this, this.getCacheDir().getPath());
            /**
             * 算法引用文件directory设置方式
             */
            mARServiceControl.init(this.getCacheDir().getPath());

            // Must come before the toolbar, focus-region and control-pad setup, which all read
            // screenWidthPixels, screenHeightPixels or screenDensity.
            initScreenParam();
            /**
             * 网络切换tips
             */
            initToast();

            checkHardwareSupport();
            /**
             * 获取相机视图
             */
            initCameraView();
            /**
             * 初始化网络状态监听
             */
            initNetworkReceiver();
            /**
             * 初始化视频播放控制栏
             */
            initMediaControlPad();
            /**
             * 初始化扫描线
             */
            initScanView();
            /**
             * 识别框位置设置
             */
            initFocusRegion();
            /**
             * 识别成功后的震动及音频播放
             */
            initEffectAndVibrator();
            /**
             * 初始化MoveOnScreen工具条
             */
            initMoveOnScreenToolBar();
            /**
             * 资源下载管理
             */
            initDownloaderManager();
            /**
             * 焦点跟随测试类
             */
            initFocusTest();
            /**
             * 初始化HandleMessage
             */
            initHandler();
            /**
             * 记录当前状态栏颜色
             */
            initStatusBarColor();
        } else {
            Toast.makeText(this, R.string.ar_toast_not_support, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void initStatusBarColor() {
        // getStatusBarColor exists only from API 21; on older devices the BLACK default is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = getWindow().getStatusBarColor();
        }
    }

    private void initHandler() {
        if (cameraView != null) {
            cameraView.initTrackHandler(new ARHandler(new WeakReference<>(this)));
        } else {
            Log.e(TAG, "initHandler: failed");
        }
    }

    private void initFocusTest() {
        // Runs only when enableFocusTest is true; it adds a 30%-opacity image to the root layout.
        if (enableFocusTest) {
            focusTest = new ImageView(this);
            focusTest.setImageDrawable(getResources().getDrawable(R.color.colorToast));
            focusTest.setAlpha(0.3f);
            RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.activity_main);
            relativeLayout.addView(focusTest);
        }
    }

    private void initEffectAndVibrator() {
        // MediaPlayer.create returns a prepared player, so onFirstTrackNFT and onFirstTrackAIR can
        // call start directly.
        soundEffect = MediaPlayer.create(this, R.raw.sound);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    private void vibrate() {
        vibrator.vibrate(pattern, -1);
    }

    private void hideToolBarStatusBarAndNavigationBar() {
        // setToolbarVisibility has an empty body in this class, so here only the window's
        // FLAG_FULLSCREEN changes unless a subclass overrides it.
        setToolbarVisibility(View.INVISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setStatusBarColor(int colorRef) {
        Window w = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint the status bar itself; the color is applied only on API 21 and later.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(colorRef);
        }
    }

    private void showToolBarMOS() {
        // Move-on-screen mode: a black status bar, the main toolbar hidden and the move-on-screen
        // toolbar shown; hideToolBarMOS reverses all three using the saved color.
        setStatusBarColor(getResources().getColor(android.R.color.black));
        setToolbarVisibility(View.INVISIBLE);
        toolbar_mos.setVisibility(View.VISIBLE);
    }

    private void hideToolBarMOS() {
        setStatusBarColor(statusBarColor);
        setToolbarVisibility(View.VISIBLE);
        toolbar_mos.setVisibility(View.INVISIBLE);
    }

    private void initMoveOnScreenToolBar() {
        toolbar_mos = (LinearLayout) this.findViewById(R.id.toolbar_mos);
        LinearLayout back = (LinearLayout) this.findViewById(R.id.back_mos);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) back.getLayoutParams();
        // Both the back area and the back button run the same handleBackAction.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleBackAction();
            }
        });
        Button backButton = (Button) this.findViewById(R.id.button_mos);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleBackAction();
            }
        });
        TextView text = (TextView) this.findViewById(R.id.text_mos);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) text.getLayoutParams();
        Log.i(TAG, "initMoveOnScreenToolBar: " + lp2.width + "," + lp1.leftMargin + "," + lp1.width);
        // Centers the title on the screen by removing the space already used by the back area.
        // Example: screen 1080, text width 300, back leftMargin 20 and width 100 give 540 - 150 -
        // 20 - 100 = 270. Assumes both widths are fixed sizes from the layout.
        lp2.leftMargin = screenWidthPixels / 2 - lp2.width / 2 - lp1.leftMargin - lp1.width;
        text.setLayoutParams(lp2);
        // Stays hidden until onDisappearNFT enters move-on-screen mode.
        toolbar_mos.setVisibility(View.INVISIBLE);
    }

    /**
     * Leaves move-on-screen mode and returns to scanning: restores the status bar, restarts the
     * scan line and corner animations, hides the video pad, tells the camera view to turn back,
     * restarts tracking and shows the watermark again.
     */
    private void handleBackAction() {
        hideToolBarMOS();
        startScan();
        restoreFocusRegionAnimations();
        setMediaControlPadVisibility(View.INVISIBLE);
        if (cameraView != null) {
            cameraView.turnBack();
        }
        Session.getInstance().startTracking();
        MagicAR.showWaterMask(true);
    }

    public void loadWebView(String title, String url) {
        // WebViewActivity reads the page through the "title" and "url" extras.
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 拷贝Air资源文件
     */
    private void initAirResource(final Context context, final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetCopyUtil copyUtil = new AssetCopyUtil(context);
                // Copies one detector configuration file from assets into the cache directory
                // passed to mARServiceControl.init.
                copyUtil.copyFile("AirDetect/cascadeClassConfig.xml", filePath + "/cascadeClassConfig.xml");
            }
        }).start();
    }

    private void showCamera() {
        // Without permission it only requests it; onRequestPermissionsResult handles only refusal,
        // so the camera is connected by a later showCamera call once permission is held.
        if (!CameraPermissionHelper.hasCameraPermission(this)) {
            CameraPermissionHelper.requestCameraPermission(this);
        } else {
            Log.i(TAG, "CAMERA permission has already been granted. Displaying camera preview.");
            Session.getInstance().connectCamera(screenWidthPixels, screenHeightPixels, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        // Checks the current permission state rather than the results array, so requestCode and
        // results are not read.
        if (!CameraPermissionHelper.hasCameraPermission(this)) {
            Toast.makeText(this, R.string.ar_camera_inactive,
                    Toast.LENGTH_LONG).show();
            if (!CameraPermissionHelper.shouldShowRequestPermissionRationale(this)) {
                // Permission denied with checking "Do not ask again".
                CameraPermissionHelper.launchPermissionSettings(this);
            }
            // The activity finishes after any refusal; for a "do not ask again" refusal the
            // settings screen is opened first.
            finish();
            Log.i(TAG, "CAMERA permission was NOT granted.");
        }
    }

    private boolean isScanStart() {
        return scanStart;
    }

    /**
     * Does nothing while the overlay is hidden; scanStart keeps an animator that is already
     * running from being started again.
     */
    private void startScan() {
        if (!uiVisible) {
            return;
        }
        if (animator != null && !scanStart) {
            animator.start();
            scanStart = true;
        }
        if (scanView != null) {
            scanView.setVisibility(View.VISIBLE);
        }
    }

    private void stopScan() {
        // Animator.pause exists only from API 19; on older devices the animator keeps running, but
        // the line is hidden and scanStart is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator.pause();
        }
        scanStart = false;
        if (scanView != null) {
            scanView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Kept in a field so onDestroy can remove this exact listener.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
    /**
     * lastScanDirection is true while the line moves down; lastScanLinePos is the previous
     * animated value used to detect a turn.
     */
    private boolean lastScanDirection = false;
    private float lastScanLinePos = 0;

    private void initAnimator(int fromY, int toY) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes both images at a quarter of their width and height, so one
        // sixteenth of the pixels.
        options.inSampleSize = 4;
        scanDown = BitmapFactory.decodeResource(getResources(), R.drawable.scan_down, options);
        scanUp = BitmapFactory.decodeResource(getResources(), R.drawable.scan_up, options);

        // Moves the line by translationY. initScanView passes -lineHeight to screenHeight, so on a
        // 1920-pixel screen the 320-pixel line runs from -320, just above the top edge, down to
        // 1920 and back.
        animator = ObjectAnimator.ofFloat(scanView, "translationY", fromY, toY);
        animator.setRepeatMode(ObjectAnimator.REVERSE);//设置重复模式
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        lastScanLinePos = fromY;
        animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cur = (Float) animation.getAnimatedValue();
                // The image is swapped only when the direction changes: scan_down while the value
                // rises, scan_up while it falls, so each frame does not reset the bitmap.
                boolean curDirection = cur > lastScanLinePos;
                lastScanLinePos = cur;
                if (curDirection != lastScanDirection) {
                    lastScanDirection = curDirection;
                    scanView.setImageBitmap(lastScanDirection ? scanDown : scanUp);
                }
            }
        };
        animator.addUpdateListener(animatorUpdateListener);
        animator.setDuration(SCAN_ANIMATION_DURATION);
    }

    private void initFocusRegion() {
        showCons = (RelativeLayout) this.findViewById(R.id.showCons);

        /**
         * 获取到的屏幕宽和高没有考虑状态栏, 所以高应该是height-status_height才是全屏
         */
        int width = screenWidthPixels;
        int height = screenHeightPixels;
        ArLog.d(TAG, "initFocusRegion: " + width + ", " + height);
        statusHeight = ScreenUtils.getStatusBarHeight(this);
        // In windowed mode the usable height excludes the status bar; the same choice decides the
        // height sent to setFocusRegion below.
        if (!fullScreenActive) {
            height = height - statusHeight;
        }
        // Example: width 1080, height 1920, status bar 72 gives height 1848 and a sum of 2928, so
        // iconMeasure 73, region width 2928/3 = 976 and region height 5856/5 = 1171.
        iconMeasure = (width + height) / 40;
        focusRegionWidth = (width + height) / 3;
        focusRegionHeight = (width + height) * 2 / 5;
        // Rounds each size up to an even value (1171 becomes 1172), so the halves given to
        // FocusRegionAnimation and the centering divisions come out exact.
        if (focusRegionWidth % 2 != 0) {
            focusRegionWidth += 1;
        }
        if (focusRegionHeight % 2 != 0) {
            focusRegionHeight += 1;
        }
        ArLog.d(TAG, "initFocusRegion iconMeasure=" + iconMeasure
                + ", focusRegionWidth=" + focusRegionWidth);

        topLeftCorner = new ImageView(this);
        topLeftCorner.setImageDrawable(getResources().getDrawable(R.drawable.con1));
        RelativeLayout.LayoutParams conParamsTopLeft = new RelativeLayout.LayoutParams(iconMeasure, iconMeasure);
        // Corners are placed by margins inside showCons; with the numbers above the region's
        // top-left is (52, 338), and right and bottom corners are pulled in by iconMeasure so each
        // icon ends on the region edge, e.g. right leftMargin 1028 - 73 = 955.
        conParamsTopLeft.leftMargin = (width - focusRegionWidth) / 2;
        conParamsTopLeft.topMargin = (height - focusRegionHeight) / 2;
        showCons.addView(topLeftCorner, conParamsTopLeft);
        // The region's top-left is stored for updateBubblePos, which offsets bubble anchors by it.
        focusRegionX = conParamsTopLeft.leftMargin;
        focusRegionY = conParamsTopLeft.topMargin;
        topRightCorner = new ImageView(this);
        topRightCorner.setImageDrawable(getResources().getDrawable(R.drawable.con2));
        RelativeLayout.LayoutParams conParamsTopRight = new RelativeLayout.LayoutParams(iconMeasure, iconMeasure);
        conParamsTopRight.leftMargin = (width + focusRegionWidth) / 2 - iconMeasure;
        conParamsTopRight.topMargin = (height - focusRegionHeight) / 2;
        showCons.addView(topRightCorner, conParamsTopRight);

        bottomLeftCorner = new ImageView(this);
        bottomLeftCorner.setImageDrawable(getResources().getDrawable(R.drawable.con3));
        RelativeLayout.LayoutParams conParamsBottomLeft = new RelativeLayout.LayoutParams(iconMeasure, iconMeasure);
        conParamsBottomLeft.leftMargin = (width - focusRegionWidth) / 2;
        conParamsBottomLeft.topMargin = (height + focusRegionHeight) / 2 - iconMeasure;
        showCons.addView(bottomLeftCorner, conParamsBottomLeft);

        bottomRightCorner = new ImageView(this);
        bottomRightCorner.setImageDrawable(getResources().getDrawable(R.drawable.con4));
        RelativeLayout.LayoutParams conParamsBottomRight = new RelativeLayout.LayoutParams(iconMeasure, iconMeasure);
        conParamsBottomRight.leftMargin = (width + focusRegionWidth) / 2 - iconMeasure;
        conParamsBottomRight.topMargin = (height + focusRegionHeight) / 2 - iconMeasure;
        showCons.addView(bottomRightCorner, conParamsBottomRight);

        tips = new TextView(this);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tips.setTextColor(getResources().getColor(android.R.color.white));
        tips.setGravity(Gravity.CENTER);
        showScanTips();
        // The tips box is ten icons wide and centered under the region. With iconMeasure 73: width
        // 730, leftMargin 540 - 365 = 175, topMargin 1437 + 109 = 1546.
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(iconMeasure * 10, iconMeasure);
        tipsParams.leftMargin = width / 2 - iconMeasure * 5;
        tipsParams.topMargin = conParamsBottomLeft.topMargin + iconMeasure * 3 / 2;
        showCons.addView(tips, tipsParams);

        nearFarTipsText = (TextView) this.findViewById(R.id.nearFarTipsText);
        nearFarTipsText.setGravity(Gravity.CENTER);
        // The near/far text gets the same position and size as the scan tips.
        nearFarTipsText.setLayoutParams(tipsParams);

        // The service receives the region with the frame size it was laid out in: full screen
        // height when fullScreenActive, otherwise height minus the status bar, matching the height
        // used above.
        if (fullScreenActive) {
            mARServiceControl.setFocusRegion(
                    conParamsTopLeft.leftMargin,
                    conParamsTopLeft.topMargin,
                    focusRegionWidth,
                    focusRegionHeight,
                    screenWidthPixels, screenHeightPixels);
        } else {
            mARServiceControl.setFocusRegion(
                    conParamsTopLeft.leftMargin,
                    conParamsTopLeft.topMargin,
                    focusRegionWidth,
                    focusRegionHeight,
                    screenWidthPixels, screenHeightPixels - statusHeight);
        }

        // Receives the half sizes of the region, which are exact because both sizes were made
        // even.
        focusRegionAnimation = new FocusRegionAnimation(
                topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner,
                tips, focusRegionWidth / 2, focusRegionHeight / 2);
    }

    private void startFocusRegionAnimations() {
        if (focusRegionAnimation != null) {
            focusRegionAnimation.startAnimations();
        }
    }

    private void restoreFocusRegionAnimations() {
        if (focusRegionAnimation != null) {
            focusRegionAnimation.restoreAnimations();
        }
    }

    private int getFocusRegionX() {
        return focusRegionX;
    }

    private int getFocusRegionY() {
        return focusRegionY;
    }

    /**
     * When false, startScan, showToast and hideToast all return without changing anything.
     */
    private boolean uiVisible = true;

    /**
     * Returns false and changes nothing if showCons, nearFarTipsText or scanView is still null,
     * for example when onCreate ended early.
     */
    public boolean setUIVisibility(int visibility) {
        if (showCons != null && nearFarTipsText != null && scanView != null) {
            showCons.setVisibility(visibility);
            nearFarTipsText.setVisibility(visibility);
            scanView.setVisibility(visibility);
            toast.setVisibility(visibility);
            uiVisible = (visibility == View.VISIBLE);
            return true;
        }
        return false;
    }

    private void initCameraView() {
        cameraView = (FireEyeSurfaceView) this.findViewById(R.id.camera_view);
    }

    private void initScreenParam() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        screenDensity = dm.density;
        // These are the raw display metrics; initFocusRegion subtracts the status bar separately
        // when not in full-screen mode.
        screenWidthPixels = dm.widthPixels;
        screenHeightPixels = dm.heightPixels;
    }

    private void initToast() {
        toast = (LinearLayout) this.findViewById(R.id.network_toast);
        toastText = (TextView) this.findViewById(R.id.network_text);
        toastClose = (RelativeLayout) this.findViewById(R.id.network_close);
        toast.setVisibility(View.INVISIBLE);//Toast默认是隐藏的
        // A one-second fade-in from alpha 0 to 1, replayed by every showToast call.
        toastAnimation = new AlphaAnimation(0, 1);//Toast的动画是从不可见到可见
        toastAnimation.setDuration(1000);//动画的时间为1s

        toastClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every event on the close view so it receives ACTION_UP; on release it
                // calls performClick to keep the normal click behavior and hides the banner.
                if (v.getId() == R.id.network_close) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;

                        case MotionEvent.ACTION_UP:
                            v.performClick();
                            toast.setVisibility(View.INVISIBLE);
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Three cases: a mobile or other non-WiFi network shows a banner that hides itself
            // after 5 s and keeps detection requests on; no network (-1) shows a banner that stays
            // and turns detection requests off; WiFi hides the banner and turns them on.
            netType = NetUtils.getActiveNetworkInfo(getApplicationContext());
            if (netType != ConnectivityManager.TYPE_WIFI && netType != -1) {
                showToast(R.string.ar_toast_not_wifi, true);
                mARServiceControl.enableDetectRequest(true);
            } else if (netType == -1) {
                showToast(R.string.ar_toast_no_network, false);
                mARServiceControl.enableDetectRequest(false);
            } else {
                hideToast();
                mARServiceControl.enableDetectRequest(true);
            }
        }
    };

    /**
     * Each method moves its UI change onto the UI thread; the checking step does nothing, and
     * updateDone hides the progress text whether or not there was an update.
     */
    private DownloaderManager.UpdateCallback updateCallback = new DownloaderManager.UpdateCallback() {
        @Override
        public void startCheckingNetWork() {
        }

        @Override
        public void startUpdate() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The text is reset to "0%" before the view is shown, so an earlier run's last
                    // value is never visible.
                    updateDownloadProgressText("0%");
                    setDownloadProgressVisible(View.VISIBLE);
                }
            });
        }

        @Override
        public void updateProgress(final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateDownloadProgressText(progress + "%");
                }
            });
        }

        @Override
        public void updateDone(boolean hasUpdate) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setDownloadProgressVisible(View.INVISIBLE);
                }
            });
        }
    };

    private void initNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once and sets netType and the banner right away.
        registerReceiver(receiver, filter);
    }

    public void showToast(int res, boolean time) {
        if (!uiVisible) {
            return;
        }
        // Removes any pending auto-hide first, so an earlier 5-second timer cannot hide this new
        // message early.
        mHandler.removeCallbacks(runnable);

        // Hiding and then showing again with the animation makes a new message fade in even when
        // the banner was already visible.
        toast.setVisibility(View.INVISIBLE);
        toastText.setText(res);
        toast.setBackgroundColor(getResources().getColor(R.color.colorToast));
        toast.startAnimation(toastAnimation);
        toast.setVisibility(View.VISIBLE);
        if (time) {
            // Only messages shown with time true hide themselves, after 5000 ms, through runnable.
            mHandler.postDelayed(runnable, 5000);
        }
        ArLog.d(TAG, "show Toast:" + getResources().getText(res));
    }

    private void showToast(int res, boolean time, int color) {
        if (!uiVisible) {
            return;
        }
        showToast(res, time);
        // The color argument is a color resource id, applied after the base method sets the
        // default colorToast background.
        toast.setBackgroundColor(getResources().getColor(color));
    }

    private void hideToast() {
        if (!uiVisible) {
            return;
        }
        toast.setVisibility(View.INVISIBLE);
    }

    /**
     * Created during field initialization on the thread that constructs the activity, which is the
     * main thread, so runnable runs where views may be changed.
     */
    private Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The auto-hide uses GONE, while the other hide paths use INVISIBLE.
            toast.setVisibility(View.GONE);
        }
    };

    private void initMediaControlPad() {
        mediaControlPad = (LinearLayout) this.findViewById(R.id.mediaControlPad);
        progressText = (TextView) this.findViewById(R.id.progressText);
        duration = (TextView) this.findViewById(R.id.duration);

        initPlayButton();
        initFullScreenButton();
        initSeekBar();
        // The pad stays hidden until onClickMediaControlPad shows it.
        mediaControlPad.setVisibility(View.INVISIBLE);
    }

    private void initPlayButton() {
        playButton = (Button) this.findViewById(R.id.playButton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaControl mediaControl = cameraView.getVideoControl();
                // The button shows the action the next tap will perform: while playing it switches
                // to the play icon and pauses; while paused it switches to the pause icon and
                // resumes.
                if (mediaControl.getMediaPlayer().isPlaying()) {
                    playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play));
                    //正在播放则暂停
                    mediaControl.pause();
                }
                else {
                    playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));
                    //暂停中则继续播放
                    mediaControl.resume();
                }
            }
        });
    }

    private void initDownloaderManager() {
        downloadProgress = (TextView) this.findViewById(R.id.downloadTipsText);
        downloadProgress.setVisibility(View.INVISIBLE);
        DownloaderManager.getInstance();
    }

    private void initFullScreenButton() {
        fullScreenButton = (Button) this.findViewById(R.id.fullScreen);
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换视频全屏状态
                isVideoFullScreen = !isVideoFullScreen;
                if (isVideoFullScreen) {
                    fullScreenButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullreturn));
                    //隐藏工具栏和状态栏
                    hideToolBarStatusBarAndNavigationBar();
                    //全屏的视频界面
                    moveMediaControlBarToLandscapeMode();
                    toolbar_mos.setVisibility(View.INVISIBLE);
                    //隐藏Toast
                    if (toast != null) {
                        toast.setVisibility(View.INVISIBLE);
                    }
                    cameraView.setDisplayModeFor2D(1);
                }
                //退出全屏
                else {
                    fullScreenButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscreen));
                    // The window flag is cleared only when the activity does not run in
                    // full-screen mode anyway.
                    if (!fullScreenActive) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    moveMediaControlBarToPortraitMode();
                    toolbar_mos.setVisibility(View.VISIBLE);
                    cameraView.setDisplayModeFor2D(0);
                }
            }
        });
    }

    private void initSeekBar() {
        seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek target is the bar's fraction of the total duration. Example: progress
                // 25 of max 100 with duration 200000 ms seeks to 50000 ms; a zero duration means
                // there is nothing to seek and is skipped.
                final float progress = (float) seekBar.getProgress() / seekBar.getMax();
                MediaControl mediaControl = cameraView.getVideoControl();
                final int totalDuration = mediaControl.getDuration();
                if (totalDuration != 0) {
                    mediaControl.getMediaPlayer().seekTo((int) (totalDuration * progress));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSeekBar((int) (totalDuration * progress));
                        }
                    });
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                final float pro = (float) progress / seekBar.getMax();
                MediaControl mediaControl = cameraView.getVideoControl();
                final int totalDuration = mediaControl.getDuration();
                // Programmatic setProgress from updateSeekBar also reaches this method with
                // fromUser false, so only user drags seek the player.
                if (fromUser) {
                    mediaControl.getMediaPlayer().seekTo((int) (totalDuration * pro));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSeekBar((int) (totalDuration * pro));
                        }
                    });
                }
            }
        });
    }

    private void moveMediaControlBarToLandscapeMode() {
        if (mediaControlPad != null) {
            // Turns the pad 90 degrees and moves it to the screen edge with a 10 dp margin.
            // Example: density 3, pad height 150, screen 1080x1920 gives translationY 30 + 75 -
            // 960 = -855 and translationX 30 + 75 - 540 = -435.
            int mediaControlPadHeight = mediaControlPad.getHeight();
            mediaControlPad.setRotation(90);
            mediaControlPad.setTranslationY(10 * screenDensity + mediaControlPadHeight / 2 - screenHeightPixels / 2);
            mediaControlPad.setTranslationX(10 * screenDensity + mediaControlPadHeight / 2 - screenWidthPixels / 2);
        }
    }

    private void moveMediaControlBarToPortraitMode() {
        if (mediaControlPad != null) {
            // Resets the rotation and both translations to zero, undoing the landscape placement.
            mediaControlPad.setRotation(0);
            mediaControlPad.setTranslationY(0);
            mediaControlPad.setTranslationX(0);
        }
    }

    private void updateProgressText(int position) {
        if (progressText != null) {
            progressText.setText(millisecondToTimeString(position));
        }
    }

    private void updateSeekBar(int position) {
        if (seekBar != null) {
            int totalDuration = cameraView.getVideoControl().getDuration();
            int maxSeekBar = seekBar.getMax();

            if (totalDuration != 0) {
                // Maps a playback position onto the bar. Example: position 50000 ms of 200000 ms
                // with max 100 gives progress 25; with a zero duration the bar is left unchanged.
                int progress = (int) ((float) position / totalDuration * maxSeekBar);
                seekBar.setProgress(progress);
            }
        }
    }

    private String millisecondToTimeString(int milliSeconds) {
        // Example: 125000 ms becomes 125 s and then "02:05". Minutes are not capped, so 3725000 ms
        // becomes "62:05"; Locale.US keeps ASCII digits.
        int seconds = milliSeconds / 1000;

        int minute = seconds / 60;
        seconds = seconds % 60;

        return String.format(Locale.US, "%02d:%02d", minute, seconds);
    }

    private void updateDuration(int totalDuration) {
        if (duration != null) {
            duration.setText(millisecondToTimeString(totalDuration));
        }
    }

    private void setMediaControlPadVisibility(int status) {
        if (mediaControlPad != null) {
            mediaControlPad.setVisibility(status);
        }
    }

    public void onClickMediaControlPad() {
        if (mediaControlPad == null) {
            return;
        }

        // isShown is also false when an ancestor is hidden, in which case a tap sets the pad
        // VISIBLE.
        if (mediaControlPad.isShown()) {
            mediaControlPad.setVisibility(View.INVISIBLE);
        } else {
            mediaControlPad.setVisibility(View.VISIBLE);
        }
    }

    private void initScanView() {
        scanView = (ImageView) this.findViewById(R.id.scan_line);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scanView.getLayoutParams();
        // The scan line is one sixth of the screen height, and the animation starts one line
        // height above the top.
        layoutParams.height = ScreenUtils.getScreenHeight(this) / 6;
        scanView.setLayoutParams(layoutParams);
        initAnimator(-1 * layoutParams.height, ScreenUtils.getScreenHeight(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning and tracking stop before the camera view pauses.
        stopScan();
        Session.getInstance().stopTracking();
        ArLog.d(TAG, "onPause start");
        if (cameraView != null) {
            cameraView.onPause();
        }
        ArLog.d(TAG, "onPause finish");
    }

    private boolean enableFocusTest = false;
    private ImageView focusTest = null;
    private boolean scanStart = false;

    @Override
    protected void onResume() {
        super.onResume();
        ArLog.d(TAG, "onResume start");

        // When the camera view's isLastStateRenderingAndMarkerNotTracking check holds, the overlay
        // is put back into scanning state: scan line, corner animations, watermark and a hidden
        // video pad.
        if (cameraView != null && cameraView.isLastStateRenderingAndMarkerNotTracking()) {
            startScan();
            restoreFocusRegionAnimations();
            MagicAR.showWaterMask(true);
            setMediaControlPadVisibility(View.INVISIBLE); //隐藏视频控制栏
        }

        // showCamera either connects the camera or asks for permission; the callbacks are
        // registered again on every resume.
        showCamera();
        if (cameraView != null) {
            cameraView.onResume();
            cameraView.setOnRecognizeCallback(this);
            cameraView.setOnMediaCallback(this);
            cameraView.setOnWebViewCallback(this);
        }
        Session.getInstance().startTracking();
        ArLog.d(TAG, "onResume finish");
    }

    @Override
    protected void onStop() {
        ArLog.d(TAG, "onStop start");
        super.onStop();
        stopScan();
        // resetUIState sets lastNoResultFlag to -1, so the next no-result flag (0 or 1) counts as
        // a change and redraws the tips; it also clears bubbleReady so a new recognition creates
        // the bubble again.
        resetUIState();
        Session.getInstance().stopTracking();

        if (cameraView != null) {
            cameraView.onStop();
        }
        // The camera is disconnected here and reconnected through showCamera in onResume.
        Session.getInstance().disconnectCamera();

        ArLog.d(TAG, "onStop finish");
    }

    @Override
    protected void onDestroy() {
        ArLog.d(TAG, "onDestroy: start");
        super.onDestroy();
        //2. 注销网络广播
        if (receiver != null) {
            // unregisterReceiver throws when the receiver was never registered, as happens when
            // onCreate finished early, so the exception is only logged.
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                ArLog.d(TAG, "onDestroy:" + e);
            }
        }

        //3.释放播放音乐的资源
        if (soundEffect != null) {
            soundEffect.stop();
            soundEffect.release();
            soundEffect = null;
        }

        //4.释放摄像机
        if (cameraView != null) {
            cameraView.onDestroy();
            cameraView = null;
        }

        if (mARServiceControl != null) {
            mARServiceControl.destroy();
            mARServiceControl = null;
        }

        //8.释放ValueAnimator
        if (animator != null) {
            // The animator is ended, stripped of its listeners and cancelled before the reference
            // is dropped, so no further update reaches scanView.
            animator.end();
            animator.removeUpdateListener(animatorUpdateListener);
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }

        //9.销毁单例
        ARServiceControl.deleteInstance();
        Session.deleteInstance();

        ArLog.d(TAG, "onDestroy: finish");
    }

    /**
     * 检查硬件支持与否
     */
    private void checkHardwareSupport() {
        // CPU_ABI is the device's primary ABI; for x86 and x86_64 a dialog is shown whose button
        // finishes the activity, and touching outside it does not close it.
        String cpuAbi = android.os.Build.CPU_ABI;
        if (cpuAbi.equals("x86_64") || cpuAbi.equals("x86")) {
            initUnsupportDialog(cpuAbi);
        }
    }

    /**
     * 初始化硬件信息不支持弹框
     */
    private void initUnsupportDialog(final String cpuAbi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("unsupport CPU_ABIS" + ":" + cpuAbi).setPositiveButton(R.string.ar_go_on, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        unsupportDialog = builder.create();
        unsupportDialog.setCanceledOnTouchOutside(false);
        unsupportDialog.show();
    }

    /**
     * 更新下载进度文字
     */
    public void updateDownloadProgressText(String status) {
        // Called from updateCallback on the UI thread with texts such as "0%" or "42%".
        downloadProgress.setText(status);
    }

    public void setDownloadProgressVisible(int visibility) {
        if (downloadProgress != null) {
            downloadProgress.setVisibility(visibility);
        }
    }

    /**
     * True between createBubble and destroyBubble; it keeps a second bubble from being created and
     * makes updateBubblePos do nothing when there is no bubble.
     */
    private boolean bubbleReady = false;

    private void createBubble() {
        // Returns early, so repeated first-track events create only one bubble.
        if (bubbleReady) return;
        MagicAR.createBubble();
        updateBubbleText();
        bubbleReady = true;
    }

    private void destroyBubble() {
        if (bubbleReady) {
            MagicAR.destroyBubble();
            bubbleReady = false;
        }
    }

    private void updateBubbleText() {
        final Bitmap[] bitmaps = getBubbleBitmaps();
        // getBubbleBitmaps returns null in this class, so nothing is sent unless a subclass
        // supplies bitmaps.
        if (bitmaps == null) {
            return;
        }
        for (int i = 0; i < bitmaps.length; ++i) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap != null) {
                // The buffer is rowBytes times height, which includes any row padding, and its
                // backing array is passed along with the bitmap's width and height.
                ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
                bitmap.copyPixelsToBuffer(byteBuffer);
                MagicAR.updateBubbleText(byteBuffer.array(), bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    private void updateBubblePos(final DetectedObject detectedObject) {
        if (!bubbleReady) return;

        // Maps detection coordinates to screen coordinates with the axes swapped. Example: scale
        // 2, deflate 1, focus height 400, bottom 300, top 200, left 50 gives convertHeightUnit
        // 100, convertedY 200 + 100 = 300, x = 300 + 52 = 352 and y = 100 + 338 = 438 for a region
        // at (52, 338).
        float scaleRatio = ARServiceControl.getInstance().getScaleRatio() * ARServiceControl.getInstance().getDeflateRatio();
        float convertHeightUnit = ARServiceControl.getInstance().getFocusHeight() / ARServiceControl.getInstance().getDeflateRatio() - detectedObject.bottom_;
        float convertedY = convertHeightUnit * scaleRatio + (detectedObject.bottom_ - detectedObject.top_) * scaleRatio / 2;
        int x = (int) (convertedY + getFocusRegionX());
        int y = (int) (detectedObject.left_ * scaleRatio) + getFocusRegionY();

        MagicAR.setBubbleAnchorPos(x, y);
    }

    // ##################AIRUI##################################################################################

    private void showResultTips(int flag) {
        // Flag 1 shows the no-result text; 0 and any other value show the normal scan tips.
        switch (flag) {
            case 1: {
                showNoResultTips();
                break;
            }
            case 0:
            default: {
                showScanTips();
                break;
            }
        }
    }

    protected void setScanTips(int res) {
        if (tips != null) {
            tips.setText(res);
        }
    }

    public void showScanTips() {
        setScanTips(R.string.ar_scan_tips);
    }

    public void showNoResultTips() {
        setScanTips(R.string.ar_no_result);
    }

    private int lastNoResultFlag = 0;
    /**
     * Posts a UI update only when the flag changes; the posted code reads the field when it runs,
     * so it shows the newest flag even if the flag changed again before it ran.
     */
    private void resetNoResultTips(int flag) {
        if (flag != lastNoResultFlag) {
            lastNoResultFlag = flag;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResultTips(lastNoResultFlag);
                }
            });
        }
    }

    // ###############################################################################################

    private void showNearFarTips(int flag) {
        // Flag 1 shows the too-near text, 2 the too-far text; 0 and any other value clear it.
        switch (flag) {
            case 1: {
                showNearTips();
                break;
            }
            case 2: {
                showFarTips();
                break;
            }
            case 0:
            default: {
                resetNearFarTips();
                break;
            }
        }
    }

    protected void setNearFarTips(int res) {
        if (nearFarTipsText != null) {
            nearFarTipsText.setText(res);
        }
    }

    private void resetNearFarTips() {
        if (nearFarTipsText != null) {
            nearFarTipsText.setText("");
        }
    }

    public void showNearTips() {
        setNearFarTips(R.string.ar_too_near);
    }

    public void showFarTips() {
        setNearFarTips(R.string.ar_too_far);
    }

    private int lastNearFarFlag = 0;
    /**
     * Same change-only rule as resetNoResultTips, using lastNearFarFlag.
     */
    private void recognizeNearFarTips(int flag) {
        if (flag != lastNearFarFlag) {
            lastNearFarFlag = flag;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNearFarTips(lastNearFarFlag);
                }
            });
        }
    }

    /**
     * Returns null here, which makes updateBubbleText send nothing; subclasses can override it to
     * supply bubble images.
     */
    protected Bitmap[] getBubbleBitmaps() {
        return null;
    }

    protected int getMaxBubbleCount() {
        return MagicAR.getBubbleCount();
    }

    private void resetUIState() {
        lastNoResultFlag = -1;
        bubbleReady = false;
    }

    @Override
    public void onFirstTrackNFT(TrackResult result) {
        // The sound starts on the calling thread, while the corner animation, the 40 ms vibration
        // and stopping the scan are posted to the UI thread.
        soundEffect.start();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startFocusRegionAnimations();
                vibrate();
                stopScan();
            }
        });
    }

    @Override
    public void onDisappearNFT() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After the target is lost, a target marked always-show that is not a model
                // switches to move-on-screen mode with scanning kept off; otherwise download
                // progress is hidden and scanning resumes.
                if (cameraView.isCurrentTargetAlwaysShow() && !cameraView.isCurrentShowObjsModel()) {
                    showToolBarMOS();
                } else {
                    setDownloadProgressVisible(View.INVISIBLE);
                    restoreFocusRegionAnimations();
                    startScan();
                }
            }
        });
    }

    @Override
    public void onFirstTrackAIR(final DetectedObject detectedObject) {
        if (detectedObject != null) {
            soundEffect.start();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startFocusRegionAnimations();
                    vibrate();
                    stopScan();
                }
            });
            // A bubble is created only for objects whose label equals this string ignoring case;
            // other labels get only the sound, vibration and animation.
            if (detectedObject.label_.equalsIgnoreCase("tmjl")) {
                createBubble();
            }
        }
    }

    @Override
    public void onTrackingAIR(DetectedObject detectedObject) {
        if (detectedObject != null) {
            // Bubble positions follow only objects with the same label; updateBubblePos also does
            // nothing until createBubble has run.
            if (detectedObject.label_.equalsIgnoreCase("tmjl")) {
                updateBubblePos(detectedObject);
            }
        }
    }

    @Override
    public void onDisappearAIR() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restoreFocusRegionAnimations();
                startScan();
            }
        });
        // Runs on the calling thread, not posted, and is harmless when no bubble exists because
        // destroyBubble checks bubbleReady.
        destroyBubble();
    }

    @Override
    public void onRecognizeNoResult(int flag) {
        resetNoResultTips(flag);
    }

    @Override
    public void onRecognizeNearFarTips(int flag) {
        recognizeNearFarTips(flag);
    }

    @Override
    public void onUpdateMediaControlPad() {
        // The pad is refreshed only while the shown object is a video in move-on-screen mode;
        // duration, position text and seek bar are then read and set together on the UI thread.
        if (cameraView.isCurrentShowObjsVideo() && cameraView.isCurrentShowObjsMoveOnScreen()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediaControl mediaControl = cameraView.getVideoControl();
                    updateDuration(mediaControl.getDuration());
                    updateProgressText(mediaControl.getPosition());
                    updateSeekBar(mediaControl.getPosition());
                }
            });
        }
    }

    @Override
    public void onWebViewLoad(String title, String url) {
        loadWebView(title, url);
    }

    /**
     * Empty in this class, so the calls in the full-screen and move-on-screen paths change nothing
     * here unless a subclass overrides it.
     */
    public void setToolbarVisibility(int visibility) {
    }
}
