/*
 * Prepares the instant-messaging SDK at launch. run first lets the optional initializer set IM
 * properties, then turns off SDK log output and hands the application to SysUtil. It selects the
 * TEST environment only for the DAILY app environment and ONLINE for every other. ImManager is
 * initialized only in the main process.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.im.helper.ImManager;
import com.tmall.wireless.common.util.TMProcessUtil;

public class WangXinLaunchTask extends LaunchTask {

    /**
     * Supplied by the app so its IM properties are set before any SDK setup in run.
     */
    public interface WangXinPropertiesInitializer {
        public void initImProperties();
    }

    private WangXinPropertiesInitializer wangXinPropertiesInitializer;

    public WangXinLaunchTask(WangXinPropertiesInitializer wangXinPropertiesInitializer) {
        timePoint = 1;
        process = 2;
        this.wangXinPropertiesInitializer = wangXinPropertiesInitializer;
    }

    @Override
    public void run(Application context) {
        // A null initializer is allowed and is simply skipped.
        if (wangXinPropertiesInitializer != null) {
            wangXinPropertiesInitializer.initImProperties();
        }
        YWAPI.enableSDKLogOutput(false);
        SysUtil.setApplication(context);
        if (GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.DAILY) {
            YWEnvManager.prepare(context, YWEnvType.TEST);
        } else {
            YWEnvManager.prepare(context, YWEnvType.ONLINE);
        }
        UTWrapper.sEnableUpdateUserInfo = false;
        /**设置分享日志domain**/
        SysUtil.setShareChannelDomain(3);
        if (TMProcessUtil.isInMainProcess(context)) {
            ImManager.getInstance().init(context);
        }
    }
}
