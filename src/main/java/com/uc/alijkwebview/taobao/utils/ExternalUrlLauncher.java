/*
 * Hands a URL to whichever app handles ACTION_VIEW for it, and logs instead of throwing when no
 * app matches or the launch is refused.
 */
package com.uc.alijkwebview.taobao.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 外部URL启动器
 * <p>
 * 用于启动系统浏览器或其他应用打开URL
 * </p>
 */
public final class ExternalUrlLauncher {

    /**
     * 启动URL
     *
     * @param context 上下文
     * @param url     要启动的URL
     */
    public static void launchUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            android.taobao.windvane.util.TaoLog.e("SelvodorUrlFilter", "shouldOverrideUrlLoading: ActivityNotFoundException, url=" + url);
        } catch (final SecurityException e) {
            android.taobao.windvane.util.TaoLog.e("SelvodorUrlFilter", "shouldOverrideUrlLoading: SecurityException, url=" + url);
        }
    }
}
