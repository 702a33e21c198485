/*
 * Android service that, when created, sets up the global context and configuration and drives the
 * reflective lifecycle hooks in MspInitAssistService. When bound, it returns a binder chosen by
 * the bound action and the host package name. A static flag separates first-time setup from the
 * work done on every creation, and onDestroy resets that flag. Outside the wallet package, the
 * service also installs a crash handler on the thread that runs onCreate and restores the previous
 * handler on destroy.
 */
package com.alipay.android.app;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.helper.MspConfig;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.sys.DeviceInfo;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.LogAgent;
import com.alipay.android.app.util.LogUtils;

import java.util.List;

public class MspService extends Service {

    /**
     * Static, so it outlives single service instances in the same process. It is true from the
     * first onCreate until onDestroy resets it.
     */
    private static boolean mFirst = false;

    private final static String ACTION_ALIPAY = "com.alipay.android.app.IAliPay";

    private final static String ACTION_ALIXPAY = "com.alipay.android.app.IAlixPay";

    private final static String ACTION_GP_ALIPAY = "com.eg.android.AlipayGphone.IAliPay";

    private final static String ACTION_GP_ALIXPAY = "com.eg.android.AlipayGphone.IAlixPay";

    private IServiceAdapter mAdapter;
    
    /**
     * The handler the thread had before uncaught was installed. It stays null until onCreate sets
     * it and can be null if the thread had no handler.
     */
    private Thread.UncaughtExceptionHandler defaultExpHandler = null;
    private Thread.UncaughtExceptionHandler uncaught = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            LogUtils.printExceptionStackTrace(e);
            // The previous handler gets the crash in every case; outside the wallet and Taobao it is
            // first logged through LogAgent.
            if (defaultExpHandler != null
                    && (DeviceInfo.isInAlipayWallet(getPackageName()) || DeviceInfo.isInTaobao(getPackageName()))) {
                defaultExpHandler.uncaughtException(t, e);
            }
            else {
                LogAgent.UC_JJ_11(e, true);
                if (defaultExpHandler != null) {
                    defaultExpHandler.uncaughtException(t, e);
                }
            }
        }
    };

    public MspService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null intent leaves action null, which matches none of the action constants.
        String action = null;

        if (intent != null) {
            action = intent.getAction();
        }

        // onCreate builds the adapter only on first creation, so an instance created while mFirst
        // is already true gets its adapter here.
        if (mAdapter == null)
            mAdapter = new DefaultServiceAdapter();

        LogUtils.d("mspservice onbind" + action);

        // In the two AlipayGphone packages, any action other than the two IAliPay ones, including
        // null, gets the Alixpay binder. In other packages, an unmatched action gets the SDK
        // binder when GlobalConstant.SDK is set, and null otherwise.
        IBinder retBinder = null;

        // 适配判断逻辑
        if (TextUtils.equals(getPackageName(), "com.eg.android.AlipayGphone")
                || TextUtils.equals(getPackageName(), "com.eg.android.AlipayGphoneRC")) {
            if (TextUtils.equals(action, ACTION_ALIPAY) || TextUtils.equals(action, ACTION_GP_ALIPAY)) {
                retBinder = mAdapter.getAlipayBinder();
            }
            else {
                retBinder = mAdapter.getAlixpayBinder();
            }
        }
        else {
            // 非支付宝钱包包名
            if (TextUtils.equals(action, ACTION_ALIPAY) || TextUtils.equals(action, ACTION_GP_ALIPAY)) {
                retBinder = mAdapter.getAlipayBinder();
            }
            else if (TextUtils.equals(action, ACTION_ALIXPAY) || TextUtils.equals(action, ACTION_GP_ALIXPAY)) {
                retBinder = mAdapter.getAlixpayBinder();
            }
            else if (GlobalConstant.SDK) {
                retBinder = mAdapter.getSdkpayBinder();
            }
        }

        return retBinder;
    }

    private void checkProcess() {

        // Nothing happens unless the build runs as SDK with a SDK_TYPE other than AliChannelInfo.
        // In that case the process ends via System.exit when its own entry in the running-process
        // list has the package name as its process name, meaning the service is running in the
        // app's default process.
        if (!GlobalConstant.SDK || TextUtils.equals(GlobalConstant.SDK_TYPE, "AliChannelInfo"))
            return;

        int myProcessId = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        String pkg = getPackageName();

        for (int i = 0, size = list.size(); i < size; i++) {
            ActivityManager.RunningAppProcessInfo process = list.get(i);

            if (myProcessId == process.pid && TextUtils.equals(process.processName, pkg)) {
                LogUtils.d("alipay sdk process exit");
                System.exit(0);
            }
        }
    }

    @Override
    public void onCreate() {

        LogUtils.time(" msp service oncreate start ");
        LogUtils.w("tracing", "oncreate");
        super.onCreate();

        // CPU time the process has used so far, stored in GlobalContext before any other setup.
        long process = android.os.Process.getElapsedCpuTime();
        LogUtils.w("msp", "oncreate process run" + process);
        GlobalContext.getInstance().setProcessTime(process);
        Context cx = getApplicationContext();
        // On first creation, GlobalContext is set up here and again below, and properties are
        // loaded before checkProcess and the hooks run.
        if (!mFirst) {
            GlobalContext.getInstance().init(cx, MspConfig.create());
            com.alipay.android.app.template.manager.GlobalContext.getInstance().setContext(cx);

            MspAssistUtil.loadProperties(cx);

            mAdapter = new DefaultServiceAdapter();
            LogUtils.d("mspservice oncreate load properties");
        }

        checkProcess();

        // Only the thread running onCreate gets the handler, and only outside the wallet package.
        if (!DeviceInfo.isInAlipayWallet(getPackageName())) {
            defaultExpHandler =  Thread.currentThread().getUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler(uncaught);
        }

        // 每次进来都要初始化一下
        GlobalContext.getInstance().init(cx, MspConfig.create());
        
        // mFirst is set before initFirstCreate, so the first-time hooks run once per start/destroy
        // cycle; initServiceCreate then runs on every creation.
        if (!mFirst) {
            mFirst = true;
            MspInitAssistService.initFirstCreate(cx);
        }

        MspInitAssistService.initServiceCreate();
        MspAssistUtil.isQihooGuardOpened();
        LogUtils.time(" msp service oncreate end ");
    }

    @Override
    public void onDestroy() {
        MspInitAssistService.stopServiceDestory();
        // The old handler is restored only if uncaught is still installed, so a handler set by
        // other code after onCreate stays in place.
        if (Thread.currentThread().getUncaughtExceptionHandler() == uncaught) {
            Thread.currentThread().setUncaughtExceptionHandler(defaultExpHandler);
        }
        // Reset so that the next onCreate in this process repeats the first-time setup and hooks.
        mFirst = false;
        super.onDestroy();
    }
}
