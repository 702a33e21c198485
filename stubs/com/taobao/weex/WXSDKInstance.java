/* Stand-in for the Weex SDK (outside code, an engine): one page. It makes the page's module objects (one per
   registered name, on first use) and calls their @JSMethod methods by name as the page's script would, turning JSON
   text or maps into the JSONObject that a method takes. Global events fired at the page are written to the log
   (tag WXSDKInstance): there is no script to receive them. */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WXSDKInstance {
    private static final String TAG = "WXSDKInstance";
    private final Context mContext;
    private String mBundleUrl;
    private final Map<String, WXModule> mModules = new HashMap<>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
    }

    /** Calls module.method(args) as the page would; returns what the method returns. */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) throws Exception {
        WXModule module = mModules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> cls = WXSDKEngine.getModuleClass(moduleName);
            if (cls == null) {
                throw new IllegalArgumentException("no module " + moduleName);
            }
            module = cls.newInstance();
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getAnnotation(JSMethod.class) != null
                    && method.getParameterTypes().length == args.length) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(args[i], types[i]);
                }
                return method.invoke(module, values);
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    private static Object convert(Object arg, Class<?> type) {
        if (arg instanceof String && (type == JSONObject.class || type == Map.class)) {
            return JSON.parseObject((String) arg);
        }
        if (arg instanceof Map && !(arg instanceof JSONObject) && type == JSONObject.class) {
            return new JSONObject((Map<String, Object>) arg);
        }
        return arg;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.i(TAG, "globalEvent " + eventName + " " + params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : mModules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityDestroy() {
        for (WXModule module : mModules.values()) {
            if (module instanceof Destroyable) {
                ((Destroyable) module).destroy();
            }
        }
        mModules.clear();
    }
}
