/*
 * Holds one application-wide Context in a static field and offers static shortcuts to its
 * resources, assets, content resolver, preferences, package data, system services and display
 * metrics. init must be called with a non-null context before these are used. Until then, every
 * accessor except getSystemService throws NullPointerException with the message "context can not
 * be null".
 */
package com.briretec.client.uitils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ApplicationContext {
    /**
     * Set only by init; it is never cleared, so the first non-null context stays until another
     * non-null context replaces it.
     */
    private static Context sAppContext;

    public static Resources getResources() {
        if (sAppContext != null) {
            return sAppContext.getResources();
        } else {
            throw new NullPointerException("context can not be null");
        }
    }

    public static AssetManager getAssetManager() {
        if (sAppContext != null) {
            return sAppContext.getAssets();
        } else {
            throw new NullPointerException("context can not be null");
        }
    }

    public static ContentResolver getContentResolver() {
        if (sAppContext != null) {
            return sAppContext.getContentResolver();
        } else {
            throw new NullPointerException("context can not be null");
        }
    }

    /**
     * A null service name returns null instead of being passed to the context.
     */
    public static Object getSystemService(String serviceName) {
        if (serviceName == null) {
            return null;
        }
        return sAppContext.getSystemService(serviceName);
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        if (sAppContext != null) {
            return sAppContext.getSharedPreferences(name, mode);
        } else {
            throw new NullPointerException("context can not be null");
        }
    }

    public static PackageManager getPackageManager() {
        if (sAppContext != null) {
            return sAppContext.getPackageManager();
        } else {
            throw new NullPointerException("context can not be null");
        }
    }

    public static String getPackageName() {
        if (sAppContext != null) {
            return sAppContext.getPackageName();
        } else {
            throw new NullPointerException("context can not be null");
        }
    }

    public static Context get() {
        if (sAppContext != null) {
            return sAppContext;
        } else {
            throw new NullPointerException("context can not be null");
        }
    }

    /**
     * A null argument is ignored, so any context stored earlier stays in place.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }

        sAppContext = context;
    }


    /**
     * The metrics come from the stored context's resources.
     */
    public static DisplayMetrics getDisplayMetrics(){
        if(sAppContext != null){
            return sAppContext.getResources().getDisplayMetrics();
        }else{
            throw new NullPointerException("context can not be null");
        }
    }
}
