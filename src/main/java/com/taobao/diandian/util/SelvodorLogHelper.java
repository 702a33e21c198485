/*
 * Uploads TLog log files on request, gated by remote config. Unless the caller forces it, an
 * upload goes ahead only when this device's utdid or the logged-in nick appears in the matching
 * config list. Optional tags are turned into strings and sent with the reason as extras. List
 * membership is checked token by token: a match must be bounded by the list's ends, by whitespace
 * or by one of the characters ,;|"'[].
 */
package com.taobao.diandian.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.taobao.login4android.Login;
import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.taobao.tlog.adapter.TLogFileUploader;
import com.ut.device.UTDevice;

/**
 * Decides whose logs are uploaded. The config group "common_config" lists the devices (by utdid)
 * and users (by nick) whose logs are wanted, under "upload_behavior_utdid" and
 * "upload_behavior_usernick".
 */
public class SelvodorLogHelper {
    private static final String CONFIG_GROUP = "common_config";
    public static final String UPLOAD_FOR_FEEDBACK = "feedback";
    public static final String UPLOAD_FOR_INIT = "init";
    public static final String UPLOAD_FOR_TASK_BACKGROUND = "background";
    public static final String UPLOAD_FOR_FINISH = "finish";

    public static void uploadTlog(Context context, boolean force, String reason) {
        uploadTlog(context, force, reason, null);
    }

    /**
     * Uploads the log files through TLog, tagged with the reason; unless forced, only for the
     * devices and users that the config centre lists.
     */
    public static void uploadTlog(Context context, boolean force, String reason, Map<String, Object> tags) {
        // A forced upload skips both config lookups. Otherwise the utdid check runs first, and the
        // nick is looked up only if the utdid is not listed.
        if (!force && !isUploadByUtdid(context) && !isUploadByUserNick()) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        // The reason goes in first, so a tag with the key "reason" overwrites it in the extras.
        extras.put("reason", reason);
        if (tags != null) {
            for (Map.Entry<String, Object> tag : tags.entrySet()) {
                // String.valueOf turns a null tag value into the text "null".
                extras.put(tag.getKey(), String.valueOf(tag.getValue()));
            }
        }
        TLogFileUploader.uploadLogFile(context, reason, reason, extras);
    }

    private static boolean isListed(String key, String value) {
        // A null or empty id never matches, which keeps an empty value from matching every list.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String listed = JKOrangeConfigCenterUtil.getInstance().getConfig(CONFIG_GROUP, key);
        if (TextUtils.isEmpty(listed)) {
            return false;
        }
        // Each search restarts one character past the previous hit, so overlapping hits are tried
        // too. Example: for the list "ab12,ab1" and the value "ab1", the hit at 0 is rejected
        // because '2' follows it. The next hit at 5 has ',' before it and ends at the list's end,
        // so the value is listed.
        for (int i = listed.indexOf(value); i >= 0; i = listed.indexOf(value, i + 1)) {
            int end = i + value.length();
            if ((i == 0 || isSeparator(listed.charAt(i - 1)))
                    && (end == listed.length() || isSeparator(listed.charAt(end)))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSeparator(char c) {
        return Character.isWhitespace(c) || ",;|\"'[]".indexOf(c) >= 0;
    }

    public static boolean isUploadByUtdid(Context context) {
        return isListed("upload_behavior_utdid", UTDevice.getUtdid(context));
    }

    public static boolean isUploadByUserNick() {
        return isListed("upload_behavior_usernick", Login.getNick());
    }
}
