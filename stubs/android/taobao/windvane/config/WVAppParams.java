/* Stand-in for the WindVane web container core (outside code): the app parameters given to init. */
package android.taobao.windvane.config;

public class WVAppParams {
    public String appKey;
    public String appSecret;
    public String appTag;
    public String appVersion;
    public String ttid;
    public String deviceId;
    public String imei;
    public String imsi;
    /** UC core keys: release first, debug second. */
    public String[] ucsdkappkeySec;
    /** Whether the UC core is to be used where one is installed. */
    public boolean useUCCore;
    public UCHASettings ucHASettings;
    /** Whether the UC core's debugging is on. */
    public boolean openUCDebug;
}
