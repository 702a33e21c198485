/*
 * Per-account feature switches. Each method reads one key from one config file through
 * ConfigManager.getConfig and compares the value with ConfigConstants.ENABLE ignoring case. A
 * missing value comes back as null and so never counts as enabled. The defaults differ: most
 * switches are off unless set to "1", dynamic cards are on in debug builds, and the chat menu is
 * on unless set to "0".
 */
package com.alibaba.mobileim.config;

import android.os.Build;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.config.ConfigConstants.ConfigFileName;
import com.alibaba.mobileim.config.ConfigConstants.ConfigKeys;

/**
 * 配置中与个性化功能无关的配置类，每增加一个配置都需要添加对应接口
 */
public class ConfigUtils {


    /**
     * 是否启用拉起抽屉功能
     */
    public static boolean enableSpecialUrl2Drawer(String userId) {
        //目前只在4.2及以上版本支持此功能
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        String config = ConfigManager
                .getConfig(userId, ConfigFileName.IM_CONFIG, ConfigKeys.ENABLE_DRAWER);
        return ConfigConstants.ENABLE.equalsIgnoreCase(config);
    }

    /**
     * 是否启用动态卡片消息
     */
    public static boolean enableDynamicCardMessage(String userId) {
        String config = ConfigManager
                .getConfig(userId, ConfigFileName.IM_CONFIG, ConfigKeys.ENABLE_DYNAMIC_CARD);
        if(ConfigConstants.ENABLE.equalsIgnoreCase(config)){
            return true;
        }
        // Only a value other than "1" gets here, so when IMChannel.DEBUG is true the switch is on
        // whatever the config says.
        if(!IMChannel.DEBUG){
            return false;
        }
        //调试模式下默认开启
        return true;
    }

    /**
     * 是否禁用淘宝拍照编辑功能
     */
    public static boolean disableTaoBaoEditPhoto(String userId) {
        String config = ConfigManager
                .getConfig(userId, ConfigFileName.TB_CONFIG, ConfigKeys.DISABLE_TAOBAO_EDIT_PHOTO);
        return ConfigConstants.ENABLE.equalsIgnoreCase(config);
    }

    /**
     * 是否启用千牛视频消息大小限制功能
     */
    public static boolean enableVideoSizeLimitInQianiu(String userId) {
        String config = ConfigManager
                .getConfig(userId, ConfigFileName.QN_COMMON, ConfigKeys.ENABLE_VIDEO_SIZE_LIMIT);
        return ConfigConstants.ENABLE.equalsIgnoreCase(config);
    }

    public static boolean enableChatMenu(String userId){
        String config = ConfigManager
            .getConfig(userId, ConfigFileName.IM_CONFIG, ConfigKeys.ENABLE_CHATMENU);
        // Only "0" turns the menu off; null or any other value leaves it on.
        if(ConfigConstants.ENABLE.equalsIgnoreCase(config)){
            return true;
        }else if(ConfigConstants.DISABLE.equalsIgnoreCase(config)){
            return false;
        }
        //多媒体菜单默认开启
        return true;
    }

}
