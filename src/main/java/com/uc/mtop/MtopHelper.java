/*
 * Keeps the context, app version and ttid in static fields and uses them to set up and fetch the
 * mtop instance keyed "INNER", with SDK logs sent through AhLogAdapter. Call init first, because
 * until then the version and ttid are empty and the context is null.
 */
package com.uc.mtop;

import android.content.Context;

import com.uc.mtop.log.AhLogAdapter;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * Mtop 工具类
 */
public final class MtopHelper {

    private static Context sContext;
    private static String sVersion = "";
    private static String ttid = "";
    private static EnvModeEnum envMode = EnvModeEnum.ONLINE;

    public static void init(Context context, String version, String ttid) {
        sVersion = version;
        MtopHelper.ttid = ttid;
        MtopHelper.sContext = context;

        // One adapter object is both stored in MtopConfig and given to TBSdkLog.
        TBSdkLog.setLogAdapter(MtopConfig.logAdapterImpl = new AhLogAdapter());
    }

    /**
     * 配置 mtop 的日志打印
     */
    public static void configureLogging() {
        //true 就是日志输出到文件
        //false 就是输出到logcat
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(true);
        //打印出所有的日志
        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);

        anet.channel.util.ALog.setUseTlog(false);
    }

    public static Mtop createMtop() {
        // 接口配置
        // 1、appKey设置
        //指定 mtop 实例对应的appKey、AppSecret、authCode
        MtopSetting.setAppKeyIndex("INNER", 0, 2);
        //2、配置 app version 参数
        MtopSetting.setAppVersion("INNER", sVersion);
        // The key must match the one given to both MtopSetting calls above.
        return Mtop.instance("INNER", sContext, ttid);// 必要的初始化
    }

    /**
     * 切换环境
     */
    public static void switchToPrepareEnv(Context context, boolean lostNet) {
        sContext = context;
        envMode = EnvModeEnum.PREPARE;
        // Goes through createMtop, so the settings are applied again before the environment is
        // switched.
        createMtop().switchEnvMode(envMode);
    }
}
