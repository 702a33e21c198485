/* Stand-in for the WindVane web container core (outside code): the SDK entry; init keeps the app
 * parameters in GlobalConfig and starts the JS bridge. */
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.TaoLog;

public class WindVaneSDK {
    private static volatile boolean sInitialized;

    public static void openLog(boolean open) {
        TaoLog.setLogSwitcher(open);
    }

    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }

    public static synchronized void init(Context context, WVAppParams params) {
        GlobalConfig.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        GlobalConfig.getInstance().initParams(params);
        WVJsBridge.getInstance().init();
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
