/* Stand-in for the TLog adapter (outside code): the log upload a user asks for; the stand-in keeps no log file and has no server, so it only logs the request. */
package com.taobao.tlog.adapter;

import android.content.Context;

import com.taobao.tao.log.TLog;

import java.util.Map;

public class TLogFileUploader {
    public static void uploadLogFile(Context context, String title, String desp, Map<String, String> extras) {
        TLog.logi("TLogFileUploader", "upload asked: " + title + " / " + desp + " " + extras);
    }
}
