/*
 * Carries the app's startup logic as a Tinker ApplicationLike delegate. onBaseContextAttached
 * records this instance by process id and sets up GlobalConfig. onCreate then initializes shared
 * contexts and settings in every process, marks a cold boot in the main process or sets a
 * per-process WebView data directory elsewhere. Unless a 32-bit device runs a 64-bit package, it
 * then runs onAgreePrivacyPolicy and the boot sequence. onAgreePrivacyPolicy is static so it can
 * run without an instance; it finds this process's delegate through the pid map for
 * TinkerManager.initUpgrade.
 */
package com.taobao.mobile.dipei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

import com.briretec.boottask.BootLogger;
import com.briretec.client.BaseCore;
import com.briretec.client.apm.ApmManager;
import com.briretec.client.baseutils.AHBaseUtils;
import com.briretec.client.global.PageStack;
import com.briretec.client.olympic.OlympicManager;
import com.briretec.client.system.ProcessUtil;
import com.briretec.inspect.boot.AppConfig;
import com.briretec.inspect.boot.BaseInit;
import com.briretec.inspect.boot.Booter;
import com.briretec.inspect.privacy.PrivacyPolicyCheckUtils;
import com.briretec.inspect.push.PushManager;
import com.briretec.inspect.runtime.RuntimeSettings;
import com.briretec.inspect.task.TLogInitTask;
import com.briretec.inspect.utils.AbiHelper;
import com.briretec.inspect.utils.ActivityThreadSpAnrHelper;
import com.briretec.inspect.utils.EnvUtils;
import com.briretec.inspect.utils.SafeToastServiceUtil;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ForeBackManager;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;
import com.tencent.tinker.entry.ApplicationLike;
import com.uc.prefs.PreferenceUtils;
import com.uc.tinker.upgrade.TinkerManager;
import com.uc.tinker.upgrade.UpgradeConfig;
import com.uc.util.base.context.ContextHolder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class JKApplicationLike extends ApplicationLike {
    private static final String TAG = "JKApplicationLike";
    /**
     * Keyed by android.os.Process.myPid(); static state is per process, so each process sees only
     * its own entry.
     */
    private static Map<Integer, ApplicationLike> applicationLikeMap = new HashMap<>();

    private Application application;

    public JKApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        this.application = application;

    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        // Stored first, so the static onAgreePrivacyPolicy can find this delegate later in the
        // same process.
        applicationLikeMap.put(android.os.Process.myPid(), this);
        // Set up before onCreate, which later reads GlobalConfig through isDebug, getApplication
        // and getAppKey.
        GlobalConfig.init(application);
        if (AbiHelper.is64Device64AbiApk(application)) { // 是64位机器且安装了64位的apk
            BootLogger.i(TAG, "TinkerManager.installNativeLibraryABIWithoutTinkerInstalled()  BuildConfig.ABI: arm64-v8a");
            TinkerManager.installNativeLibraryABIWithoutTinkerInstalled(this, "");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initInOnCreate();
    }

    private void initInOnCreate() {

        Context context = application.getBaseContext();
        BaseCore.init(application);
        RuntimeSettings.init(application);
        OlympicManager.setApplication(application);

        GlobalClientInfo.mContext = application;
        // sIsMainProcess is read only after RuntimeSettings.init has run; main-process-only work
        // throughout this class is gated on it.
        if (RuntimeSettings.sIsMainProcess) {
            BootLogger.i(TAG, "MainProcess onCreate start");

            android.taobao.windvane.config.GlobalConfig.getInstance().setUcsdkappkeySec(new String[]{"", ""});
            android.taobao.windvane.config.GlobalConfig.context = application;
        }


        ContextHolder.initialize(application);
        PreferenceUtils.mContext = application.getApplicationContext();

        if (GlobalConfig.isDebug()) {
            enableStrictMode();
        }

        if (RuntimeSettings.sIsMainProcess) {
            // 进入冷启动流程
            Booter.setColdBoot();
        } else { // 设置web的本地缓存多进程数据的目录
            // From API 28 separate processes may not share one WebView data directory, so each
            // non-main process gets a suffix from its process name.
            setWebDataSuffixPath(application);
        }

        // 32位机器安装了64位apk时不继续初始化
        if (AbiHelper.isIn32Device64AbiApkStatus(context)) {
            // Returning here skips privacy-dependent setup, the boot sequence and the
            // ActivityThread hook for this process.
            return;
        }

        // 已经同意隐私政策，或者不是主进程执行boot流程
        if (PrivacyPolicyCheckUtils.getInstance().isAlreadyAgreePrivacyPolicy()
                || !RuntimeSettings.sIsMainProcess) {
            // Non-main processes initialize without waiting for agreement. In a main process
            // without agreement, neither this call nor tryToStartBoot does anything. false skips
            // the activity replay, since no activity exists during Application onCreate.
            onAgreePrivacyPolicy(false);
        }
        tryToStartBoot();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 8.0以下处理ActivityThread中mH导致的anr
            ActivityThreadSpAnrHelper.tryHackActivityThreadH();
        }
    }

    // 开启严格模式
    private void enableStrictMode() {
        // setThreadPolicy affects only the calling thread, here the one running onCreate, and
        // penaltyLog only logs violations.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());

    }

    /**
     * 对获取到的SystemService做safeToast处理
     */
    @Override
    public Object getSystemService(String str, Object softSystemService) {
        // A null service is returned unchanged rather than passed to SafeToastServiceUtil.
        if (softSystemService != null) {
            return SafeToastServiceUtil.getSystemService(str, softSystemService);
        }
        return softSystemService;
    }

    private void tryToStartBoot() {
        // This is the same condition under which onCreate has just called onAgreePrivacyPolicy, so
        // boot starts only after that initialization.
        if (RuntimeSettings.sIsMainProcess &&
                PrivacyPolicyCheckUtils.getInstance().isAlreadyAgreePrivacyPolicy()) {

            // The listener is added before normalBoot so it is in place when boot completes. It
            // turns the finish into a BootFinishEvent on the default EventBus.
            Booter.addBootFinishListener(new Booter.BootListener() {
                @Override
                public void onBootFinished() {
                    // The thread name is logged because this code does not fix which thread
                    // delivers the callback.
                    BootLogger.i(TAG, "onBootFinished, currentThread: " + Thread.currentThread().getName());
                    EventBus.getDefault().post(new Booter.BootFinishEvent());
                }
            });
            Booter.normalBoot();
            BootLogger.i(TAG, "onCreate start boot");
        }
    }

    /**
     * 为当前进程设置WebView数据目录后缀
     *
     * @param context
     */
    private void setWebDataSuffixPath(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // This must run before any WebView is created in the process, or Android throws
                // IllegalStateException, which the catch only prints.
                WebView.setDataDirectorySuffix(ProcessUtil.getCurrProcessName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

  /**
   * true replays created, started and resumed for the current top activity, so the manager,
   * initialized just before, counts the app as in the foreground.
   */
  public static void onAgreePrivacyPolicy(boolean runOnActivityCreate) {

        Application application = GlobalConfig.getApplication();
        ForeBackManager.getManager().initialize(application);
        if (runOnActivityCreate){
            Activity activity = PageStack.getInstance().getTopActivity();
            ForeBackManager.getManager().onActivityCreated(activity, null);

            // 回调通知进入前台状态
            ForeBackManager.getManager().onActivityStarted(activity);

            // 回调通知进入前台状态
            ForeBackManager.getManager().onActivityResumed(activity);

        }
        AppConfig.init(application);

        // Defaults to the online placeholder and switches to preview only when EnvUtils reports a
        // pre environment. The chosen value goes to AHBaseUtils.
        String envType = GlobalConfig.AppEnvironment.ONLINE.placeholder;
        if (EnvUtils.isPreEnv()) {
            envType = GlobalConfig.AppEnvironment.PREVIEW.placeholder;
        }
        AHBaseUtils.getInstance().init(application, envType);
        BaseInit.initSecurityGuard(application);
        BaseInit.initUT(application);
        BaseInit.initCrashSdk(application);

        // 初始化apm
        String appkey = GlobalConfig.getAppKey();
        // Configured with the app key, TTID and build sequence. The splash and login-select pages
        // are blacklisted and the portal page whitelisted before build() applies it.
        ApmManager.Builder builder = new ApmManager.Builder(application, appkey);
        builder.setTTID(AppConfig.getTtid())
                .setAppBuild(GlobalConfig.getBuildSequence())
                .addBlackPage("com.briretec.inspect.launch.SplashActivity")
                .addBlackPage("com.taobao.selvodor.activity.LoginSelectActivity")
                .addWhitePage("com.taobao.selvodor.activity.PortalActivity");
        builder.build();

        //设置几个主要页面的可见面积阈值百分比
        PageCalculateThreshold.setPageVisiblePercent("com.taobao.selvodor.activity.PortalActivity", 0.3f);
        PageCalculateThreshold.setPageVisiblePercent("com.taobao.selvodor.activity.ScanCodeActivity", 0.3f);
        PageCalculateThreshold.setPageVisiblePercent("com.taobao.selvodor.activity.DrugDetailActivity", 0.3f);
        OlympicManager.init(application);

        BaseInit.initFramework(application);
        BaseInit.initAHhBase(application);
        // 非主进程初始化push和tlog
        if (!RuntimeSettings.sIsMainProcess) {
            // In the main process, push and TLog are not initialized on this path.
            PushManager.initPush(application);
            TLogInitTask.initTLog(application);
        }

        UpgradeConfig.Builder configBuilder = new UpgradeConfig.Builder();
        // AppConfig.init ran above, before these version values are read.
        configBuilder.appVersion = AppConfig.getAppVersion();
        configBuilder.subVersion = AppConfig.getSubVersion();
        UpgradeConfig config = new UpgradeConfig(configBuilder, (byte) 0);

        // The delegate is looked up by the current pid; if onBaseContextAttached has not stored it
        // in this process, the lookup gives null.
        TinkerManager.initUpgrade(applicationLikeMap.get(Integer.valueOf(android.os.Process.myPid())), config);
        if (RuntimeSettings.sIsMainProcess) {
            BootLogger.i(TAG, "MainProcess onCreate end");
        }
        BootLogger.i(TAG, "onCreate end");
    }

}
