/*
 * Initialises the base library from the application: it stores the global context, sets up the
 * page stack, then starts the monitor in debug mode when GlobalConfig reports debug.
 */
package com.briretec.client;

import android.app.Application;

import com.briretec.client.global.PageStack;
import com.briretec.client.monitor.AHMonitor;
import com.briretec.client.uitils.ApplicationContext;
import com.taobao.selvodor.GlobalConfig;

/**
 * 基础库初始化：页面栈、全局Context、监控
 */
public class BaseCore {

    public static void init(Application application) {
        ApplicationContext.init(application);
        PageStack.getInstance().init(application);
        AHMonitor.init(application, GlobalConfig.isDebug());
    }
}
