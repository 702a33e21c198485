/*
 * Boot task that initialises TLog for the application process through AHLogRegister at verbose
 * level. It passes the device utdid, app key, RSA public key, ttid and business environment, and
 * then starts TLog diagnosis.
 */
package com.briretec.inspect.task;

import android.app.Application;
import android.text.TextUtils;

import com.briretec.boottask.Task;
import com.briretec.client.ahlog.AHLogRegister;
import com.briretec.client.uitils.AHUtils;
import com.briretec.inspect.boot.AppConfig;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.AHDeviceInfoUtils;
import com.taobao.tao.log.LogLevel;
import com.taobao.tlog.adapter.TLogDiagnose;
import com.ut.device.UTDevice;

/**
 * 初始化TLog
 */
public class TLogInitTask extends Task {

    //TLog使用的RSA公钥
    private static final String TLOG_RSA_KEY = "YOUR_TLOG_RSA_PUBLIC_KEY";

    public TLogInitTask(int priority) {
        super(priority, "TLogInitTask");
    }

    @Override
    public void run() {
        initTLog(getApplication());
    }

    /**
     * 初始化设置TLog
     */
    public static void initTLog(Application app) {
        if (app == null) {
            return;
        }
        String utdid = UTDevice.getUtdid(GlobalConfig.getApplication());
        String versionName = AHDeviceInfoUtils.getVersionName();
        String processName = AHUtils.getProcessName(app.getApplicationContext());
        if (TextUtils.isEmpty(utdid)) {
            return;
        }
        if (TextUtils.isEmpty(versionName)) {
            return;
        }
        if (TextUtils.isEmpty(processName)) {
            return;
        }

        // An exception from registration is printed and swallowed, and TLogDiagnose.init still
        // runs afterwards.
        try {
            AHLogRegister.getInstance().init(app, LogLevel.V, utdid, GlobalConfig.getAppKey(), TLOG_RSA_KEY, AppConfig.getTtid(), AppConfig.getBizEnv());
        } catch (Exception e) {
            e.printStackTrace();
        }

        TLogDiagnose.init();
    }

}
