/*
 * Weex picker module whose pickDate and pickTime read string options, pass them to DatePickerImpl
 * and turn its listener result into a reply map with result and data keys. A non-null picked
 * string gives result success with that string as data. A null one gives result cancel with null
 * data.
 */
package com.taobao.selvodor.module;

import com.taobao.selvodor.impl.DatePickerImpl;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.pickers.WXPickersModule;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class WXDatePickerModule extends WXPickersModule {

    @JSMethod public void pickDate(Map<String, Object> options, JSCallback callback) {
        performPickDate(options, callback);
    }

    @JSMethod public void pickTime(Map<String, Object> options, JSCallback callback) {
        performPickTime(options, callback);
    }

    private void performPickDate(Map<String, Object> options,final JSCallback callback) {
        // Missing keys fall back to an empty string; max and min, the date limits, default the
        // same way.
        String value = getOption(options, "value", "");
        String max = getOption(options, "max", "");
        String min = getOption(options, "min", "");
        DatePickerImpl.pickDate(mWXSDKInstance.getContext(), value, max, min, new DatePickerImpl.OnPickListener() {
            @Override
            public void onPick(String date) {
                // A null value from the picker is reported as a cancel rather than as an error.
                if (date != null) {
                    Map<String, Object> res = new HashMap<>(2);
                    res.put("result", "success");
                    res.put("data", date);
                    callback.invoke(res);
                } else {
                    Map<String, Object> res = new HashMap<>(2);
                    res.put("result", "cancel");
                    res.put("data", null);
                    callback.invoke(res);
                }
            }
        });
    }

    private void performPickTime(Map<String, Object> options, final JSCallback callback) {
        // Only the initial value is read for times; there are no limits.
        String value = getOption(options, "value", "");
        DatePickerImpl.pickTime(mWXSDKInstance.getContext(), value, new DatePickerImpl.OnPickListener() {
            @Override
            public void onPick(String date) {
                if (date != null) {
                    Map<String, Object> res = new HashMap<>(2);
                    res.put("result", "success");
                    res.put("data", date);
                    callback.invoke(res);
                } else {
                    Map<String, Object> res = new HashMap<>(2);
                    res.put("result", "cancel");
                    res.put("data", null);
                    callback.invoke(res);
                }
            }
        });
    }

    /**
     * Returns the stored value with an unchecked cast to T; the cast is erased, so no type check
     * happens here and a non-String value fails only at the String assignment in the caller.
     * Example: options without "max" returns the "" default.
     */
    private <T>T getOption(Map<String, Object> options, String key,T defaultValue) {
        Object o = options.get(key);
        if(o==null){
            return defaultValue;
        }
        return (T)o;
    }
}
