/* Stand-in for the update SDK (outside code): the settings that the app hands to UpdateManager. */
package com.taobao.update;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class Config {
    /** Activities on which no update dialog is shown, by full class name. */
    public static List<String> blackDialogActivity = new ArrayList<>();

    public Application application;
    public String ttid;
    public String group;
    public boolean popDialogBeforeInstall;
    public long delayedStartTime;
    public boolean autoStart;
    public boolean enabledSoLoader;
    public Class uiConfirmClass;
    public Class uiNotifyClass;
    public Class uiSysNotifyClass;
    public boolean enableDialogUiV2;

    public Config(Application application) {
        this.application = application;
    }
}
