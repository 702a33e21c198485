/*
 * Declares one method through which an implementation supplies an array of Uri values.
 */
package com.taobao.diandian.util;

import android.net.Uri;

/**
 * APN Uri获取接口
 */
public interface ApnUriGetter {
    public Uri[] getUriList();
}
