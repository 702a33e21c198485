/*
 * Routes app log calls either to TLog or to android.util.Log, under two static switches that every
 * logging method reads on each call. While tLogEnabled is true, which is the default, messages go
 * to AdapterForTLog (Log* methods) or to TLog (AHLog* methods, which pass their extra first
 * argument through unchanged). Only when tLogEnabled is false does printLog, false by default, let
 * messages reach Logcat, and with both false nothing is written. Short overloads pass a null
 * sequence number to the longer ones, and every path prefixes the tag with TAG_PREV and builds the
 * text through append.
 */
package com.briretec.client.ahlog;

import android.util.Log;

import com.taobao.tao.log.TLog;
import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * AH Log Helper
 */
public class AHLogHelper {
    /**
     * Prepended to each caller tag, so tag "Net" is logged as "AHLog.Net".
     */
    public static final String TAG_PREV = "AHLog.";
    private static final String TAG = "AHLog";

    /**
     * Takes effect only while tLogEnabled is false, because every logging method checks
     * tLogEnabled first.
     */
    public static void setPrintLog(boolean printLog) {
        AHLogHelper.printLog = printLog;
        new StringBuilder("[setPrintLog] printLog=").append(AHLogHelper.printLog);
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    private static boolean printLog = false;

    /**
     * Turning this off sends later calls to Logcat if printLog is true, and drops them otherwise.
     */
    public static void setTLogEnabled(boolean tLogEnabled) {
        AHLogHelper.tLogEnabled = tLogEnabled;
        new StringBuilder("[setTLogEnabled] tLogEnabled=").append(AHLogHelper.tLogEnabled);
    }

    private static boolean tLogEnabled = true;

    public static void Logv(String tag, String msg) {
        Logv(tag, null, msg);
    }

    /**
     * With a null seqno the logged text is just msg; with seqno "12" and msg "ok" it becomes
     * "[seq:12]|ok".
     */
    public static void Logv(String tag, String seqno, String msg) {
        if (tLogEnabled) {
            AdapterForTLog.logd(TAG_PREV + tag, append(seqno, msg));
        } else if (printLog) {
            Log.v(TAG_PREV + tag, append(seqno, msg));
        }
    }

    public static void AHLogv(String ms, String tag, String msg) {
        AHLogv(ms, tag, null, msg);
    }

    /**
     * Uses the same selection as the Log* methods, but the TLog branch calls TLog directly and
     * forwards ms as its first argument; the Logcat fallback ignores ms.
     */
    public static void AHLogv(String ms, String tag, String seqno, String msg) {
        if (tLogEnabled) {
            TLog.logv(ms, TAG_PREV + tag, append(seqno, msg));
        } else if (printLog) {
            Log.v(TAG_PREV + tag, append(seqno, msg));
        }
    }

    public static void Logd(String tag, String msg) {
        Logd(tag, null, msg);
    }

    public static void AHLogd(String ms, String tag, String msg) {
        AHLogd(ms, tag, null, msg);
    }

    public static void Logd(String tag, String seqno, String msg) {
        if (tLogEnabled) {
            AdapterForTLog.logd(TAG_PREV + tag, append(seqno, msg));
        } else if (printLog) {
            Log.d(TAG_PREV + tag, append(seqno, msg));
        }
    }

    public static void AHLogd(String ms, String tag, String seqno, String msg) {
        if (tLogEnabled) {
            TLog.logd(ms, TAG_PREV + tag, append(seqno, msg));
        } else if (printLog) {
            Log.d(TAG_PREV + tag, append(seqno, msg));
        }
    }

    /**
     * In this varargs form the pieces are joined with commas after the sequence prefix, so seqno
     * "3" with "a", "b" yields "[seq:3]|a,b". A call with exactly one message string picks the
     * single-msg overload instead, which gives the same output.
     */
    public static void Logd(String tag, String seqno, String... msgs) {
        if (tLogEnabled) {
            AdapterForTLog.logd(TAG_PREV + tag, append(seqno, msgs));
        } else if (printLog) {
            Log.d(TAG_PREV + tag, append(seqno, msgs));
        }
    }

    public static void Logi(String tag, String msg) {
        Logi(tag, null, msg);
    }

    public static void AHLogi(String ms, String tag, String msg) {
        AHLogi(ms, tag, null, msg);
    }

    public static void Logi(String tag, String seqno, String msg) {
        if (tLogEnabled) {
            AdapterForTLog.logi(TAG_PREV + tag, append(seqno, msg));
        } else if (printLog) {
            Log.i(TAG_PREV + tag, append(seqno, msg));
        }
    }

    public static void AHLogi(String ms, String tag, String seqno, String msg) {
        if (tLogEnabled) {
            TLog.logi(ms, TAG_PREV + tag, append(seqno, msg));
        } else if (printLog) {
            Log.i(TAG_PREV + tag, append(seqno, msg));
        }
    }

    public static void Logi(String tag, String seqno, String... msgs) {
        if (tLogEnabled) {
            AdapterForTLog.logi(TAG_PREV + tag, append(seqno, msgs));
        } else if (printLog) {
            Log.i(TAG_PREV + tag, append(seqno, msgs));
        }
    }

    public static void Logw(String tag, String msg) {
        Logw(tag, null, msg);
    }

    public static void AHLogw(String ms, String tag, String msg) {
        AHLogw(ms, tag, null, msg);
    }

    public static void Logw(String tag, String seqno, String msg) {
        if (tLogEnabled) {
            AdapterForTLog.logw(TAG_PREV + tag, append(seqno, msg));
        } else if (printLog) {
            Log.w(TAG_PREV + tag, append(seqno, msg));
        }
    }

    public static void AHLogw(String ms, String tag, String seqno, String msg) {
        if (tLogEnabled) {
            TLog.logw(ms, TAG_PREV + tag, append(seqno, msg));
        } else if (printLog) {
            Log.w(TAG_PREV + tag, append(seqno, msg));
        }
    }


    /**
     * This overload and Logw(tag, seqno, msg) differ only in the type of the third argument, so
     * the compiler picks between them by whether a String or a Throwable is passed.
     */
    public static void Logw(String tag, String msg, Throwable tr) {
        Logw(tag, null, msg, tr);
    }

    public static void Logw(String tag, String seqno, String msg, Throwable tr) {
        if (tLogEnabled) {
            AdapterForTLog.logw(TAG_PREV + tag, append(seqno, msg), tr);
        } else if (printLog) {
            Log.w(TAG_PREV + tag, append(seqno, msg));
        }
    }

    public static void Loge(String tag, String msg) {
        Loge(tag, null, msg);
    }

    public static void AHLoge(String ms, String tag, String msg) {
        AHLoge(ms, tag, null, msg);
    }

    public static void Loge(String tag, String seqno, String msg) {
        if (tLogEnabled) {
            AdapterForTLog.loge(TAG_PREV + tag, append(seqno, msg));
        } else if (printLog) {
            Log.e(TAG_PREV + tag, append(seqno, msg));
        }
    }

    public static void AHLoge(String ms, String tag, String seqno, String msg) {
        if (tLogEnabled) {
            TLog.loge(ms, TAG_PREV + tag, append(seqno, msg));
        } else if (printLog) {
            Log.e(TAG_PREV + tag, append(seqno, msg));
        }
    }

    public static void Loge(String tag, String msg, Throwable tr) {
        Loge(tag, null, msg, tr);
    }

    public static void Loge(String tag, String seqno, String msg, Throwable tr) {
        if (tLogEnabled) {
            AdapterForTLog.loge(TAG_PREV + tag, append(seqno, msg), tr);
        } else if (printLog) {
            Log.e(TAG_PREV + tag, append(seqno, msg));
        }
    }

    private static String getNanos() {
        String strns = String.valueOf(System.nanoTime());
        int len = strns.length();
        return len > 6 ? strns.substring(len - 6, len) : strns;
    }

    /**
     * Builds the logged text as an optional "[seq:<seqno>]|" prefix followed by the messages
     * joined with single commas. A null array adds nothing, so the result can be an empty string.
     * A null element inside the array is appended as the text "null" by StringBuilder.
     */
    private static String append(String seqno, String... msgs) {
        StringBuilder sb = new StringBuilder();
        if (seqno != null) {
            sb.append("[seq:").append(seqno).append("]|");
        }
        if (msgs != null) {
            for (int i = 0; i < msgs.length; i++) {
                sb.append(msgs[i]);
                // The comma goes only between elements, so with three messages it is written after
                // indices 0 and 1 and never after the last.
                if(i<msgs.length-1){
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }
}
