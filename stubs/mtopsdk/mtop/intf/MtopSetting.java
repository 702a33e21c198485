/* Stand-in for mtopsdk (outside code): app-wide settings given before the first call. */
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.features.MtopFeatureManager;
import mtopsdk.mtop.global.SDKConfig;

public class MtopSetting {
    private static final Map<String, int[]> APP_KEY_INDEXES = new HashMap<String, int[]>();
    private static final Map<MtopFeatureManager.MtopFeatureEnum, Boolean> FEATURES =
            new HashMap<MtopFeatureManager.MtopFeatureEnum, Boolean>();
    private static volatile String xcmdVersion;

    /** The indexes of the app key in the security store, online and daily. */
    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        synchronized (APP_KEY_INDEXES) {
            APP_KEY_INDEXES.put(instanceId == null ? Mtop.DEFAULT_INSTANCE_ID : instanceId, new int[]{onlineIndex, dailyIndex});
        }
    }

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        setAppKeyIndex(null, onlineIndex, dailyIndex);
    }

    /**
     * This stub ignores instanceId and sets one process-wide version in SDKConfig, whereas the
     * real SDK keeps settings per Mtop instance.
     */
    public static void setAppVersion(String instanceId, String appVersion) {
        SDKConfig.getInstance().setGlobalAppVersion(appVersion);
    }

    public static void setAppVersion(String appVersion) {
        setAppVersion(null, appVersion);
    }

    public static void setMtopFeatureFlag(MtopFeatureManager.MtopFeatureEnum feature, boolean open) {
        synchronized (FEATURES) {
            FEATURES.put(feature, open);
        }
    }

    public static void setXcmdVersion(String version) {
        xcmdVersion = version;
    }
}
