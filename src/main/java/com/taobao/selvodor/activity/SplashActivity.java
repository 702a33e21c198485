/*
 * Launch screen that waits for privacy-policy consent, then starts launch tasks through
 * LaunchManager and listens for their sticky LaunchEvents on EventBus. Leaving the screen is gated
 * by two flags: asyncTasksFinished, set by the "init" event or when LaunchManager had already
 * finished, and advertiseFinished, set by the ad callback, a disabled ad, a 30 s overrun or a
 * request code 1 result. gotoPortalActivity returns until both flags are true. It then checks
 * login, and either opens a configured login screen, triggers auto login, or logs into IM and
 * hands off to a merchant entry. Otherwise startPortalActivity opens the guide or portal page,
 * possibly stacking a page for a deep-link url. finish commits load time measured from onCreate.
 */
package com.taobao.selvodor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.im.helper.ImManager;
import com.taobao.selvodor.impl.AdvertiseInfoProcess;
import com.taobao.selvodor.launch.LaunchEvent;
import com.taobao.selvodor.launch.LaunchManager;
import com.taobao.alijk.launch.R;
import com.taobao.selvodor.launch.TimeTracker;
import com.taobao.selvodor.launch.task.MtopLaunchTask;
import com.briretec.inspect.privacy.PrivacyPolicyCheckUtils;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.selvodor.trackBuried.performance.TimeProfiler;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.selvodor.view.AdvertiseSplashView;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.Login;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;

public class SplashActivity extends Activity {
    public final static String TAG = "SplashActivity";
    /**
     * Thirty seconds in milliseconds, measured from onCreate. Once initialization has used this
     * much time, the ad wait is skipped.
     */
    private static final long SPLASH_SCREEN_TIME = 30 * 1000;

    public static final String GUIDE_PREFERENCE = "guide.preferences";
    public static final String GUIDE_IS_FIRST = "is_first";
    public static final int START_MAIN = 0x00;
    public static final int START_DETAIL = 0x01;
    public static final int START_ORDER = 0x02;
    public static final int START_WEB = 0x03;

    /**
     * Static, so it outlives activity instances within the process. It is set in finish and lets a
     * later brought-to-front launch close at once.
     */
    private static boolean sInited;
    private AdvertiseSplashView advertiseView;
    /**
     * Both flags must be true before gotoPortalActivity leaves the splash, whichever of them is
     * set last.
     */
    private boolean advertiseFinished = false;
    private boolean asyncTasksFinished = false;

    /**
     * Lets onPause report a page disappearance only after pageAppear succeeded.
     */
    private boolean utAppeared = false;
    /**
     * Baseline for the ad timeout in showAdvertise and for load_time in finish.
     */
    private long mMotuBeginTime;
    private long mMotuEndTime;

    private PrivacyPolicyCheckUtils mPrivacyPolicyUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimeTracker.getInstance().middle("init", "splash onCreate");
        mMotuBeginTime = System.currentTimeMillis();
        // 页面性能监控接入
        TimeProfiler.startHotLaunch();
        TimeProfiler.start(65199, "Page_Welcome", "load");
        super.onCreate(savedInstanceState);
        //防止后台有多个实体实例
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (sInited) {
                finish();
                return;
            }
        }

        setContentView(R.layout.selvodor_launch_splash);

        //隐私权限弹框校验
        mPrivacyPolicyUtils = PrivacyPolicyCheckUtils.getInstance();
        mPrivacyPolicyUtils.setActivity(this);
        // Launch work starts only from this consent callback. If consent never arrives, the screen
        // stays without starting any tasks.
        mPrivacyPolicyUtils.setAgreeCallback(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
        mPrivacyPolicyUtils.checkPrivacyPolicy();
    }

    //隐私权限弹框校验通过，开始执行启动项
    private void start() {
        Log.d("LaunchManager", "start launch init from splash ...");
        // When the tasks already ran, no "init" event is expected, so asyncTasksFinished is set
        // here and only the ad remains to finish.
        if (LaunchManager.getInstance().isFinished()) {
            //启动项已执行完成，直接展示广告
            asyncTasksFinished = true;
            showAdvertise();
        } else {
            LaunchManager.getInstance().onCreate();
            LaunchManager.getInstance().attachBaseContext();
            // registerSticky also delivers the most recent sticky event posted before
            // registration, so a task that completed early is not missed.
            EventBus.getDefault().registerSticky(this);
        }
    }

    public void onEventMainThread(LaunchEvent launchEvent) {
        TaoLog.Logd(TAG, "LaunchEvent:" + launchEvent.identifier);
        if (TextUtils.isEmpty(launchEvent.identifier)) {
            return;
        }
        // The identifier is compared against a freshly built MtopLaunchTask(true). Its completion
        // shows the ad, which can therefore run while other tasks are still going. The "init"
        // event later sets the second flag.
        if (launchEvent.identifier.equals(new MtopLaunchTask(true).identifier)) {
            TimeTracker.getInstance().middle("init", "mtop finished");
            //mtop
            //显示开屏
            showAdvertise();
        } else if (launchEvent.identifier.equals("init")) {
            //所有任务执行完成
            TimeTracker.getInstance().middle("init", "async tasks finished");
            asyncTasksFinished = true;
            gotoPortalActivity();
        }
    }

    private void showAdvertise() {
        //如果有广告。
        if (LaunchManager.getInstance().getConfig().getLaunchProperties().readBoolean("advertiseEnable", false)) {
            // The ad is read from launch properties, with "selvodor" as the default app name for
            // the ad source.
            TaoLog.Logd(TAG, "showAdvertise advertiseEnable");
            advertiseView = (AdvertiseSplashView) findViewById(R.id.selvodor_splash_advertise);
            advertiseView.init(new AdvertiseSplashView.Callback() {
                @Override
                public void finish() {
                    advertiseFinished = true;
                    gotoPortalActivity();
                }
            });
            AdvertiseInfoProcess.getInstance().setAdvertiseFromType(LaunchManager.getInstance().getConfig().getLaunchProperties().readString("advertiseAppName", "selvodor"));
            AdvertiseInfoProcess.getInstance().onCreate();
            //初始化已超过30s则不再等待广告
            long initTimeUsed = System.currentTimeMillis() - mMotuBeginTime;
            TaoLog.Logd(TAG, "showAdvertise initTimeUsed=" + initTimeUsed);
            // For example, if initialization took 12000 ms, the ad view gets an 18000 ms timeout.
            // At 30000 ms or more, the splash moves on without waiting.
            if (initTimeUsed >= SPLASH_SCREEN_TIME) {
                advertiseFinished = true;
                gotoPortalActivity();
            } else {
                if (null != advertiseView) {
                    advertiseView.sendWaitSplashTimeOut(SPLASH_SCREEN_TIME - initTimeUsed);
                }
                advertiseView.setAdvertiseWaitTime();
            }
        } else {
            advertiseFinished = true;
            gotoPortalActivity();
        }
    }

    /**
     * Returns true when the push_start_intent extra is missing or equals START_MAIN. When it is
     * false, startPortalActivity only finishes without opening anything.
     */
    private boolean checkStartFlag() {
        boolean isNeedGotoOtherActivity;
        if (getIntent() != null) {
            int startFlag = getIntent().getIntExtra(getString(R.string.push_start_intent), START_MAIN);
            isNeedGotoOtherActivity = startFlag == START_MAIN;
        } else {
            isNeedGotoOtherActivity = true;
        }

        return isNeedGotoOtherActivity;
    }

    /**
     * 广告结束，判断用户是否登录.
     */
    private void gotoPortalActivity() {

        // Called from several places, so this guard lets only the call that completes the second
        // flag continue.
        if (!advertiseFinished || !asyncTasksFinished) {
            return;
        }

        // Clears the ad before leaving, since both the ad path and the skip path arrive here.
        if (null != advertiseView) {
            advertiseView.clearAdvertise();
        }

        boolean isLogin = false;
        // A configured loginEntry replaces the session check entirely.
        if (null != LaunchManager.getInstance().getConfig().loginEntry) {
            isLogin = LaunchManager.getInstance().getConfig().loginEntry.isLogin(this);
        } else {
            isLogin = Login.checkSessionValid();
        }
        if (!isLogin) {
            //如果没登录，判断配置是否必须登录，如果必须登录，则跳转到登录页面，否则，自动登录。
            boolean appMustLogin = LaunchManager.getInstance().getConfig().getLaunchProperties().readBoolean("mustLogin", false);
            // mustLogin opens the configured login class with the launch extras and returns before
            // the portal is started.
            if (appMustLogin) {
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext().getPackageName(), LaunchManager.getInstance().getConfig().getLaunchProperties().readString("loginSelectionClassName", "com.taobao.ecoupon.activity.LoginSelectActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (null != getIntent() && null != getIntent().getExtras()) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                finish();
                return;
            } else {
                // Auto login is fired and the flow still continues to startPortalActivity without
                // waiting for it.
                Login.login(false);
            }
        } else {
            // IM login is on unless the property is explicitly false.
            boolean wangXinEnable = LaunchManager.getInstance().getConfig().getLaunchProperties().readBoolean("wangXinEnable", true);
            if (wangXinEnable) {
                ImManager.getInstance().loginIm(null);
            }

            // When a merchant entry is configured, it decides what opens next. The splash finishes
            // in its callback whatever isEntryClick is, and the portal is not started here.
            if (null != LaunchManager.getInstance().getConfig().merchantEntry) {
                LaunchManager.getInstance().getConfig().merchantEntry.isEntry(this, new MerchantEntry.Callback() {
                    @Override
                    public void callback(boolean isEntryClick) {
                        finish();
                    }
                });
                return;
            }
        }
        startPortalActivity();
    }

    private void startPortalActivity() {
        if (checkStartFlag()) {
            String listenURL = null;
            // A VIEW intent carrying a url query parameter becomes a second page stacked on top of
            // the portal or guide.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                final Uri uri = getIntent().getData();

                if (uri != null) {
                    listenURL = uri.getQueryParameter("url");
                }
            }

            Intent intent = new Intent();

            boolean advertiseEnable = LaunchManager.getInstance().getConfig().getLaunchProperties().readBoolean("advertiseEnable", false);

            // The guide opens only when the first-use preference is still true and ads are
            // enabled. This class only reads that preference.
            if (isFirstUse() && advertiseEnable) {
                intent.setClassName(getApplicationContext().getPackageName(), LaunchManager.getInstance().getConfig().getLaunchProperties().readString("guideClassName", "com.taobao.selvodor.activity.GuideActivity"));
            } else {
                intent.setClassName(getApplicationContext().getPackageName(), LaunchManager.getInstance().getConfig().getLaunchProperties().readString("portalClassName", "com.taobao.selvodor.activity.PortalActivity"));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (!TextUtils.isEmpty(listenURL)) {
                // In this path the launch extras are not forwarded. The url page is placed last,
                // so it is shown on top.
                startActivities(new Intent[]{intent, Util.getIntent(this, listenURL, false)});
            } else {
                if (null != getIntent().getExtras()) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
            }
        }
        // Runs even when checkStartFlag is false, so the splash always closes here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GlobalConfig.USERTRACK_TRACK_WORK) {
            try {
                UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, this.getPageName());
                utAppeared = true;
            } catch (Exception e) {
                e.printStackTrace();
                utAppeared = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (GlobalConfig.USERTRACK_TRACK_WORK && utAppeared) {
            try {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getPageName() {
        return "Page_Selvodor_Splash";
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscriber from EventBus, whether or not start reached registerSticky.
        EventBus.getDefault().unregister(this);

        if (mPrivacyPolicyUtils != null) {
            mPrivacyPolicyUtils.destroy();
        }

        super.onDestroy();
    }

    /**
     * Every exit path passes through here, so load_time always covers the time from onCreate to
     * the moment of leaving.
     */
    public void finish() {
        TimeTracker.getInstance().end("init");

        mMotuEndTime = System.currentTimeMillis();

        // 这里需要记录长时间运行的Measure属性值
        MeasureValueSet measureValueSet = MeasureValueSet.create();

        long duration = mMotuEndTime - mMotuBeginTime;
        measureValueSet.setValue("load_time", duration);

        // 提交性能监控数据
        MotuHelper.getInstance().commit("Page_Splash", "time", null, measureValueSet);

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Marks that a splash has completed in this process, which the brought-to-front check in
        // onCreate relies on.
        sInited = true;
        super.finish();
    }

    private boolean isFirstUse() {
        SharedPreferences preferences = getSharedPreferences(GUIDE_PREFERENCE, Context.MODE_PRIVATE);
        // A missing key counts as first use.
        return preferences.getBoolean(GUIDE_IS_FIRST, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 counts as the ad being done. It still waits for
        // asyncTasksFinished.
        if (requestCode == 1) {
            advertiseFinished = true;
            gotoPortalActivity();
        }
    }

    /**
     * Supplied through the LaunchManager config. When present, it replaces Login.checkSessionValid
     * in gotoPortalActivity.
     */
    public interface LoginEntry {
        public boolean isLogin(Context context);
    }

    /**
     * Used only for logged-in users. The callback must be invoked, because it is what finishes the
     * splash on that path.
     */
    public interface MerchantEntry {
        static interface Callback {
            void callback(boolean isEntryClick);
        }

        void isEntry(Context context, Callback cb);
    }
}
