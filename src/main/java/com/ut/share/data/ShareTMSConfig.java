/*
 * Decides whether a platform may be offered: support is false for any platform in the disabled set
 * given at construction and true for any other SharePlatform constant, while null gives false
 * because neither check matches. WEIBO_PACKAGES holds the lower-case package names
 * ShareAppProvider treats as Sina Weibo.
 */
package com.ut.share.data;

import android.app.Activity;

import com.ut.share.SharePlatform;

import java.util.HashSet;
import java.util.Set;

/**
 * 根据禁用列表判断分享平台是否可用。
 */
public class ShareTMSConfig {
    public static Set<String> WEIBO_PACKAGES = new HashSet<String>();

    static {
        WEIBO_PACKAGES.add("com.sina.weibo");
        WEIBO_PACKAGES.add("com.sina.weibog3");
    }

    private Activity mContext;
    private Set<SharePlatform> mDisablePlatforms = new HashSet<SharePlatform>();

    public ShareTMSConfig(Activity activity, Set<SharePlatform> disableSet) {
        mContext = activity;
        if (disableSet != null && !disableSet.isEmpty()) {
            mDisablePlatforms.addAll(disableSet);
        }
    }

    public boolean support(SharePlatform sharePlatform) {
        // 指定为不可用
        if (mDisablePlatforms.contains(sharePlatform)) {
            return false;
        }
        SharePlatform[] ps = SharePlatform.values();
        for (SharePlatform p : ps) {
            if (p == sharePlatform) {
                return true;
            }
        }
        return false;
    }
}
