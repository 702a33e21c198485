/*
 * Static logging front end that forwards each level call to one replaceable ILogProvider, which
 * starts as an AHLogProvider. The debug, info, warn and error methods first build the message with
 * append: an optional "[seq:title]|" prefix, then the messages joined by commas. setPrintLog and
 * setTLogEnabled only act while the provider is an AHLogProvider. While the provider is null,
 * every log call does nothing.
 */
package com.taobao.diandian.util;

import com.briretec.client.config.provider.AHLogProvider;
import com.briretec.client.config.provider.ILogProvider;

public class AHLog {

    /**
     * Shared by all callers; replacing it through setAHLogProvider changes where every later call
     * goes.
     */
    private static ILogProvider ahLogProvider = new AHLogProvider();

    /**
     * Passing null turns off all output, because each log method checks for a null provider first.
     */
    public static void setAHLogProvider(ILogProvider logProvider) {
        AHLog.ahLogProvider = logProvider;
    }

    public static void setPrintLog(boolean flag) {
        // instanceof is false for null, so this also covers a null provider without a separate
        // check.
        if (ahLogProvider instanceof AHLogProvider) {
            ((AHLogProvider) ahLogProvider).setPrintLog(flag);
        }
    }

    public static void setTLogEnabled(boolean isEnabled) {
        if (ahLogProvider != null && ahLogProvider instanceof AHLogProvider) {
            ((AHLogProvider)ahLogProvider).setTLogEnabled(isEnabled);
        }
    }

    public static void Logv(String tag, String msg) {
        if (ahLogProvider != null) {
            ahLogProvider.v(tag, msg);
        }
    }

    public static void Logv(String tag, String titleInfo, String msg) {
        if (ahLogProvider != null) {
            ahLogProvider.v(tag, msg);
        }
    }

    public static void Logd(String tag, String msg) {
        // A null titleInfo selects the three-String overload, not the varargs one, and append then
        // writes no prefix.
        Logd(tag, null, msg);
    }

    public static void Logd(String tag, String titleInfo, String msg) {
        if (ahLogProvider != null) {
            ahLogProvider.d(tag, append(titleInfo, msg));
        }
    }

    /**
     * With several messages, for example ("t", "1", "a", "b"), the provider receives
     * "[seq:1]|a,b".
     */
    public static void Logd(String tag, String titleInfo, String... msgs) {
        if (ahLogProvider != null) {
            ahLogProvider.d(tag, append(titleInfo, msgs));
        }
    }

    public static void Logi(String tag, String msg) {
        Logi(tag, null, msg);
    }

    public static void Logi(String tag, String titleInfo, String msg) {
        if (ahLogProvider != null) {
            ahLogProvider.i(tag, append(titleInfo, msg));
        }
    }

    public static void Logi(String tag, String titleInfo, String... msgs) {
        if (ahLogProvider != null) {
            ahLogProvider.i(tag, append(titleInfo, msgs));
        }
    }

    public static void Logw(String tag, String msg) {
        Logw(tag, null, msg);
    }

    public static void Logw(String tag, String titleInfo, String msg) {
        if (ahLogProvider != null) {
            ahLogProvider.w(tag, append(titleInfo, msg));
        }
    }

    /**
     * A Throwable as the third argument selects this overload instead of the titleInfo one.
     */
    public static void Logw(String tag, String msg, Throwable e) {
        Logw(tag, null, msg, e);
    }


    public static void Logw(String tag, String titleInfo, String msg, Throwable e) {
        if (ahLogProvider != null) {
            ahLogProvider.w(tag, append(titleInfo, msg), e);
        }
    }

    public static void Loge(String tag, String msg) {
        Loge(tag, null, msg);
    }

    public static void Loge(String tag, String titleInfo, String msg) {
        if (ahLogProvider != null) {
            ahLogProvider.e(tag, append(titleInfo, msg));
        }
    }

    public static void Loge(String tag, String msg, Throwable e) {
        Loge(tag, null, msg, e);
    }

    public static void Loge(String tag, String titleInfo, String msg, Throwable e) {
        if (ahLogProvider != null) {
            ahLogProvider.e(tag, append(titleInfo, msg), e);
        }
    }

    /**
     * Worked example: tag "7" with messages "a" and "b" gives "[seq:7]|a,b", and a null tag with
     * "x" gives just "x".
     */
    private static String append(String tag, String... msg) {
        StringBuilder builder = new StringBuilder();
        if (tag != null) {
            builder.append("[seq:").append(tag).append("]|");
        }
        // msg is null only when a caller passes an explicit null array; the result is then the
        // prefix alone or an empty string.
        if (msg != null) {
            for (int indx = 0; indx < msg.length; indx++) {
                // StringBuilder writes a null element as the text "null".
                builder.append(msg[indx]);
                // Commas go only between elements, so there is never a trailing comma.
                if (indx < msg.length - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }


}
