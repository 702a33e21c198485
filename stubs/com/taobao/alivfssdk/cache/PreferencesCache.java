/* Stand-in for the AVFS storage SDK (outside code): IAVFSCache over a SharedPreferences file, objects kept as JSON. */
package com.taobao.alivfssdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

class PreferencesCache implements IAVFSCache {
    private final SharedPreferences mPrefs;

    PreferencesCache(String name) {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        mPrefs = app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean containObjectForKey(String key) {
        return mPrefs.contains(key);
    }

    @Override
    public <T> T objectForKey(String key, Class<T> type) {
        String json = mPrefs.getString(key, null);
        return json == null ? null : JSON.parseObject(json, type);
    }

    @Override
    public boolean setObjectForKey(String key, Object value) {
        return mPrefs.edit().putString(key, JSON.toJSONString(value)).commit();
    }
}
