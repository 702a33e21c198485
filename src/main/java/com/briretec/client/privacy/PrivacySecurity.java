/*
 * Writes the current process name into a cached static field on each class in a fixed list of
 * library classes, using reflection. onApplicationAttach runs that step, and onApplicationCreate
 * does nothing. For each entry, setCurrentProcessNameByClass loads the class by name, opens its
 * declared field and stores the name from ProcessUtil.getCurrProcessName. Any failure is caught
 * and only printed, so the rest of the list still runs.
 */
package com.briretec.client.privacy;

import android.content.Context;

import com.briretec.client.system.ProcessUtil;

import java.lang.reflect.Field;

public class PrivacySecurity {
    public static void onApplicationAttach(Context context) {
        fixGetRunningAppProcessesApi(context);
    }

    public static void onApplicationCreate(Context context) {

    }

    /**
     * 通过反射预先写入各SDK缓存的当前进程名
     */
    public static void fixGetRunningAppProcessesApi(Context context) {
        setCurrentProcessNameByClass(context, "com.tencent.tinker.loader.shareutil.ShareTinkerInternals", "processName");
        setCurrentProcessNameByClass(context, "com.taobao.accs.asp.Utils", "sCurrentProcess");
        setCurrentProcessNameByClass(context, "com.taobao.android.speed.TBSpeed", "sProcessName");
        setCurrentProcessNameByClass(context, "com.taobao.orange.util.AndroidUtil", "currentProcess");
        setCurrentProcessNameByClass(context, "com.taobao.update.utils.UpdateUtils", "sCurrentProcessName");
        setCurrentProcessNameByClass(context, "android.taobao.windvane.util.CommonUtils", "currentProcessName");
        setCurrentProcessNameByClass(context, "com.alibaba.analytics.utils.AppInfoUtil", "mCurProcessName");
        setCurrentProcessNameByClass(context, "com.uc.platform.base.util.ProcessUtils", "sCurrentProcessName");
        setCurrentProcessNameByClass(context, "com.alipay.mobile.nebula.util.H5Utils", "currentProcessName");
        setCurrentProcessNameByClass(context, "com.alipay.xmedia.common.biz.utils.AppUtils", "currentProcessName");
    }

    /**
     * The field is set with a null target, so it must be static. A missing class or field, an
     * instance field or a type mismatch throws and lands in the catch. The process name is fetched
     * again for every entry.
     */
    public static void setCurrentProcessNameByClass(android.content.Context context, String className, String variableName) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(variableName);
            field.setAccessible(true);
            field.set(null, ProcessUtil.getCurrProcessName(context));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
