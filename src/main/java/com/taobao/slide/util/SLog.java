/*
 * Static logging helpers that prefix every tag with "NSlide." and flatten a template plus
 * alternating key/value arguments into one message string. Once TLog use has been switched on
 * through setUseTLog, each level method passes the tag, the message and any Throwable to the
 * matching AdapterForTLog call. The switch is one shared volatile static, so a change made on one
 * thread is seen by later calls on other threads.
 */
package com.taobao.slide.util;

import com.taobao.tlog.adapter.AdapterForTLog;

public class SLog {

    private static final String PRE_TAG = "NSlide.";
    private static final String CLASS_TLOG_NAME = "com.taobao.tlog.adapter.AdapterForTLog";
    private static volatile boolean isUseTLog = false;

    /**
     * Enabling first loads the adapter class by name; if that throws, the flag keeps its previous
     * value and the error is swallowed. Disabling skips the lookup and always takes effect.
     */
    public static void setUseTLog(boolean isUseTLog) {
        try {
            if(isUseTLog) {
                Class.forName(CLASS_TLOG_NAME);
            }
            SLog.isUseTLog = isUseTLog;
        } catch (Throwable e) {

        }
    }

    public static void v(String tag, String tmpl, Object... kv) {
        if (isUseTLog) {
            AdapterForTLog.logv(buildLogTag(tag), buildLogMsg(tmpl, kv));
        } else {
            String tagStr = buildLogTag(tag);
            String msg = buildLogMsg(tmpl, kv);
        }
    }

    public static void d(String tag, String tmpl, Object... kv) {
        if (isUseTLog) {
            AdapterForTLog.logd(buildLogTag(tag), buildLogMsg(tmpl, kv));
        } else {
            String tagStr = buildLogTag(tag);
            String msg = buildLogMsg(tmpl, kv);
        }
    }

    public static void i(String tag, String tmpl, Object... kv) {
        if (isUseTLog) {
            AdapterForTLog.logi(buildLogTag(tag), buildLogMsg(tmpl, kv));
        } else {
            String tagStr = buildLogTag(tag);
            String msg = buildLogMsg(tmpl, kv);
        }
    }

    public static void w(String tag, String tmpl, Object... kv) {
        if (isUseTLog) {
            AdapterForTLog.logw(buildLogTag(tag), buildLogMsg(tmpl, kv));
        } else {
            String tagStr = buildLogTag(tag);
            String msg = buildLogMsg(tmpl, kv);
        }
    }

    /**
     * The Throwable comes before the varargs, so the key/value list still comes last in the call.
     */
    public static void w(String tag, String tmpl, Throwable t, Object... kv) {
        if (isUseTLog) {
            AdapterForTLog.logw(buildLogTag(tag), buildLogMsg(tmpl, kv), t);
        } else {
            String tagStr = buildLogTag(tag);
            String msg = buildLogMsg(tmpl, kv);
        }
    }

    public static void e(String tag, String tmpl, Object... kv) {
        if (isUseTLog) {
            AdapterForTLog.loge(buildLogTag(tag), buildLogMsg(tmpl, kv));
        } else {
            String tagStr = buildLogTag(tag);
            String msg = buildLogMsg(tmpl, kv);
        }
    }

    public static void e(String tag, String tmpl, Throwable t, Object... kv) {
        if (isUseTLog) {
            AdapterForTLog.loge(buildLogTag(tag), buildLogMsg(tmpl, kv), t);
        } else {
            String tagStr = buildLogTag(tag);
            String msg = buildLogMsg(tmpl, kv);
        }
    }

    /**
     * A null key or value prints as empty, so (null, 5) gives ":5".
     */
    private static String formatKv(Object key, Object value) {
        return (key == null ? "" : key) + ":" + (value == null ? "" : value);
    }

    private static String buildLogTag(String tag) {
        return PRE_TAG + tag;
    }

    /**
     * The result starts with a space unless both inputs are null. For tmpl "load" and kv ("id", 3,
     * "x"), the loop appends " id:3" at i=0 and stops at i=2, and the odd leftover gives " load
     * id:3 x".
     */
    private static String buildLogMsg(String tmpl, Object... kv) {
        if (tmpl == null && kv == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (tmpl != null) {
            sb.append(" ").append(tmpl);
        }
        if (kv != null) {
            int i = 0;
            for (; i + 1 < kv.length; i += 2) {
                sb.append(" ").append(formatKv(kv[i], kv[i + 1]));
            }
            // Reached only when kv has an odd length; the unpaired last element is appended bare.
            if (i == kv.length - 1) {
                sb.append(" ").append(kv[i]);
            }
        }
        return sb.toString();
    }

}
