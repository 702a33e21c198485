package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.selvodor.GlobalConfig;

/**
 * Sets the app's global switches from the launch properties: the message menu, the dialog style and whether the
 * process is killed on exit.
 */
public class GlobalConfigLaunchTask extends LaunchTask {

    private boolean msgMenuEnable;
    private boolean isNormalDialogStyle;
    private boolean isKillProcessOnExit;

    public GlobalConfigLaunchTask(boolean msgMenuEnable, boolean isNormalDialogStyle, boolean isKillProcessOnExit) {
        timePoint = 1;
        process = 2;
        this.msgMenuEnable = msgMenuEnable;
        this.isNormalDialogStyle = isNormalDialogStyle;
        this.isKillProcessOnExit = isKillProcessOnExit;
    }

    @Override
    public void run(Application application) {
        GlobalConfig.init(application);
        GlobalConfig.MSG_MENU_ENABLE = msgMenuEnable;
        GlobalConfig.IS_NORMAL_DIALOG_STYLE = isNormalDialogStyle;
        GlobalConfig.IS_KILL_PROCESS_ON_EXIT = isKillProcessOnExit;
    }
}
