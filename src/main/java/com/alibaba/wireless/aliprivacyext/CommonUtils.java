/*
 * Helpers for the privacy extension: they map an authorization status to a numeric code, read the
 * app's label and version name from the package manager, and convert JSON text and objects. Most
 * of them return a fallback value instead of throwing.
 */
package com.alibaba.wireless.aliprivacyext;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.aliprivacy.ApLog;
import com.alibaba.wireless.aliprivacy.AuthStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    public static int authStatusCode(AuthStatus authStatus) {
        // The three not-yet-granted states map to -1 and GRANTED maps to 1; any other status keeps
        // this -3.
        int code = -3;
        switch (authStatus) {
            case UNKNOWN:
            case FIRST_TIME_OR_NEVER_AGAIN:
            case SHOULD_SHOW_RATIONALE:
                code = -1;
                break;
            case GRANTED:
                code = 1;
                break;
        }
        return code;
    }



    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getPackageManager();
            // A null package manager returns null here, but a failed lookup falls through with
            // applicationInfo still null and returns the empty string, so callers may see either.
            if (packageManager == null) {
                return null;
            }
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            ApLog.e(TAG, e.getMessage());
        }
        return applicationInfo != null ? (String) packageManager.getApplicationLabel(applicationInfo) : "";
    }

    /**
     * Null input returns null, while text that is not a JSON object, such as "[1]", gives an empty
     * JSONObject; only the null tells absence apart from bad input.
     */
    public static JSONObject parseJson(String json) {
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public static String toJsonString(Object o) {
        // A null object and a failed serialization both give "", so an empty result does not say
        // which one happened.
        if (o == null) {
            return "";
        }
        String result = "";
        try {
            result = JSON.toJSONString(o);
        } catch (Exception e) {
            // serialization failures yield an empty string
        }
        return result;
    }


    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // This has the same split as getAppName: null when there is no package manager, ""
            // when the lookup throws. The versionName itself may be null if the package declares
            // none.
            if (packageManager == null) {
                return null;
            }
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            ApLog.e(TAG, e.getMessage());
        }
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public static boolean hasRequiredClasses() {
        try {
            Class.forName("");
            Class.forName("");
            Class.forName("");
        } catch (ClassNotFoundException e) {
            ApLog.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }



}
