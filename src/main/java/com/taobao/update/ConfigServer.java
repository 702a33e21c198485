/*
 * Holds the Config passed to init and reports whether the version-2 update dialog UI is on, which
 * needs both the default shared preference (missing counts as "true") and the config's
 * enableDialogUiV2 flag.
 */
package com.taobao.update;

import android.preference.PreferenceManager;

import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.framework.UpdateRuntime;

public class ConfigServer {

    private ConfigServer() {

    }

    public static ConfigServer getInstance(){
        return HOLDER.INSTANCE;
    }
    private Config config;

    public void init(Config config){
        this.config=config;
    }

    public boolean enableDialogUiV2() {
        return "true".equals(PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).getString(UpdateConstant.UPDATE_DIALOG_UI_V2, "true")) && config.enableDialogUiV2;
    }


    /**
     * Nested holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and the JVM's class initialization guards it across threads.
     */
    static class HOLDER {
        private static final ConfigServer INSTANCE=new ConfigServer();
    }
}
