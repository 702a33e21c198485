/*
 * Launch screen that closes itself once startup is done. A duplicate launch, or a return to the
 * front after the first splash has closed, finishes at once. Otherwise it shows its layout and
 * subscribes to EventBus. If the privacy policy is not yet agreed or this isn't a cold boot, it
 * also starts Booter.normalBoot itself. It closes on the Booter listener callback, a
 * BootFinishEvent or an OpenLoginPageEvent.
 */
package com.briretec.inspect.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briretec.boottask.BootLogger;
import com.briretec.inspect.boot.Booter;
import com.briretec.inspect.eventbus.OpenLoginPageEvent;
import com.briretec.inspect.privacy.PrivacyPolicyCheckUtils;
import com.selvodor.inspection.R;

import de.greenrobot.event.EventBus;

public class SplashActivity extends Activity {

    public static final String TAG = "SplashActivity";
    public static final String GUIDE_PREFERENCE = "guide.preferences";
    public static final String GUIDE_IS_FIRST = "is_first";
    private static final long SPLASH_SCREEN_TIME = 30000;
    public static final int START_MAIN = 0;
    public static final int START_WEB = 3;
    public static final int START_DETAIL = 1;
    public static final int START_ORDER = 2;
    /**
     * Static, so it outlives each splash instance within the process; finish sets it to true.
     */
    private static boolean sInited = false;
    private boolean advertiseFinished = false;
    private boolean asyncTasksFinished = false;
    private boolean utAppeared = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 已初始化后被带到前台，或不是任务根且由启动入口打开时，直接关闭闪屏页
        Intent intent = getIntent();
        if (intent != null) {
            if (((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 && sInited)
                    || (!isTaskRoot() && Intent.ACTION_MAIN.equals(intent.getAction()))) {
                finish();
                return;
            }
        }
        setContentView(R.layout.selvodor_launch_splash);
        // Registered only after the early return, so splash instances that close at once never
        // subscribe.
        EventBus.getDefault().register(this);
        // 未同意隐私政策或非冷启动时，直接执行启动流程
        if (!PrivacyPolicyCheckUtils.getInstance().isAlreadyAgreePrivacyPolicy() || !Booter.isColdBoot()) {
            Booter.addBootFinishListener(mBootListener);
            Booter.normalBoot();
        }
    }

    private Booter.BootListener mBootListener = new Booter.BootListener() {
        @Override
        public void onBootFinished() {
            finish();
        }
    };

    /**
     * By the EventBus naming rule, onEvent runs on the posting thread and onEventMainThread on the
     * main thread.
     */
    public void onEvent(Booter.BootFinishEvent event) {
        BootLogger.i(TAG, "BootFinishEvent");
        finish();
    }

    public void onEventMainThread(OpenLoginPageEvent event) {
        BootLogger.i(TAG, "event");
        finish();
    }

    @Override
    public void finish() {
        this.overridePendingTransition(com.uc.alijkwebview.R.anim.push_left_in,
                com.uc.alijkwebview.R.anim.push_left_out);
        sInited = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        BootLogger.i(TAG, this + " onDestroy, taskId:" + getTaskId());
        Booter.removeBootFinishListener(mBootListener);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private String getPageName() {
        return "Page_Selvodor_Splash";
    }


}
