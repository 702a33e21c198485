/*
 * Compares the app's installed version code with the one saved in the "guide.preferences" file and
 * then saves the installed code. start reads the saved value, looks up the installed code and
 * calls the listener only when the installed code is higher. It then saves the installed code
 * whether or not the listener was called.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionControl {

    private static final String VERSION_CODE = "version_code";

    public interface OnVersionUpdateListener {
        public void onVersionUpdate(int lastVersion, int mVersionCode);
    }

    public void start(Context mContext, OnVersionUpdateListener listener) {
        if (mContext == null) {
            return;
        }
        int mVersionCode = 0;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("guide.preferences", Context.MODE_PRIVATE);
        // Nothing saved yet gives 0, so on a first run any positive installed code counts as an
        // update from lastVersion 0.
        int lastVersion = sharedPreferences.getInt(VERSION_CODE, mVersionCode);
        int newVersionCode = getVersionCode(mContext);
        // The callback needs a strictly higher code; an equal or lower code skips it, but that
        // code is still saved below, so a downgrade lowers the saved value.
        if (listener != null && newVersionCode > lastVersion) {
            listener.onVersionUpdate(lastVersion, newVersionCode);
        }
        syncVersion(mContext, newVersionCode);
    }

    private int getVersionCode(Context mContext) {
    	// If the package lookup throws, the method returns 1, so a failed lookup compares as
    	// version 1.
    	int code = 1;
    	try {
    		PackageInfo packageInfo = mContext
    				.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
    		code = packageInfo.versionCode;
    	} catch (Exception e) {
    	}
    	return code;
    }

    private void syncVersion(Context context, int newVersionCode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("guide.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(VERSION_CODE, newVersionCode);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // reporting no failure to the caller.
        editor.apply();
    }
}
