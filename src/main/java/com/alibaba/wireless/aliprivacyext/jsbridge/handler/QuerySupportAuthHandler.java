/*
 * Answers querySupportAuth. params hold an authList array of objects, each with an authKey and a
 * miniOSVersion. The reply lists authKey and a status code for each entry whose minimum SDK level
 * is met and whose permission the core has configured. Entries that fail either test are left out,
 * not reported as unsupported. Each reported status is also tracked as a selectAuthStatus log.
 */
package com.alibaba.wireless.aliprivacyext.jsbridge.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.aliprivacy.AliPrivacyCore;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alibaba.wireless.aliprivacyext.CommonUtils;
import com.alibaba.wireless.aliprivacyext.jsbridge.JsAction;
import com.alibaba.wireless.aliprivacyext.jsbridge.JsHandler;
import com.alibaba.wireless.aliprivacyext.plugins.PluginCallback;
import com.alibaba.wireless.aliprivacyext.track.EasyTrack;
import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@JsAction(name = {"querySupportAuth"})
public class QuerySupportAuthHandler extends JsHandler {


    @Override
    public boolean execute(Context context, String action, String params, PluginCallback callback) {
        try {
            JSONObject paramsJson = CommonUtils.parseJson(params);
            JSONArray authListArray = paramsJson.optJSONArray("authList");
            // A missing or empty authList gets a failure reply, but the action still counts as
            // handled and returns true.
            if (authListArray == null || authListArray.length() == 0) {
                replyFailure(callback, EMPTY_PRIMARY, null);
                return true;
            }
            JSONArray resultList = new JSONArray();
            for (int i=0; i<authListArray.length(); ++i) {
                // A non-object element gives null here, so the next line throws and the whole
                // query ends in the failure reply.
                JSONObject authJson = authListArray.optJSONObject(i);
                String authKey = authJson.optString("authKey");
                // A missing miniOSVersion reads as 0, so that entry passes the SDK check on any
                // device. For example, miniOSVersion 23 on an SDK 21 device drops the entry.
                int miniOSVersion = authJson.optInt("miniOSVersion");
                if (Build.VERSION.SDK_INT >= miniOSVersion
                        && AliPrivacyCore.isPermissionConfiged(context, authKey)) {
                    // The cast requires context to be an Activity; any other context throws
                    // ClassCastException and ends in the failure reply.
                    AuthStatus authStatus = AliPrivacy.getInstance().getAuthStatus((Activity) context, authKey);
                    trackAuthStatus(authKey, authStatus.name());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt("authKey", authKey);
                    jsonObject.putOpt("authStatus", CommonUtils.authStatusCode(authStatus));
                    resultList.put(jsonObject);
                }
            }
            Map<String, Object> result = new HashMap<>();
            result.put("resultList", resultList);
            replySuccess(callback, EMPTY_PRIMARY, result);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        replyFailure(callback, EMPTY_PRIMARY, null);
        return false;
    }

    private void trackAuthStatus(String authKey, String authStatusName) {
        Map<String, Object> attr = new HashMap<>();
        attr.put("authType", authKey);

        Map<String, Object> data = new HashMap<>();
        data.put("authStatus", authStatusName);

        EasyTrack.track(TrackLog.createLog("selectAuthStatus", null,
                CommonUtils.toJsonString(attr), CommonUtils.toJsonString(data)));
    }
}
