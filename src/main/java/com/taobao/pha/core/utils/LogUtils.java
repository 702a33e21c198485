/*
 * Routes PHA log calls at info, error, debug and warning levels to the log handler supplied by the
 * SDK adapter. Each two-argument method drops a null message, prefixes the tag with "PHA."
 * (falling back to the default tag when it is null), then forwards only if an adapter and handler
 * exist; the one-argument forms reuse the default tag.
 */
package com.taobao.pha.core.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHASDK;

public class LogUtils {

    /**
     * The one-argument overloads pass this tag, so their output tag becomes "PHA.PHA".
     */
    private static final String DEFAULT_TAG = "PHA";

    @NonNull
    private static String processMsg(String msg) {
        return String.valueOf(msg);
    }

    // PHA.tag
    @NonNull
    private static String processTag(String tag) {
        // Example: tag "Manifest" becomes "PHA.Manifest"; a null tag becomes "PHA.PHA".
        return "PHA." + (tag == null ? DEFAULT_TAG : tag);
    }

    /**
     * log info log
     *
     * @deprecated replace with {@link #logi(String, String)}
     */
    @Deprecated
    public static void logi(String msg) {
        logi(DEFAULT_TAG, msg);
    }

    public static void logi(String tag, String msg) {
        // A null message is skipped entirely, so nothing is logged and processMsg never receives
        // null from here.
        if (null != msg) {
            msg = processMsg(msg);
            tag = processTag(tag);
            ILogHandler logHandler = getLogHandler();
            if (logHandler != null) {
                logHandler.logi(tag, msg);
            }
        }
    }

    /**
     * log error log
     *
     * @deprecated replace with {@link #loge(String, String)}
     */
    @Deprecated
    public static void loge(String msg) {
        loge(DEFAULT_TAG, msg);
    }

    public static void loge(String tag, String msg) {
        if (null != msg) {
            tag = processTag(tag);
            msg = processMsg(msg);
            ILogHandler logHandler = getLogHandler();
            if (logHandler != null) {
                logHandler.loge(tag, msg);
            }
        }
    }

    /**
     * debug log
     *
     * @deprecated replace with {@link #logd(String, String)}
     */
    @Deprecated
    public static void logd(String msg) {
        logd(DEFAULT_TAG, msg);
    }

    public static void logd(String tag, String msg) {
        if (null != msg) {
            tag = processTag(tag);
            msg = processMsg(msg);
            ILogHandler logHandler = getLogHandler();
            if (logHandler != null) {
                logHandler.logd(tag, msg);
            }
        }
    }

    /**
     * warning log
     */
    public static void logw(String tag, String msg) {
        if (null != msg) {
            tag = processTag(tag);
            msg = processMsg(msg);
            ILogHandler logHandler = getLogHandler();
            if (logHandler != null) {
                logHandler.logw(tag, msg);
            }
        }
    }

    @Nullable
    private static ILogHandler getLogHandler() {
        // With no adapter there is no handler, so every log method silently does nothing.
        if (PHASDK.adapter() == null) return null;
        return PHASDK.adapter().getLogHandler();
    }
}
