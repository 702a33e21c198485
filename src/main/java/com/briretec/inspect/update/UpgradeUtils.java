/*
 * Configures and starts the update SDK once per process. It fills a Config, including the classes
 * that show prompts and progress and the activities where prompts must wait. It then routes the
 * SDK's loggers to UpdaterSdkLoggerWrapper, registers the custom updaters and finally initializes
 * UpdateManager.
 */
package com.briretec.inspect.update;

import android.app.Application;

import com.taobao.tao.update.Updater;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;
import com.taobao.update.apk.ApkUpdater;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.logger.LoggerWrapper;
import com.taobao.update.datasource.mtop.MtopUpdater;
import com.taobao.update.framework.BeanFactory;

import java.util.ArrayList;
import java.util.List;

public class UpgradeUtils {

    private static boolean sInited = false;

    public static void init(Application appContext) {

        // The flag is set first, so a later call returns at once, even if the setup below throws
        // partway through.
        if (!sInited) {
            sInited = true;

            Config config = new Config(appContext);
            config.ttid = "10002068";
            config.group = "briretec_inspection_android";
            config.popDialogBeforeInstall = true;
            List<String> blackActivityList = new ArrayList<>();
            blackActivityList.add("com.taobao.selvodor.activity.LoginSelectActivity");
            blackActivityList.add("com.briretec.ahpermission.AhPermissionActivity");
            blackActivityList.add("com.taobao.selvodor.login.LoginWebActivity");
            blackActivityList.add("com.briretec.inspect.launch.SplashActivity");
            // blackDialogActivity is a static list on Config that is appended to here;
            // UpdateConfirm reads it to defer prompts on these screens.
            Config.blackDialogActivity.addAll(blackActivityList);
            config.autoStart = true;
            config.enabledSoLoader = false;
            // The SDK is given the classes, not instances, for its confirm, in-app progress and
            // system-notification UI.
            config.uiConfirmClass = UpdateConfirm.class;
            config.uiNotifyClass = DownloadProgressHandle.class;
            config.uiSysNotifyClass = DownloadProgressNotification.class;

            UpdaterSdkLoggerWrapper logger = new UpdaterSdkLoggerWrapper();
            // The same wrapper instance is passed for each of the four SDK classes listed.
            LoggerWrapper.getLog(Updater.class,logger);
            LoggerWrapper.getLog(UpdateDataSource.class, logger);
            LoggerWrapper.getLog(MtopUpdater.class, logger);
            LoggerWrapper.getLog(ApkUpdater.class, logger);
            // The custom APK and patch updaters are registered with BeanFactory under "main" and
            // "instantpatch" before UpdateManager.init runs.
            BeanFactory.registerClass("main", CustomApkUpdater.class);
            BeanFactory.registerClass("instantpatch", CustomInstantPatchUpdater.class);
            UpdateManager.getInstance().init(config, true);

        }

    }

}
