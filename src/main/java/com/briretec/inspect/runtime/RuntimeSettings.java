/*
 * Holds whether this process is the main one; the flag reads true until init checks the actual
 * process.
 */
package com.briretec.inspect.runtime;

import android.app.Application;

import com.briretec.client.system.ProcessUtil;

/**
 * 进程级运行时设置
 */
public class RuntimeSettings {
    public static boolean sIsMainProcess = true;

    public static void init(Application application) {
        sIsMainProcess = ProcessUtil.isInMainProcess(application);
    }
}
