/* Stand-in for the file uploader's portal (outside code): the environment that the app picks (0 online, 1
 * prepare, 2 daily), with the app's version and the app key that UploaderGlobal holds for it. */
package com.brinoro.portal;

import android.content.Context;

import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.selvodor.GlobalConfig;

public class UploaderEnvironmentImpl2 extends UploaderEnvironmentImpl {
    private int environment;

    public UploaderEnvironmentImpl2(Context context) {
        super(context);
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    @Override
    public int getEnvironment() {
        return environment;
    }

    @Override
    public String getAppVersion() {
        return GlobalConfig.getVersion();
    }

    @Override
    public String getAppKey() {
        return GetAppKeyFromSecurity.getAppKey(environment == 2 ? 2 : 0);
    }
}
