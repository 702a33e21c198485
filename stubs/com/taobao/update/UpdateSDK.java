/* Stand-in for the update SDK (outside code). The update server is not rebuilt: with check on startup, the SDK
 * reads the update payload (JSON) from the url in the system property update.url (an http or file url; none set:
 * no update) and hands each section to the updater that the app registered under that name ("main": the apk,
 * "instantpatch": the patch). */
package com.taobao.update;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.update.datasource.http.HttpUpdateApi;
import com.taobao.update.framework.BeanFactory;
import com.taobao.update.framework.UpdateRuntime;

public class UpdateSDK {
    private static final String TAG = "UpdateSDK";
    public static final String URL_PROPERTY = "update.url";
    private UpdateBuilder builder;

    public UpdateSDK(UpdateBuilder builder) {
        this.builder = builder;
    }

    public void init(UpdateBuilder builder) {
        this.builder = builder;
        Log.i(TAG, "init: apk update " + builder.apkUpdate + ", check on startup " + builder.checkUpdateOnStartup);
        if (builder.checkUpdateOnStartup) {
            UpdateRuntime.execute(new Runnable() {
                @Override
                public void run() {
                    checkUpdate(System.getProperty(URL_PROPERTY), "startup");
                }
            });
        }
    }

    /** Reads the update payload at the url and hands each section to the updater registered under its name. */
    public static void checkUpdate(String url, String from) {
        String body = url == null ? null : new HttpUpdateApi().getResponse(url);
        if (body == null) {
            Log.i(TAG, "no update payload at " + url);
            return;
        }
        JSONObject payload = JSON.parseObject(body);
        for (String name : BeanFactory.getNames()) {
            Object updater = BeanFactory.getInstance(name);
            if (payload.get(name) instanceof JSONObject && updater instanceof UpdateListener) {
                ((UpdateListener) updater).onUpdate(true, payload.getJSONObject(name), from);
            }
        }
    }

    public void onExit() {
        Log.i(TAG, "onExit");
    }

    public void onBackground() {
        Log.i(TAG, "onBackground");
    }

    public void onForeground() {
        Log.i(TAG, "onForeground");
    }
}
