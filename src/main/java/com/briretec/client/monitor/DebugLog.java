/*
 * Assembles a debug line prefixed with the current process name and thread id, as in "[name 12]
 * text".
 */
package com.briretec.client.monitor;

import com.briretec.client.tracelog.TraceLogUtil;

public class DebugLog {
    public static void d(String log){
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("[").append(TraceLogUtil.processName()).append(" ").append(Thread.currentThread().getId()).append("] ").append(log);
    }
}
