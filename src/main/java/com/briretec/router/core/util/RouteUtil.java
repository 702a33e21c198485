/*
 * Static helpers for routing. They convert maps, Bundles and fastjson objects into string maps or
 * Bundles, check installed packages and recognise http URLs. They also parse JSON or URL-encode
 * without throwing, and start activities by class or class name. The safe methods swallow any
 * exception and return null or an empty string, so callers check for those values instead of
 * catching. The startActivity overloads all end in the class-name form with a request code, which
 * picks a launch style from the context type and request code.
 */
package com.briretec.router.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 路由工具类
 */
public class RouteUtil {
    private static final String TAG = "RouteUtil";

    private RouteUtil() {
        throw new UnsupportedOperationException("cannot be instantiated!");
    }

    /**
     * Every value is put as a string. A null map gives null, and an empty map gives an empty
     * Bundle.
     */
    @Nullable
    public static Bundle mapToBundle(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    @Nullable
    public static Map<String, String> jsonToMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        for (String key : jsonObject.keySet()) {
            Object value = jsonObject.get(key);
            if (value != null) {
                map.put(key, value.toString());
            }
        }

        return map;
    }

    /**
     * map<String,Object> 转换为 map<String,String>
     * Object 为Base(String Char Byte Short Int Long Float Double Boolean) 类型的子类转为 toString
     * 其余类型转为JSON String
     * @param params
     * @return Map<String, String>
     */
    @Nullable
    public static Map<String, String> convertMap(Map<String, Object> params) {
        if (params == null) {
            return null;
        }

        Map<String, String> stringMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null values are dropped, so the result may have fewer keys than the input.
            if (value != null) {
                if (isBaseType(value)) {
                    stringMap.put(key, value.toString());
                } else {
                    // Example: a List of 1 and 2 becomes the string [1,2], while an Integer 5
                    // becomes 5 through toString.
                    stringMap.put(key, JSON.toJSONString(value));
                }
            }
        }
        return stringMap;
    }

    /**
     * Bundle 转换为 map<String,String>
     * Object 为Base(String Char Byte Short Int Long Float Double Boolean) 类型的子类转为 toString
     * 其余类型转为JSON String
     * @param bundle
     * @return Map<String, String>
     */
    @Nullable
    public static Map<String, String> bundleToStringMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        Map<String, String> stringMap = new HashMap<>();
        // Bundle.get reads each raw value whatever its type; null keys and null values are
        // skipped.
        for (String key : bundle.keySet()) {
            if (key != null) {
                Object value = bundle.get(key);
                if (value != null) {
                    if (isBaseType(value)) {
                        stringMap.put(key, value.toString());
                    } else {
                        stringMap.put(key, JSON.toJSONString(value));
                    }
                }
            }
        }
        return stringMap;
    }

    /**
     * Only String and the boxed primitive types count. Any other object, such as an array or a
     * non-String CharSequence, is written as JSON instead.
     */
    private static boolean isBaseType(@NonNull Object obj) {
        return (obj instanceof String)
                || (obj instanceof Character)
                || (obj instanceof Byte)
                || (obj instanceof Short)
                || (obj instanceof Integer)
                || (obj instanceof Long)
                || (obj instanceof Float)
                || (obj instanceof Double)
                || (obj instanceof Boolean);

    }

    //判断用户手机是否安装了App
    public static boolean isAppInstalled(Context context, String packageName) {
        // Any exception is logged in debug builds and read as not installed.
        try {
            if (context != null && !TextUtils.isEmpty(packageName)) {
                // A null context or empty package name skips the scan and gives false. Otherwise
                // the whole installed list is scanned, comparing names while ignoring case.
                List<PackageInfo> pInfo = context.getApplicationContext().getPackageManager()
                        .getInstalledPackages(0);
                for (int i = 0; i < pInfo.size(); i++) {
                    if (pInfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            RouteLog.e(TAG, "checkAppInstalled error: " + ex.getMessage());
        }
        return false;
    }

    public static boolean isHttpUrl(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }

        return pageUrl.regionMatches(true, 0, "http://", 0, 7)
                || pageUrl.regionMatches(true, 0, "https://", 0, 8);
    }

    @Nullable
    public static JSONObject safeParseJSONObject(String jsonStr) {
        try {
            // Any parse exception yields null.
            return JSON.parseObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static <T> T safeParseJSONObject(String jsonStr, Class<T> clazz) {
        try {
            return JSON.parseObject(jsonStr, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Used for the scheme whitelist. A non-array string or a type mismatch throws inside fastjson
     * and yields null rather than a partial list.
     */
    @Nullable
    public static <T> List<T> safeParseJSONArray(String jsonArrayStr, Class<T> clazz) {
        try {
            return JSON.parseArray(jsonArrayStr, clazz);
        } catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    public static <T> Map<String, T> safeParseMap(String jsonStr, Class<T> clazz) {
        try {
            // The TypeReference built with clazz fills in T, so values are converted to that
            // class; any failure yields null.
            return JSONObject.parseObject(jsonStr, new TypeReference<Map<String, T>>(clazz) {});
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    public static String safeDecodeUTF8(String value) {
        try {
            // Returns an empty string on failure, including null input or a malformed escape such
            // as %zz.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @NonNull
    public static String safeEncodeUTF8(String value) {
        try {
            // Form encoding turns a space into a plus sign, so "a b" becomes "a+b". Null input
            // yields an empty string.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public static void startActivity(Context context, Class<? extends Activity> activityClass, @Nullable Bundle bundle) {
        // -1 means no request code, which the class-name form reads as a plain start.
        startActivity(context, activityClass, bundle, -1);
    }

    public static void startActivity(Context context, Class<? extends Activity> activityClass, @Nullable Bundle bundle, int requestCode) {
        if (context == null || activityClass == null) {
            return;
        }

        startActivity(context, activityClass.getName(), bundle, requestCode);
    }

    public static void startActivity(Context context, String activityClassName, @Nullable Bundle bundle) {
        startActivity(context, activityClassName, bundle, -1);
    }

    public static void startActivity(Context context, String activityClassName, @Nullable Bundle bundle, int requestCode) {
        if (context == null || TextUtils.isEmpty(activityClassName)) {
            return;
        }

        Intent intent = new Intent();
        // setClassName with a context takes the package from that context, so the name must be a
        // class in this application.
        intent.setClassName(context, activityClassName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Only -1 gives a plain start. Any other value, including other negatives, goes
            // through startActivityForResult.
            if (requestCode == -1) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            //非Activity的context启动activity，需要添加Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
