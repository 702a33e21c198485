/*
 * Static helper layer that the payment UI calls for environment values, logging, native library
 * setup, update checks and dynamic template rendering. Template work goes through one lazily
 * created DynamicTemplateService held in temService. handleBirdResponse, generateView and
 * getBirdParams create it on first use. destroyGeneralView, onBackPressed, onPayFinish and
 * callOnreload return without effect until one of those has run. handleBirdResponse also installs
 * an event handler whose async events store a click callback in mCallBack, and backToFlyBird later
 * answers that callback with parsed parameters.
 */
package com.alipay.android.app.assist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.alipay.android.app.rpc.TemplateRpcService;
import com.alipay.android.app.alikeyboard.FlybirdTemplateKeyboardService;
import com.alipay.android.app.flybird.ui.FlybirdEventListener;
import com.alipay.android.app.helper.MspConfig;
import com.alipay.android.app.helper.TidHelper;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.TemplateRpcServiceImpl;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.app.template.service.DynamicTemplateServiceImpl;
import com.alipay.android.app.ui.quickpay.util.EditTextPostProcessor;
import com.alipay.android.app.ui.quickpay.window.MiniUpdateManager;
import com.alipay.android.app.util.GlobalExcutorUtil;
import com.alipay.android.app.util.LogAgent;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MspAssistUtil {

    /**
     * Callback captured from the latest async template event in handleBirdResponse; backToFlyBird
     * sends its result here and does nothing while it is null.
     */
    private static ITemplateClickCallback mCallBack = null;
    /**
     * Package-visible buffer that uploadLog empties.
     */
    static List<String> logList = new ArrayList<String>();

    /**
     * Shared template service, created by the first call to handleBirdResponse, generateView or
     * getBirdParams and reused by every later template call.
     */
    private static DynamicTemplateService temService = null;
    /**
     * Password-input bridge built once by generateView and handed to every view it generates
     * afterwards.
     */
    private static TemplatePasswordService mPwdService = null;
    /**
     * RPC service created on the first handleBirdResponse and reused for all later responses.
     */
    private static TemplateRpcService rpcService = null;

    public static void readBankCard(Object serviceExtra, Activity context) {
    }

    public static boolean isQihooGuardOpened() {
        return false;
    }

    public static boolean isQihooInstalled() {
        return false;
    }

    public static String readQihooSMS() {
        return "";
    }

    public static Map<String, String> postDataByWalletRpc(Context context, Map<String, String> params) {
        return null;
    }

    public static void registerCutPoint() {
    }

    public static boolean isSandBoxPackage() {
        return false;
    }

    public static Context getContext() {
        return GlobalContext.getInstance().getContext();
    }

    public static void loadTid(Context context) {
        TidHelper.loadTID(context);
    }

    public static String getKernelVersion() {
        return GlobalConstant.KERNEL_VERSION;
    }

    public static String getVersionCode() {
        return GlobalConstant.MSP_VERSION;
    }


    public static String getFromWhich() {
        return GlobalConstant.FROM_WHICH;
    }

    /**
     * Loads the raw resource named msp into GlobalConstant and then converts the properties. The
     * conversion runs even when opening or reading the resource throws, because the catch only
     * records the error and logs it.
     */
    public static void loadProperties(Context context) {
        try {
            int msp = ResUtils.getRawId("msp");
            InputStream rawIs = context.getResources().openRawResource(msp);
            GlobalConstant.loadProperties(context, rawIs, true);
            rawIs.close();
        } catch (Exception e) {
            StatisticManager.putFieldError("ex", e.getClass().getName(), e);
            LogUtils.printExceptionStackTrace(e);
        }
        GlobalConstant.convertProperties(context);
    }

    /**
     * Acts only for the kernel versions app-and and embedded-alios, and triggers an update once
     * the configured interval has passed since the last recorded check. Example: last check 1000
     * ms, interval 500 ms, now 1600 ms gives 600 >= 500, so it updates; at 1400 ms the gap is 400
     * and nothing happens.
     */
    public static void checkUpdate() {
        if (TextUtils.equals(getKernelVersion(), "app-and") || TextUtils.equals(getKernelVersion(), "embedded-alios")) {
            long lastUpdate = MspConfig.create().getLastCheckUpdateTime();// 上次检查更新的时间
            long intervalTime = MspConfig.create().getCheckUpdateIntervalTime();
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastUpdate >= intervalTime) {
                MiniUpdateManager.getInstance().update();
                // The time is stamped only after update() returns, so if update throws, the old
                // time stays and the next call tries again.
                MspConfig.create().updateLastCheckUpdateTime();
            }
        }
    }

    public static void saveAppId(String key, String value) {
    }

    public static void loadOrCreateTid(Context context) {
        TidHelper.loadTID(context);
    }

    public static String getIpByUrl(String url) {
        return null;
    }



    public static void uploadLog() {
        logList.clear();
    }
    public static void log(LogAgent.LogItem logItem) {
        LogUtils.d(logItem.toString());


    }

    public static void logV(String tag, String log) {
        Log.v(tag, log);
    }

    public static void logD(String tag, String log) {
        Log.d(tag, log);
    }

    public static void logW(String tag, String log) {
        Log.w(tag, log);
    }

    public static void logI(String tag, String log) {
        Log.i(tag, log);
    }

    public static void logE(String tag, String log) {
        Log.e(tag, log);
    }

    public static void logException(String tag, Throwable e) {
    }

	public static void removeIPCache(String appid, String host) {
	}

    /**
     * Points SoInstallMgrSdk at the global context and then asks it to load edittextutil at
     * version 1. init must come first, because the extraction fallbacks return false without a
     * context. Any Throwable, link errors included, is recorded and logged instead of reaching the
     * caller.
     */
    public static void checkSoCopy() {
        try {
            SoInstallMgrSdk.init(MspAssistUtil.getContext());
            SoInstallMgrSdk.initSo("edittextutil", 1);
        } catch (Throwable e) {
            StatisticManager.putFieldError("ex", e.getClass().getName(), e);
            LogUtils.printExceptionStackTrace(e);
        }
    }

    public static View inflateWebView(Activity context, String url) {
        return null;
    }

    /**
     * Renders a template response for a non-reused page and reports whether it worked. Both
     * services are created on first use and kept. The activity argument must be an Activity,
     * because it is cast before the service call. Returns false only when the service reports
     * FAIL; any other status counts as success.
     */
    public static boolean handleBirdResponse(final String templateName, String data, Context activity, String orderInfo, final FlybirdEventListener listener) {

        long start = System.currentTimeMillis();

        if (temService == null) {
            temService = new DynamicTemplateServiceImpl();
        }
        long end = System.currentTimeMillis();
        // 计算template类实例化耗时
        long initObjCost = end - start;
        start = System.currentTimeMillis();
        TElementEventHandler eventHandler = new TElementEventHandler() {

            @Override
            public boolean onEvent(EventType type, String key, JSONObject values, Object context) {
                listener.onEvent(key, values.toString(), true);
                return true;
            }

            @Override
            public boolean onAsyncEvent(EventType type, String funcName, ITemplateClickCallback clickCallback) {
                // Overwrites any earlier callback, so backToFlyBird answers only the most recent
                // async event.
                mCallBack = clickCallback;
                // funcName is parsed as a JSON object here before being forwarded as text.
                JSONObject funcObject = new JSONObject(funcName);
                listener.onEvent(type, funcObject.toString(), true);
                return true;
            }
        };
        if (rpcService == null) {
            rpcService = new TemplateRpcServiceImpl();
        }
        DynamicTemplateService.TemplateStatus status = temService.handleBirdResponseForUnreusePage(data, templateName, eventHandler, (Activity) activity, orderInfo,
                rpcService);
        LogUtils.w("msp", "handleBirdResponse" + "time:" + (System.currentTimeMillis() - start) + "msms");

        if (status == DynamicTemplateService.TemplateStatus.FAIL) {
            return false;
        } else {
            return true;
        }
    }

    public static String toHtml(Spanned html) {
        return null;
    }

    public static void hardwarePayOpt(int what, Object serviceExtra) {
    }

    /**
     * This getter and getUmidToken read fields of the same security SDK token result for the given
     * context.
     */
    public static String getApdidToken(Context context) {
        return APSecuritySdk.getInstance(context).getTokenResult().apdidToken;
    }

    public static String getUmidToken(Context context) {
        return APSecuritySdk.getInstance(context).getTokenResult().umidToken;
    }
    public static String getTrId() {
        return "123456789";
    }

    public static void destoryH5WebView() {
    }

    public static String getUid() {
        return "";
    }

    public static void notifyPhonecashierOnresume(Activity mActivity) {
    }

    public static boolean preLoad(String templateUrl, Activity context) {
        return true;
    }

    /**
     * Builds a template view with a password service and, unless keyLayoutId is 1, a new template
     * keyboard service. The password service is created once and reused. Each of its calls
     * delegates to EditTextPostProcessor keyed by the seed integer, so the entered text lives
     * there rather than in the view. The elapsed time is logged before the view is returned.
     */
    public static View generateView(String templateName, String data, JSONObject orderInfo, String templateUrl, Activity activity, final FlybirdEventListener listener, View parentView, int keyLayoutId) {
        long start = System.currentTimeMillis();
        if (temService == null) {
            temService = new DynamicTemplateServiceImpl();
        }
        LogUtils.w("msp", templateName + " " + orderInfo);
        if (mPwdService == null) {
            mPwdService = new TemplatePasswordService() {

                @Override
                public void onTextChanged(int seed, String text, int start, int before, int count) {
                    EditTextPostProcessor.onTextChanged(seed, text, start, before, count);
                }

                @Override
                public String getText(int seed) {
                    return EditTextPostProcessor.getText(seed);
                }

                @Override
                public void clear(int seed) {
                    EditTextPostProcessor.clear(seed);
                }
            };
        }
        FlybirdTemplateKeyboardService keyboardService = null;
        if (keyLayoutId != 1) {
            keyboardService = (new FlybirdTemplateKeyboardService());
        }
        View viewInTemplate = temService.generateViewForUnreusePageWithKeyboard(templateName, orderInfo != null ? orderInfo : null, null, activity, null, keyboardService, mPwdService);

        LogUtils.w("msp", "generateView" + "time:" + (System.currentTimeMillis() - start) + "msms");

        return viewInTemplate;
    }

    /**
     * The result does not depend on templateName or context: it is always a JSON object with
     * tplVersion 5.0.0 and platform android.
     */
    public static String getbirdParams(String templateName, Context context) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tplVersion", "5.0.0");
        jsonObject.put("platform", "android");
        return jsonObject.toString();
    }

    /**
     * Builds one descriptor per template, joins them with commas and wraps them in parentheses.
     * Each descriptor is the literal a501, the template id, the publish version and the time,
     * separated by bars, with version and time read from the JSON the service returns for that
     * name. Example: names [x, y], ids [i1, i2] and versions reporting publishVersion 3 and time 7
     * give (a501|i1|3|7,a501|i2|3|7). A missing key leaves its field empty but keeps the bar.
     * templateIds must be at least as long as templateNames.
     */
    public static String getBirdParams(String[] templateNames, String[] templateIds, Context context) {
        long now = System.currentTimeMillis();
        if (temService == null) {
            temService = new DynamicTemplateServiceImpl();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < templateNames.length; i++) {
            sb.append("a501|");
            sb.append(templateIds[i]);
            sb.append("|");
            String tempVersion = temService.birdParams(templateNames[i], context);

            JSONObject version = new JSONObject(tempVersion);
            if (version.has("publishVersion")) {
                sb.append(version.optString("publishVersion"));
            }
            sb.append("|");
            if (version.has("time")) {
                sb.append(version.optString("time"));
            }
            // No comma follows the last descriptor.
            if (i != templateNames.length - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Sends comma-separated key=value pairs back to the stored click callback as one JSON object.
     * Each token loses its first and last character before it is split on the equals sign, so
     * {a=1},{b=2} becomes a:1 and b:2. Each token must therefore be at least two characters long.
     * Tokens with no equals sign are skipped, and in a=b=c only b becomes the value. Nothing
     * happens when no callback is stored or the input is null.
     */
    public static void backToFlyBird(String backCallbackParams) {
        JSONObject jsonObject = new JSONObject();
        if (mCallBack != null && backCallbackParams != null) {
            String[] strs = backCallbackParams.split(",");

            if (strs != null && strs.length >= 0) {
                for (String str : strs) {
                    str = str.substring(1, str.length() - 1);
                    String[] strItems = str.split("=");
                    if (strItems != null && strItems.length >= 2) {
                        jsonObject.put(strItems[0], strItems[1]);
                    }
                }
            }
            mCallBack.onClickCallback(jsonObject.toString());
        }
    }

    /**
     * Needs a created service and a non-null name and view; otherwise it returns without effect.
     */
    public static void destroyGeneralView(String templateName, View view) {
        if (temService != null && templateName != null && view != null) {
            temService.destoryView(templateName, view);
        }
    }

    /**
     * Returns false before any template service exists.
     */
    public static boolean onBackPressed(View view) {
        if (temService != null) {
            return temService.onBackPressed(view);
        } else {
            return false;
        }
    }


    /**
     * When a template service exists, schedules on the shared executor a template update followed
     * by an asynchronous statistics submission.
     */
    public static void onPayFinish(int from) {
        if (temService != null) {
            GlobalExcutorUtil.execute(new Runnable() {

				public void run() {
                    temService.triggerTemplateUpdate(null);
                    StatisticManager.submitAsync();
                }
            });
        }
    }

    public static void faceAuth(String param, FlybirdEventListener listener) {
    }

    public static void hideKeyboard(Context context) {
    }

    public static Resources getResources(Activity activity) {
        return activity.getApplicationContext().getResources();
    }

    public static String getUserId() {
        return null;
    }

    public static void onQuikpayActivityCreate(Activity activity) {
    }

	/**
	 * Exceptions from the service's reload are printed and swallowed rather than passed to the
	 * caller.
	 */
	public static void callOnreload(String templateName, View view) {
        try {
            if (temService != null) {
                temService.callOnreload(templateName, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAuthToken() {
        return null;
    }

    public static void destroyMsp() {
    }
}
