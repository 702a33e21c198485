/*
 * Holds the app's process-wide settings as public static fields, along with getters that read app
 * details when first asked. init stores the Application; the getters that read resources, package
 * info, meta-data or assets all go through that stored instance, and getApplication can also find
 * it by reflection and keep it. The build sequence, subversion, version code, app key and ABI tag
 * are cached in private static fields after the first successful read. An empty or failed read of
 * the first four is not cached, so the next call tries again.
 */
package com.taobao.selvodor;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.briretec.client.basecore.R;
import com.briretec.client.config.GlobalHelper;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GlobalConfig {
    public static boolean RECORD_BUSINESS_ENABLE = false;

    public static boolean LOCAL_BUSINESS_ENABLE = false;

    public static boolean RAP_MOCK_ENABLE = false;

    /**
     * Asset name that marks a 64-bit package in getApkAbiTypeStr, compared ignoring case.
     */
    private static final String FILE_64_ABI_TAG_IN_ASSETS = "abi_64";

    private static final String FILE_32_ABI_TAG_IN_ASSETS = "abi_32";

    /**
     * getApkAbiTypeStr returns one of these two tags and caches it in APK_ABI_STR.
     */
    public static final String APK_32_ABI_TAG = "32";

    public static final String APK_64_ABI_TAG = "64";

    /**
     * 配置本地测试普通弹框还是session失效弹框
     */
    public static boolean IS_NORMAL_DIALOG_STYLE = false;
    public static boolean IS_SHOW_INTRO = false;

    public static boolean IS_KILL_PROCESS_ON_EXIT = false;

    public static boolean AUTO_TEST_ENABLE = false;
    //Barrier搜索开关
    public static boolean OPEN_BARRIER = true;
    public static Activity activity = null;
    public static boolean INIT_MOTU = true;
    /**
     * 环境变量
     */
    public static AppEnvironment APP_ENVIRONMENT = AppEnvironment.ONLINE;
    /**
     * 是否已定位，不落地
     */
    public static volatile boolean hasLocated = false;
    /**
     * 是否使用tlog
     */
    public static boolean MTOP_TLOG_ENABLE = false;
    /**
     * mtop 是否开启集团sdk严格模式
     */
    public static boolean MTOP_STRICT_MODE = false;

    /***
     * ACCS关闭spdy
     */
    public static boolean SPDY_DISABLE = false;
    /**
     * 默认是false
     */
    private static boolean DEBUG;

    /**
     * Becomes true only after the debuggable flag has been read from a non-null Application, so
     * isDebug keeps retrying until init has run.
     */
    private static boolean isDebugInit;

    /**
     * Set by init, or by getApplication's reflective lookup while it is still null; the getters
     * below read through it without checking it first, and those with a catch-all return their
     * fallback when it is null.
     */
    private static Application sApplication;

    public static boolean LOG_ENABLED = true;

    /**
     * Caches for the lazy getters below; an empty string or 0 means not read yet.
     */
    private static String BUILD_SEQUENCE = "";
    private static String APP_SUBVERSION = "";
    private static int VERSIONCODE = 0;
    private static String APP_KEY = "";
    private static String APK_ABI_STR = "";

    public static String CLIENT_VERSION;
    public static String sTTID;
    public static String TTID_SOURCE;
    public static String TTID_SUFFIX;
    public static String ORIGIN_TTID;

    public static String API_BASE_URL;
    public static String API_SECURE_BASE_URL;

    public static String MONKEY_USER_NAME;
    public static String MONKEY_USER_PASSWORD;
    public static boolean MONKEY_SWITCH_ON = false;
    public static final int sNearbyShopPageSize = 20;
    private static String webUAClient = "(BrireTecClient(alihealthclient))";

    /**
     * Stores the Application that the getters below read through; isDebug, for one, returns false
     * until this has run.
     */
    public static void init(Application app) {
        sApplication = app;
    }

    /**
     * Synchronized on the class, so the fallback lookup and its assignment run under one lock;
     * returns null when the lookup fails.
     */
    public synchronized static Application getApplication() {
        if (sApplication == null) {
            sApplication = getSystemApp();
        }
        return sApplication;
    }

    // 通过反射获取全局context对象
    private static Application getSystemApp() {
        try {
            // Reads the Application from the platform's internal ActivityThread class:
            // currentActivityThread is static, so it is invoked with null, and mInitialApplication
            // is a private field, so it needs setAccessible. Any reflection failure is printed and
            // gives null.
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            Field mInitialApplication = activityThread.getDeclaredField("mInitialApplication");
            mInitialApplication.setAccessible(true);
            Object appThread = currentActivityThread.invoke(null);
            return (Application) mInitialApplication.get(appThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVersion() {
        return GlobalHelper.getInstance().getVersionName();
    }

    public static String getTTID() {
        if (TextUtils.isEmpty(TTID_SUFFIX)) {
            return sTTID + "@selvodor_android_" + getVersion();
        } else {
            return sTTID + "@" + TTID_SUFFIX + getVersion();
        }
    }

    /**
     * Fetched with GetAppKeyFromSecurity.getAppKey(0) and kept; an empty result is not kept, so
     * the next call asks again.
     */
    public static String getAppKey() {
        if (!TextUtils.isEmpty(APP_KEY)) {
            return APP_KEY;
        } else {
            APP_KEY = GetAppKeyFromSecurity.getAppKey(0);
            return APP_KEY;
        }
    }

    /**
     * The debuggable bit of the package's flags decides the result. It is read only once
     * sApplication is set; until then DEBUG keeps its default false and the read is retried on
     * each call.
     */
    public static Boolean isDebug() {
        if (!isDebugInit) {
            if (sApplication != null) {
                try {
                    DEBUG = (0 != (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
                    isDebugInit = true;
                } catch (Exception e) {
                }
            }
        }
        return DEBUG;
    }

    /**
     * Returns the package name, or the text "null" rather than a null reference if reading it
     * throws, as it does before init has run.
     */
    public static String getAppPageName() {
        try {
            return sApplication.getApplicationInfo().packageName;
        } catch (Exception e) {
            return "null";
        }
    }

    public static boolean isMsgMenuEnable() {
        return MSG_MENU_ENABLE;
    }

    public static boolean  CRASH_HANDLER_ENABLED = false;
    //消息预定是否有滑动菜单
    public static boolean MSG_MENU_ENABLE = false;

    //测试UserTrack
    public static boolean USERTRACK_TRACK_WORK = true;
    public static boolean USERTRACK_LOAD_ASSERT_LIB = false;
    public static boolean USERTRACK_LOG_ENABLE = false;

    public enum AppEnvironment{
        //联调：waptest
        DAILY("waptest"),
        //预发：wapa
        PREVIEW("wapa"),
        //线上：m
        ONLINE("m");

        AppEnvironment(String placeholder){
            this.placeholder = placeholder;
        }

        public String placeholder;

        /**
         * Matches the exact, case-sensitive constant name and returns null for a null or unknown
         * name, where valueOf would throw instead.
         */
        public static AppEnvironment to(String name){
            if(name != null){
                for(AppEnvironment env: values()){
                    if (env.name().equals(name)) {
                        return env;
                    }
                }
            }
            return null;
        }
    }

    public static String getWebUAClient() {
        return webUAClient;
    }

    /**
     * Replaces the string getWebUAClient returns for the rest of the process; the value is stored
     * as given, null included.
     */
    public static void setWebUAClient(String webUAClient) {
        GlobalConfig.webUAClient = webUAClient;
    }

    /**
     * Reads app_build_sequence from the string resources and keeps it once it is non-empty; an
     * empty resource or any exception gives the text "null", which is not kept.
     */
    public static String getBuildSequence() {
        try {
            if (!TextUtils.isEmpty(BUILD_SEQUENCE)) {
                return BUILD_SEQUENCE;
            }

            String tmp = sApplication.getString(R.string.app_build_sequence);
            if (TextUtils.isEmpty(tmp)) {
                return "null";
            }
            BUILD_SEQUENCE = tmp;
            return BUILD_SEQUENCE;
        } catch (Exception e) {
            return "null";
        }
    }

    /**
     * Same caching as getBuildSequence, for the app_subversion resource.
     */
    public static String getAppSubversion() {
        try {
            if (!TextUtils.isEmpty(APP_SUBVERSION)) {
                return APP_SUBVERSION;
            }

            String tmp = sApplication.getString(R.string.app_subversion);
            if (TextUtils.isEmpty(tmp)) {
                return "null";
            }
            APP_SUBVERSION = tmp;
            return APP_SUBVERSION;
        } catch (Exception e) {
            return "null";
        }
    }

    /**
     * Looks the name up in the manifest's application meta-data. A missing key gives null from
     * Bundle.getString, while a failed lookup, including a package with no meta-data bundle at
     * all, is caught and gives "".
     */
    public static String getMetaValue(String name) {
        try {
            PackageManager pm = sApplication.getPackageManager();
            ApplicationInfo ainfo = pm.getApplicationInfo(sApplication.getPackageName(),
                    PackageManager.GET_META_DATA);
            return ainfo.metaData.getString(name);
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Caches the package's versionCode once it is above 0; a NameNotFoundException is printed and
     * gives 0, which is not cached.
     */
    public static int getVersionCode() {
        try {
            if (VERSIONCODE > 0) {
                return VERSIONCODE;
            }
            PackageManager manager = sApplication.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    sApplication.getPackageName(), 0);

            int versionCode = info.versionCode;
            VERSIONCODE = versionCode;
            return VERSIONCODE;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Picks the tag from the assets folder "abi": exactly one entry named abi_64 in any case gives
     * "64", exactly one entry with another name gives "32", and no entries or several give "64".
     * The result is cached for later calls.
     */
    public static String getApkAbiTypeStr(){
        if(StringUtils.isEmpty(APK_ABI_STR)){
            AssetManager assetManager = sApplication.getAssets();
            try {
                String[] abiArray = assetManager.list("abi");
                if(null != abiArray && abiArray.length == 1){
                    if(FILE_64_ABI_TAG_IN_ASSETS.equalsIgnoreCase(abiArray[0])){
                        APK_ABI_STR = APK_64_ABI_TAG;
                    }else{
                        APK_ABI_STR = APK_32_ABI_TAG;
                    }
                }else{
                    APK_ABI_STR = APK_64_ABI_TAG;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Still empty only after an IOException from the asset listing; the tag then defaults to
        // "64" and is cached.
        if(StringUtils.isEmpty(APK_ABI_STR)){
            APK_ABI_STR = APK_64_ABI_TAG;
        }

        return APK_ABI_STR;
    }

}
