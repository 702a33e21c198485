/*
 * Memory cache whose methods do nothing: get never calls back, set stores nothing, clear has no
 * effect, and report returns null.
 */
package com.taobao.phenix.impl;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.IImageMemCache;

public class SPhenixMemCache implements IImageMemCache {


    @Override
    public void get(String key, IGotDrawable igd) {

    }

    @Override
    public void set(String key, BitmapDrawable bitmapDrawable) {

    }

    @Override
    public String report() {
        return null;
    }

    @Override
    public void clear(String key) {

    }
}
