/*
 * Shared constants for the config code: the flag values ConfigUtils compares against, the
 * SharedPreferences file that ConfigManager stores configs in, the config file names, the config
 * keys, and the default list of files to load for an app tag.
 */
package com.alibaba.mobileim.config;

import java.util.ArrayList;
import java.util.List;

public class ConfigConstants {
    /**
     * ConfigUtils compares with these ignoring case, so only the exact strings "1" and "0" count
     * as set.
     */
    public static final String ENABLE = "1";
    public static final String DISABLE = "0";
    //保存到SP里的名称
    public static final String CONFIG_SP_NAME = "YWConfigs";

    //服务器返回的sign键名
    public static final String CONFIG_ATTR_KEY_SIGN = "config_sign";

    //配置文件名
    public interface ConfigFileName{
        //国际 通用的配置文件
        String IM_CONFIG = "im.common";
        //淘宝,天猫的配置文件
        String TB_CONFIG = "tb.common";
        //千牛的配置文件
        String QN_COMMON = "qn.common";

        String WX_CONFIG = "wx.common";
    }
    //配置键名
    public interface ConfigKeys{
        String MSG_READ_OPEN_TIME = "MSG_READ_OPEN_TIME";   /**已读回执服务端多端打开时长小于多长时间时，客户端不需要再触发开关 */
        String CLOUD_REQUEST_BUG_FIX1 = "CLOUD_REQUEST_BUG_FIX1"; /**CloudRequest bug 修改*/
        String ENABLE_NEW_DISPATCH = "enable_new_dispatch"; /**启用新的消息分发*/
        String ENABLE_DIAGNOSE = "enable_diagnose"; /**启用消息通知诊断功能*/
        String ENABLE_VIDEO_SIZE_LIMIT = "enable_video_size_limit"; /**启用千牛视频消息大小限制功能*/
        String ENABLE_MSGREADED = "enable_msg_readed";
        String DISABLE_TAOBAO_EDIT_PHOTO = "disable_taobao_edit_photo";
        String ENABLE_DRAWER = "enable_drawer"; /**启用拉起抽屉*/
        String ENABLE_DYNAMIC_CARD = "enable_dynamic_card"; /**启用动态卡片消息*/
        String ENABLE_AUDIO2TEXT = "enable_audio2text"; /**启用语音转文字功能*/
        String ENABLE_CHATMENU = "enable_chatmenu";/**启用多媒体菜单(默认开启)*/
        String ENABLE_WITHDRAW = "enable_withdraw";/**启用消息撤回*/
    }


    /**
     * 获取默认的配置文件名
     * @param appTag 读取的app对应的文件名
     */
    public static List<String> getConfigFileNames(int appTag){
        List<String> configFileNames = new ArrayList<>(10);
        //所有app都需要
        configFileNames.add(ConfigFileName.IM_CONFIG);
        // im.common always comes first, and tags 2, 1 and 3 each add one more file. Tag 1 gives
        // [im.common, qn.common], and any other tag returns im.common alone.
        switch (appTag){
            case 2:
                configFileNames.add(ConfigFileName.WX_CONFIG);
                break;
            case 1:
                configFileNames.add(ConfigFileName.QN_COMMON);
                break;
            case 3:
                configFileNames.add(ConfigFileName.TB_CONFIG);
                break;
        }
        return configFileNames;
    }



}
