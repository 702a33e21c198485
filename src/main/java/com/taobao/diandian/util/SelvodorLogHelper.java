package com.taobao.diandian.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.login4android.Login;
import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.ut.device.UTDevice;

/**
 * Decides whose logs are uploaded. The config group "common_config" lists the devices (by utdid)
 * and users (by nick) whose logs are wanted, under "upload_behavior_utdid" and
 * "upload_behavior_usernick".
 */
public class SelvodorLogHelper {
    private static final String CONFIG_GROUP = "common_config";

    private static boolean isListed(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String listed = JKOrangeConfigCenterUtil.getInstance().getConfig(CONFIG_GROUP, key);
        return !TextUtils.isEmpty(listed) && listed.contains(value);
    }

    public static boolean isUploadByUtdid(Context context) {
        return isListed("upload_behavior_utdid", UTDevice.getUtdid(context));
    }

    public static boolean isUploadByUserNick() {
        return isListed("upload_behavior_usernick", Login.getNick());
    }
}
