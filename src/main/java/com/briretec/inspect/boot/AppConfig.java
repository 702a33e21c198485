/*
 * Startup configuration: init stores the ttid prefix in GlobalConfig, passes the debug flag and
 * the position of sBizEvn to DeveloperManager, then, in the main process only, starts location
 * services and adds an address interceptor. Environment names and their positions convert both
 * ways through getSelectedBizEvnPos and getSelectedBizEvn. getBizEnv reads the currently chosen
 * position back from DeveloperManager rather than from sBizEvn.
 */
package com.briretec.inspect.boot;

import android.app.Application;

import com.briretec.debug_tools.tools.DeveloperManager;
import com.briretec.inspect.runtime.RuntimeSettings;
import com.briretec.location.AhLocation;
import com.briretec.location.chain.AMapAddressInterceptor;
import com.taobao.selvodor.GlobalConfig;

public class AppConfig {
    private static final String TAG = "AppConfig";

    /**
     * Starting environment name given to DeveloperManager.initEnv; nothing in this class reassigns
     * it.
     */
    private static String sBizEvn = "release";

    public static void init(Application application) {
        // Keeps only the text before the first '@' of getTtid, so GlobalConfig.sTTID holds the
        // fixed leading segment and the version suffix is dropped.
        GlobalConfig.sTTID = getTtid().split("@")[0];
        initSettingsConfigs();
        initLocationConfigs(application);
    }

    private static void initLocationConfigs(Application application) {
        // Location setup is skipped entirely in any process other than the main one.
        if (RuntimeSettings.sIsMainProcess) {
            if (GlobalConfig.isDebug()) {
                AhLocation.openDebug();
            }
            AhLocation.init(application);
            AhLocation.insertInterceptor(new AMapAddressInterceptor());
        }
    }

    private static void initSettingsConfigs() {
        DeveloperManager.getInstance().initEnv(GlobalConfig.isDebug(),
                getSelectedBizEvnPos(sBizEvn));
        new StringBuilder("use debug secure no: ").append(DeveloperManager.getInstance().isDebugSecureNo());
        new StringBuilder("use biz evn: ").append(getSelectedBizEvnPos(sBizEvn));
    }


    public static String getBizEnv() {
        return getSelectedBizEvn(DeveloperManager.getInstance().getBizEnvPosition());
    }

    public static String getSubVersion() {
        return GlobalConfig.getAppSubversion();
    }

    public static String getAppVersion() {
        return GlobalConfig.getVersion();
    }

    public static String getBuildSequence() {
        return GlobalConfig.getBuildSequence();
    }

    public static String getTtid() {
        return "123456@selvodor_android_" + AppConfig.getAppVersion();
    }

    /**
     * Maps a name to its position, e.g. "pre_dev" gives 2; any unknown name falls through to 3,
     * the same as "release". A null value makes the string switch throw NullPointerException.
     */
    public static int getSelectedBizEvnPos(String value) {
        switch (value) {
            case "daily":
                return 0;
            case "pre":
                return 1;
            case "pre_dev":
                return 2;
            case "release":
            default:
                return 3;
        }
    }

    /**
     * Inverse of getSelectedBizEvnPos for 0 to 3; any other position, negative or larger, yields
     * "release".
     */
    public static String getSelectedBizEvn(int value) {
        switch (value) {
            case 0:
                return "daily";
            case 1:
                return "pre";
            case 2:
                return "pre_dev";
            case 3:
            default:
                return "release";
        }
    }
}
