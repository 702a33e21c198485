/*
 * Stand-in for mtopsdk (outside code): process-wide settings. The gateway's address comes from
 * the system property mtop.gateway.<online|prepare|test|test_sandbox> for the current
 * environment, else mtop.gateway, else localhost:8080; a request's custom domain goes first.
 */
package mtopsdk.mtop.global;

import android.content.Context;

import com.taobao.diandian.apirequest.IEcodeProvider;

import mtopsdk.mtop.domain.EnvModeEnum;

public class SDKConfig {
    public static final String DEFAULT_GATEWAY = "localhost:8080";
    private static final SDKConfig INSTANCE = new SDKConfig();

    private volatile EnvModeEnum globalEnvMode = EnvModeEnum.ONLINE;
    private String globalTtid;
    private String globalAppVersion;
    private String globalSaveFileRootDir;
    private IEcodeProvider globalIEcodeProvider;
    private String dnsExpireInterval;
    private volatile Context globalContext;
    private volatile String globalAppKey;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    /** host[:port] of the gateway for the current environment. */
    public String getGatewayDomain() {
        String env = globalEnvMode.name().toLowerCase();
        return System.getProperty("mtop.gateway." + env, System.getProperty("mtop.gateway", DEFAULT_GATEWAY));
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public SDKConfig setGlobalContext(Context context) {
        globalContext = context;
        return this;
    }

    /** The app key given, else the security store's key at the online index (0, as the app sets it). */
    public String getGlobalAppKey() {
        // The store index is fixed at 0 in this stub, and the indexes saved by
        // MtopSetting.setAppKeyIndex are never consulted, whereas the real SDK looks the key up at
        // the index set for the current environment.
        if (globalAppKey == null && globalContext != null) {
            return com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(globalContext)
                    .getStaticDataStoreComp().getAppKeyByIndex(0);
        }
        return globalAppKey;
    }

    public SDKConfig setGlobalAppKey(String appKey) {
        globalAppKey = appKey;
        return this;
    }

    public EnvModeEnum getGlobalEnvMode() {
        return globalEnvMode;
    }

    public SDKConfig setGlobalEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            globalEnvMode = envMode;
        }
        return this;
    }

    public String getGlobalTtid() {
        return globalTtid;
    }

    public String getGlobalTTID() {
        return globalTtid;
    }

    public SDKConfig setGlobalTTID(String ttid) {
        globalTtid = ttid;
        return this;
    }

    public String getGlobalAppVersion() {
        return globalAppVersion;
    }

    public String getGlobalVersion() {
        return globalAppVersion;
    }

    public SDKConfig setGlobalAppVersion(String appVersion) {
        globalAppVersion = appVersion;
        return this;
    }

    public String getGlobalSaveFileRootDir() {
        return globalSaveFileRootDir;
    }

    public SDKConfig setGlobalSaveFileRootDir(String dir) {
        globalSaveFileRootDir = dir;
        return this;
    }

    public SDKConfig setGlobalIEcodeProvider(IEcodeProvider provider) {
        globalIEcodeProvider = provider;
        return this;
    }

    public SDKConfig setDnsExpireInterval(String seconds) {
        dnsExpireInterval = seconds;
        return this;
    }
}
