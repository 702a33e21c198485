/*
 * Package-private settings for a debug log file: directory and name, a count limit of 20, a
 * pending-line buffer and a timestamp prefix format.
 */
package com.uc.util.base.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class DebugLogConfig {
    // 日志文件存储路径
    String logDir = "/mnt/sdcard/";
    // 日志文件名称
    String logFileName = "debuglog.txt";
    File   logFile;
    int maxLogCount = 20;
    ArrayList<String> pendingLogs = new ArrayList<String>();
    // 格式
    SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]<<<< ");

}
