/*
 * Holds three developer environment settings in static fields mirrored to SharedPreferences: a
 * secure flag, a biz environment position and an UPAAS test flag. initEnv loads them with
 * caller-supplied defaults, so it must run before the getters reflect stored values; until then
 * they read false and 0. Each change method writes to preferences only when the value actually
 * differs.
 */
package com.briretec.debug_tools.tools;

public class DeveloperManager {
    public static DeveloperManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class creates the single instance lazily on the first getInstance call, relying
     * on class initialization for thread safety.
     */
    static class Holder {
        private static final DeveloperManager INSTANCE = new DeveloperManager();

        private Holder() {

        }
    }

    private DeveloperManager() {

    }

    private static final int ENV_RELEASE = 0;
    private static final int ENV_TEST = 1;

    private static boolean isUpassEnv;
    private static boolean sDebugSecureNo ;
    private static int sBizEvnPosition;

    /**
     * The two-argument form defaults the UPAAS test flag to false.
     */
    public void initEnv(boolean secureDefNo, int bizEvnDef) {
        initEnv(secureDefNo, bizEvnDef, false);
    }

    /**
     * 读取sp的配置
     */
    public void initEnv(boolean secureDefNo, int bizEvnDef, boolean upassTestEnvDef) {
        // Stored values take precedence over the passed defaults; these keys must match the ones
        // written by the change methods below.
        sDebugSecureNo = SharedPreferencesUtil.getBooleanValue("ah_debug_tools_enable_debug_secure_no", secureDefNo);
        sBizEvnPosition = SharedPreferencesUtil.getIntValue("ah_debug_tools_biz_evn", bizEvnDef);
        isUpassEnv = SharedPreferencesUtil.getBooleanValue("ah_debug_tools_enable_upass_test_env", upassTestEnvDef);
    }

    private static void setNeedRequestCMSAll(boolean needRequest) {
        SharedPreferencesUtil.putBooleanValue("ah_debug_tools_need_request_cms_all", needRequest);
    }

    /**
     * 切换安全环境设置并保存
     */
    public void changeDebugSecureNo(boolean isDebugSecureNo){
        // Equal values return early, so redundant toggles cause no preference write.
        if(sDebugSecureNo == isDebugSecureNo) {
            return;
        }
        sDebugSecureNo = isDebugSecureNo;
        SharedPreferencesUtil.putBooleanValue("ah_debug_tools_enable_debug_secure_no", sDebugSecureNo);
    }

    public boolean isDebugSecureNo(){
        return sDebugSecureNo;
    }

    public int getBizEnvPosition() {
        return sBizEvnPosition;
    }

    public void changeBizEvnPosition(int sBizEvnPosition) {
        // The parameter shadows the static field, which is why the field is referenced through the
        // class name.
        if(DeveloperManager.sBizEvnPosition == sBizEvnPosition) {
            return;
        }
        DeveloperManager.sBizEvnPosition = sBizEvnPosition;
        SharedPreferencesUtil.putIntValue("ah_debug_tools_biz_evn", DeveloperManager.sBizEvnPosition);
    }

    public boolean isUpaasTestEvn() {
        return isUpassEnv;
    }

    /**
     * 切换UPAAS测试环境
     */
    public void changeUpaasTestEvn(boolean isDebugUpass) {
        if(isUpassEnv == isDebugUpass) {
            return;
        }
        isUpassEnv = isDebugUpass;
        SharedPreferencesUtil.putBooleanValue("ah_debug_tools_enable_upass_test_env", isUpassEnv);
    }

}
