/*
 * Keeps process-wide gateway settings in one lazily created instance. init stores the key, secret
 * and environment and resets the endpoint URLs, and setTopEntry picks the API name and version
 * that DetectRequest reads when it is built.
 */
package com.alibaba.ailabs.ar.request2;

import com.taobao.diandian.util.TaoLog;

public class TopCommonHelper {
    private static final String TAG = TopCommonHelper.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    protected static volatile TopCommonHelper mInstance;

    private String topSecret = "";
    private String topKey = "";

    private String topApiName = "";
    private String topVersion = "";

    public String topEnv = "online";
    private int topEntry;
    /**
     * These final int fields have constant initializers, which lets setTopEntry use them as case
     * labels.
     */
    public final int fireeyeScanEntry = 0;
    public final int tmjlScanEntry = 1;
    public final int timoEntry = 2;
    public final int timoMedicineEntry = 3;
    public final int selvoDorMedicineEntry = 4;
    public final int timo3DEntry = 5;
    /**
     * The TOP gateway; the system property top.url points it elsewhere (a stand-in on this machine).
     */
    public String KEY_TOP_URL = System.getProperty("top.url", "https://eco.taobao.com/router/rest");
    public String TARGET_AR_CONFIG_URL = "https://open-ar.bot.tmall.com/api/theme/get/config?targetName=";
    public String TARGET_3D_CONFIG_URL = "https://open-ar.bot.tmall.com/api/objectTheme/get/config?objectName=";

    public static TopCommonHelper getInstance() {
        if (mInstance == null) {
            synchronized (TopCommonHelper.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (mInstance == null) {
                    mInstance = new TopCommonHelper();
                }
            }
        }
        return mInstance;
    }


    public String getTopKey() {
        return topKey;
    }

    public String getTopSecret() {
        return topSecret;
    }

    public void setTopEntry(int mTopEntry) {
        // Each known entry sets a name and version; for example, tmjlScanEntry (1) selects version
        // 2.4. An unknown value keeps the previous pair but is still stored in topEntry.
        switch (mTopEntry) {
            case fireeyeScanEntry:
                topApiName = "alibaba.ai.ar.open.platform.detect";
                topVersion = "2.3";
                break;
            case tmjlScanEntry:
                topApiName = "alibaba.ai.ar.tmjl.app.detect";
                topVersion = "2.4";
                break;
            case selvoDorMedicineEntry:
                topApiName = "alibaba.ai.ar.service.detect";
                topVersion = "2.2";
                break;
            case timo3DEntry:
                topApiName = "alibaba.ai.ar.service.detect";
                topVersion = "2.7";
                break;
            case timoEntry:
                topApiName = "alibaba.ai.ar.service.detect";
                topVersion = "2.8";
                break;
            case timoMedicineEntry:
                topApiName = "alibaba.ai.ar.service.detect";
                topVersion = "2.6";
                break;
            default:
                break;
        }
        topEntry = mTopEntry;
    }

    public String getTopVersion() {
        return topVersion;
    }

    public String getApiName() {
        return topApiName;
    }

    public void init(String topKey, String topSecret, String topEnv) {
        // Key and secret are replaced only together, when neither is null, and a null topEnv keeps
        // the current environment.
        if (topKey != null && topSecret != null) {
            this.topKey = topKey;
            this.topSecret = topSecret;
        }

        if (topEnv != null) {
            this.topEnv = topEnv;
        }
        // Read again here so that a top.url property set after the instance was created takes
        // effect.
        KEY_TOP_URL = System.getProperty("top.url", "https://eco.taobao.com/router/rest");
        TARGET_AR_CONFIG_URL = "https://open-ar.bot.tmall.com/api/theme/get/config?targetName=";
        TARGET_3D_CONFIG_URL = "https://open-ar.bot.tmall.com/api/objectTheme/get/config?objectName=";
        TaoLog.Logi(TAG, "setTopParam: " + this.topKey + ", " + this.topEnv);
        TaoLog.Logi(TAG, "setTopParam: " + KEY_TOP_URL + ", " + TARGET_AR_CONFIG_URL);
    }
}
