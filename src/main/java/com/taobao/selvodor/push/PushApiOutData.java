/*
 * Carries a push message's title, body, message and task ids, plus its custom attributes as raw
 * JSON text. Callers set customAttrs and then call parseAttrs, which fills url, nickName,
 * needLogin, deviceId and a CustomAttrs wrapper around "params"; until then those getters return
 * null or false.
 */
package com.taobao.selvodor.push;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 推送消息内容：通知标题、正文及消息/任务 id; its custom attributes (a JSON object: the page url, the target nick, whether
 * login is needed, the target device and the page's params) are read by parseAttrs
 */
public class PushApiOutData implements Serializable {

    private String title;
    private String content;
    private String messageId;
    private String taskId;
    /**
     * Raw JSON text; the five fields below are filled only by parseAttrs.
     */
    private String customAttrs;
    private String url;
    private String nickName;
    private boolean needLogin;
    private String deviceId;
    /**
     * Being transient, it is not serialized, so a deserialized copy holds null here until
     * parseAttrs runs again, while the plain parsed fields are kept.
     */
    private transient CustomAttrs customAttrsObj;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCustomAttrs() {
        return customAttrs;
    }

    public void setCustomAttrs(String customAttrs) {
        this.customAttrs = customAttrs;
    }

    public String getUrl() {
        return url;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public CustomAttrs getCustomAttrsObj() {
        return customAttrsObj;
    }

    /**
     * An empty or null customAttrs returns without touching any field. Malformed JSON throws from
     * the JSONObject constructor before any assignment, so earlier values stay.
     */
    public void parseAttrs() throws JSONException {
        if (TextUtils.isEmpty(customAttrs)) {
            return;
        }
        JSONObject attrs = new JSONObject(customAttrs);
        url = attrs.optString("url", null);
        nickName = attrs.optString("nickName", null);
        needLogin = attrs.optBoolean("needLogin", false);
        deviceId = attrs.optString("deviceId", null);
        // optJSONObject gives null when "params" is missing or not an object, so getParams can
        // return null even though customAttrsObj itself is set.
        customAttrsObj = new CustomAttrs(attrs.optJSONObject("params"));
    }

    public static class CustomAttrs {
        private final JSONObject params;

        public CustomAttrs(JSONObject params) {
            this.params = params;
        }

        public JSONObject getParams() {
            return params;
        }
    }
}
