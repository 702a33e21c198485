/*
 * Pluggable memory cache of BitmapDrawables by string key, whose get answers through a callback
 * rather than a return value.
 */
package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

/**
 * 自定义内存缓存接口
 *
 */
public interface IImageMemCache {
    
    public interface IGotDrawable {
        public void gotDrawable(BitmapDrawable drawable);
    }
    
    public void set(String key, BitmapDrawable drawable);
    public void get(String key, IGotDrawable gotDrawable);
    public void clear(String key);
    public String report();
}
