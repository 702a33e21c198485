/*
 * Holds a compile-time UT switch and the string names of debug settings, such as the request float
 * window switch, the business environment and the test-environment toggles. Because UT_SWITCH is
 * the constant true, code that tests it is fixed when compiled.
 */
package com.briretec.debug_tools;

public class Constants {

    /**
     * 是否打开ut开关
     */
    public static final boolean UT_SWITCH = true;

    /**
     * mtop 接口浮窗开关
     */
    public static final String MTOP_FLOAT_SWITCH = "ah_debug_tools_mtop_float_switch";

    /**
     * 业务环境
     */
    public static final String BIZ_ENV = "ah_debug_tools_biz_evn";

    /**
     * 是否开启交易安全返回非的设置
     */
    public static final String ENABLE_DEBUG_SECURE_NO = "ah_debug_tools_enable_debug_secure_no";

    /**
     * 是否使用UPass的线下环境
     */
    public static final String ENABLE_UPASS_TEST_ENV = "ah_debug_tools_enable_upass_test_env";

    /**
     * 是否从cms服务器获取设置值
     */
    public static final String NEED_REQUEST_CMS_ALL = "ah_debug_tools_need_request_cms_all";

}
