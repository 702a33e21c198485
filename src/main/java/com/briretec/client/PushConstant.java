/*
 * Holds shared string constants for push handling: channel names, bundle keys, notification
 * actions and a message id key. The names of the channel enum constants spell the same text as the
 * CHANNEL_ strings, so channel.oppo.name() equals CHANNEL_OPPO.
 */
package com.briretec.client;

public class PushConstant {
    public enum channel {
        huawei,
        xiaomi,
        oppo,
        vivo,
        flyme;
    }

    public static final String CHANNEL_XIAOMI = "xiaomi";
    public static final String CHANNEL_FLYME = "flyme";
    public static final String CHANNEL_HUAWEI = "huawei";
    public static final String CHANNEL_VIVO = "vivo";
    public static final String CHANNEL_OPPO = "oppo";


    /**
     * The text of each key is its constant name in lower case.
     */
    public static final String BUNDLE_MESSAGE_ID = "bundle_message_id";
    public static final String BUNDLE_MESSAGE_PUSH_ID = "bundle_message_push_id";
    public static final String BUNDLE_MESSAGE_TAG = "bundle_message_tag";
    public static final String BUNDLE_MESSAGE_BIZ_DOMAIN = "bundle_message_biz_domain";
    public static final String BUNDLE_MESSAGE_DOMAIN = "bundle_message_domain";
    public static final String BUNDLE_MESSAGE_BIZ_TYPE = "bundle_message_biz_type";
    public static final String BUNDLE_MESSAGE_URL = "bundle_message_url";
    public static final String BUNDLE_TASK_ID = "bundle_task_id";
    public static final String BUNDLE_INTENT = "bundle_intent";
    //点击推送
    public static final String ACTION_PUSH_NOTIFICATION_CLICK = "action.selvodor.push.notification.click";
    //清除推送
    public static final String ACTION_PUSH_NOTIFICATION_DISMISS = "action.selvodor.push.notification.dismiss";

    public static final String MESSAGE_ID = "message_id";
}
