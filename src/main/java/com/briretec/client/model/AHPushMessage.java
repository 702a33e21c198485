/*
 * Turns a push payload into a flat message object. parse reads the notification title and text
 * from the top level of the JSON content. It reads routing and behaviour fields, such as
 * messageType, needPush, frontNotification and the jump url, from a nested exts object. Message
 * and task ids come from the caller. The push handlers use isNeedPush to decide whether a
 * notification is shown.
 */
package com.briretec.client.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AHPushMessage {

    private static final String KEY_EXTRA = "exts";
    private static final String MESSAGE_TYPE = "messageType";
    private static final String BODY = "body";
    private static final String FRONT_NOTIFICATION = "frontNotification";
    private static final String JUMP_URL = "buttonUrl";
    private static final String PUSH_ID = "pushId";
    private static final String NEED_PUSH = "needPush";
    private static final String NOTIFICATION_TITLE = "title";
    private static final String NOTIFICATION_CONTENT = "text";
    private static final String TAG_KEY = "tag";
    private static final String BIZTYPE_KEY ="bizType";
    private static final String DOMAIN_KEY = "domain";
    private static final String BIZDOMAIN="bizDomain";
    /**
     * push业务类型
     */
    public String bizType;
    /**
     * 业务域
     */
    public String bizDomain;
    /**
     * 命名空间
     */
    public String domain;
    /**
     * push类型
     */
    public String messageType;

    /**
     * False unless exts carries needPush, so a payload without it never produces a notification
     * through AHPushHandler.
     */
    public boolean needPush;
    /**
     * 点击通知跳转url
     */
    public String notificationJumpUrl;

    /**
     * Defaults to true and stays true unless exts sets it.
     */
    public boolean frontNotification = true;

    public String body;

    public String notificationTitle;

    public String notificationContent;

    public String messageId;
    public String taskId;

    public String pushId;

    public String url;

    public String tag;

    public String getDomain(){
        return domain;
    }

    public String getBizType(){
        return bizType;
    }

    public String getBizDomain(){
        return bizDomain;
    }

    public String getMessageType() {
        return messageType;
    }

    public boolean isNeedPush() {
        return needPush;
    }

    public boolean isFrontNotification() {
        return frontNotification;
    }

    public String getBody() {
        return body;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Returns an empty string instead of null when url is null or empty.
     */
    public String getUrl() {
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return "";
    }

    public String getNotificationJumpUrl() {
        return notificationJumpUrl;
    }

    public String getPushId() {
        return pushId;
    }

    /**
     * Never returns null and never throws. Any exception, such as malformed JSON or an exts value
     * not readable as the expected type, stops parsing and keeps the fields filled so far. The ids
     * are copied after the exts block, so a failure there also leaves messageId and taskId null.
     */
    public static AHPushMessage parse(String messageId, String taskId, String content) {
        AHPushMessage result = new AHPushMessage();
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            // Example: content {"title":"T","exts":{"needPush":true}} gives needPush true,
            // notificationTitle "T", frontNotification still true and every other exts field null.
            if (jsonObject != null && jsonObject.containsKey(KEY_EXTRA)) {
                JSONObject extraObj = jsonObject.getJSONObject(KEY_EXTRA);
                if (extraObj != null && extraObj.containsKey(BIZDOMAIN)) {
                    result.bizDomain = extraObj.getString(BIZDOMAIN);
                }
                if (extraObj != null && extraObj.containsKey(MESSAGE_TYPE)) {
                    result.messageType = extraObj.getString(MESSAGE_TYPE);
                }
                if (extraObj != null && extraObj.containsKey(NEED_PUSH)) {
                    result.needPush = extraObj.getBoolean(NEED_PUSH);
                }
                if (extraObj != null && extraObj.containsKey(FRONT_NOTIFICATION)) {
                    result.frontNotification = extraObj.getBoolean(FRONT_NOTIFICATION);
                }
                if (extraObj != null && extraObj.containsKey(BODY)) {
                    result.body = extraObj.getString(BODY);
                }
                if (extraObj != null && extraObj.containsKey(JUMP_URL)) {
                    result.notificationJumpUrl = extraObj.getString(JUMP_URL);
                }
                if (extraObj != null && extraObj.containsKey(PUSH_ID)) {
                    result.pushId = extraObj.getString(PUSH_ID);
                }
                if (extraObj != null && extraObj.containsKey(BIZTYPE_KEY)) {
                    result.bizType = extraObj.getString(BIZTYPE_KEY);
                }
                if (extraObj != null && extraObj.containsKey(DOMAIN_KEY)) {
                    result.domain = extraObj.getString(DOMAIN_KEY);
                }


                if(extraObj!=null && extraObj.containsKey(TAG_KEY)){
                    result.tag = extraObj.getString(TAG_KEY);
                }
            }

            // Empty ids are treated like missing ones and stay null.
            if (!TextUtils.isEmpty(messageId)) {
                result.messageId = messageId;
            }
            if (!TextUtils.isEmpty(taskId)) {
                result.taskId = taskId;
            }
            // Title and text sit at the top level of content, not under exts, and are read even
            // when exts is absent.
            if (jsonObject != null && jsonObject.containsKey(NOTIFICATION_TITLE)) {
                result.notificationTitle = jsonObject.getString(NOTIFICATION_TITLE);
            }
            if (jsonObject != null && jsonObject.containsKey(NOTIFICATION_CONTENT)) {
                result.notificationContent = jsonObject.getString(NOTIFICATION_CONTENT);
            }

        } catch (Exception e) {

        }
        return result;
    }
}
