/*
 * Turns a Bundle of log fields into a MonitorInData and queues it for sending through one shared
 * CommitTaskManager. init must run first: until it stores the Application, commitFail silently
 * drops every bundle, and the task manager has no business object to send with.
 */
package com.taobao.selvodor.monitor.helper;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.selvodor.monitor.business.MonitorInData;
import com.taobao.selvodor.monitor.manager.CommitTask;
import com.taobao.selvodor.monitor.manager.CommitTaskManager;

public class MonitorLogHelper {
    public static final String BUSINESS = "BUSINESS";
    public static final String MODULE = "MODULE";
    public static final String CONTENT = "CONTENT";
    public static final String TB_USER_ID = "TB_USER_ID";
    public static final String TB_USER_NICK = "TB_USER_NICK";
    public static final String MANAGER = "MANAGER";
    private static Application context;
    private static CommitTaskManager sTaskManager = new CommitTaskManager();

    public static synchronized void init(Application context) {
        MonitorLogHelper.context = context;
        sTaskManager.setApplication(MonitorLogHelper.context);
    }

    public static void commitFail(Bundle bundle) {
        if (null == context) {
            return;
        }

        // Every missing key becomes an empty string, so a bundle holding only MODULE and CONTENT
        // still yields a complete record.
        String business = bundle.getString(MonitorLogHelper.BUSINESS, "");
        String module = bundle.getString(MonitorLogHelper.MODULE, "");
        String content = bundle.getString(MonitorLogHelper.CONTENT, "");
        String tempUserId = bundle.getString(MonitorLogHelper.TB_USER_ID, "");
        String tempUserNick = bundle.getString(MonitorLogHelper.TB_USER_NICK, "");
        String manager = bundle.getString(MonitorLogHelper.MANAGER, "");


        MonitorInData data = new MonitorInData();
        data.business = business;
        data.module = module;
        data.content = content;
        // A user id that does not parse as a long is ignored, and tbUserId keeps its default
        // value.
        if (!TextUtils.isEmpty(tempUserId)) {
            try {
                data.tbUserId = Long.parseLong(tempUserId);
            } catch (Exception e) {

            }
        }

        data.tbUserNick = tempUserNick;
        data.manager = manager;
        // App name and network type are read at commit time, not when the records were collected.
        data.appName = BaseInfoHelper.getAppName(context);
        data.network = BaseInfoHelper.getNetworkType(context);

        CommitTask commitTask = new CommitTask();
        commitTask.inData = data;

        /*call server api*/
        sTaskManager.commitTask(commitTask);


    }



}
