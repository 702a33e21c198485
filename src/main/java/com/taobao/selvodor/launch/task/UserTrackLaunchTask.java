/*
 * Configures the user-tracking analytics library at launch. The constructor sets the task's
 * timePoint and process and keeps a log flag. run writes two GlobalConfig flags, then registers an
 * application descriptor whose callbacks read version, channel, app key and the log flag from
 * GlobalConfig each time they are called. It then turns off automatic page tracking on the same
 * UTAnalytics singleton.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.selvodor.GlobalConfig;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public class UserTrackLaunchTask extends LaunchTask {
    private boolean userTrackLogEnable;
    public UserTrackLaunchTask(boolean userTrackLogEnable){
        timePoint = 1;
        process = 2;
        this.userTrackLogEnable = userTrackLogEnable;
    }

    @Override
    public void run(Application context) {

        GlobalConfig.USERTRACK_TRACK_WORK = true;
        // Set before registration because isUTLogEnable reads this static field, not the
        // constructor argument.
        GlobalConfig.USERTRACK_LOG_ENABLE = userTrackLogEnable;
        UTAnalytics.getInstance().setAppApplicationInstance(context, new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                return GlobalConfig.getVersion();
            }

            @Override
            public String getUTChannel() {
                return GlobalConfig.getTTID();
            }
            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication(GlobalConfig.getAppKey());
            }

            @Override
            public boolean isUTLogEnable() {
                return GlobalConfig.USERTRACK_LOG_ENABLE;
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                // No crash listener is supplied, and isUTCrashHandlerDisable below reports the
                // library's crash handler as disabled.
                return null;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return true;
            }
        });
        // Runs only after the application descriptor has been registered.
        UTAnalytics.getInstance().turnOffAutoPageTrack();
    }
}
