/*
 * Holds process-wide static configuration: the prefixes for two configuration-lookup endpoints, a
 * gateway URL with its key, secret and version, and an OS version gate. Everything is static, so a
 * setter changes the value every caller in the process sees. setDaily swaps all three URLs to
 * alternate hosts at once, and it only affects reads made after it runs.
 */
package com.alibaba.ailabs.ar.activity;

import android.app.Application;
import android.os.Build;

import com.alibaba.ailabs.ar.utils.ArLog;

public class ArCameraApplication extends Application {

	public static final String TAG = "ArCameraApplication";

	public static final int MAXSIZE = 600;
	public static final boolean DEBUG = false;


	// Ar online
	public static String TARGET_AR_CONFIG_URL = "https://ar-service.example/api/theme/get/config?targetName=";
	public static String TARGET_3D_CONFIG_URL = "https://ar-service.example/api/objectTheme/get/config?objectName=";

	public static String KEY_TOP_URL = "https://eco.taobao.com/router/rest";

	private static String topKey = "";

	private static String topSecret = "";

	private static String topVersion = "2.4";

	@Override
	public void onCreate() {
		ArLog.d("ArCameraApplication onCreate");
		super.onCreate();
	}

	/**
	 * Valid means that neither the key nor the secret equals the empty-string default. topVersion
	 * is not checked, so its default still counts as valid.
	 */
	public static boolean checkTopParamValid() {
		if("".equals(topKey) || "".equals(topSecret)){
			return false;
		} else {
			return true;
		}
	}

    public static void setTopKey(String topKey) {
        ArCameraApplication.topKey = topKey;
    }

    public static void setTopSecret(String topSecret) {
        ArCameraApplication.topSecret = topSecret;
    }

    public static void setTopVersion(String tempVersion) {
        topVersion = tempVersion;
    }

    public static String getTopKey() {
        return topKey;
    }

    public static String getTopSecret() {
        return topSecret;
    }

    public static String getTopVersion() {
        return topVersion;
    }

    /**
     * Callers read these public fields directly, so any value copied before this call keeps the
     * old host.
     */
    public static void setDaily() {
        KEY_TOP_URL = "https://gw.api.tbsandbox.com/router/rest";
        TARGET_AR_CONFIG_URL = "http://daily.ar-service.example/api/theme/get/config?targetName=";
        TARGET_3D_CONFIG_URL = "http://daily.ar-service.example/api/objectTheme/get/config?objectName=";
    }

    /*
      * 判断系统版本是否支持，若低于KITKAT(Build.VERSION_CODES.KITKAT)则无法支持
      * @return
       */
	public static boolean checkOsVersionSupported() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return false;
		}
		return true;
	}

}
