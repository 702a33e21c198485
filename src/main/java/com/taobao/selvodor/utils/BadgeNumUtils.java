/*
 * Resets the app's launcher badge count to zero by sending the same request through several
 * launcher-specific channels: one content-provider call, three broadcast intents, and a provider
 * fallback for one of those broadcasts. Every sender catches and discards its own exceptions, so
 * clearBadgeNum can run them all one after another without knowing which launcher is installed.
 * canResolveBroadcast picks between broadcast and provider for the one path that needs a fallback.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class BadgeNumUtils {

    /**
     * Runs all four senders in a fixed order; each catches its own exceptions, so a failure in one
     * never stops the ones after it.
     */
    public static void clearBadgeNum(Context context){
        clearBadgeNumOfHuaWei(context);
        clearBadgeNumOfVIVO(context);
        clearBadgeNumOfOPPO(context);
        clearBadgeNumOfSamsung(context);
    }

    /**
     * 华为
     */
    public static void clearBadgeNumOfHuaWei(Context context) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "com.briretec.manager");
            bundle.putString("class", "com.taobao.selvodor.activity.SplashActivity");
            bundle.putInt("badgenumber", 0);
            // Package, activity class and a count of 0 travel in the Bundle; if the provider
            // authority is absent on the device, whatever exception the call raises is discarded
            // by the empty catch.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        }catch (Exception e){}
    }

    /**
     * vivo
     */
    public static void clearBadgeNumOfVIVO(final Context context) {
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", "com.briretec.manager");
            intent.putExtra("className", "com.taobao.selvodor.activity.SplashActivity");
            intent.putExtra("notificationNum", 0);
            // The broadcast is one-way, with no result read back, so the caller never learns
            // whether any receiver applied the zero count.
            context.sendBroadcast(intent);
        }catch (Exception e){}
    }

    /**
     * oppo
     */
    public static void clearBadgeNumOfOPPO(Context context) {
        try {
            Intent intent = new Intent("com.oppo.unsettledevent");
            intent.putExtra("pakeageName", "com.briretec.manager");
            intent.putExtra("number", 0); // -1 为显示对号，count>0: 显示未读个数
            intent.putExtra("upgradeNumber", 0); // -1为显示对号，count>0: 显示未读个数
            // broadcast only if some receiver handles com.oppo.unsettledevent, otherwise fall back to the badge provider
            if (canResolveBroadcast(context, intent)) {
                context.sendBroadcast(intent);
            } else {
                Bundle extras = new Bundle();
                // Uses the same 0 as the broadcast extras, so both paths request the same badge
                // state.
                extras.putInt("app_badge_count", 0);
                // Fallback used only when no receiver matches the action; it asks for the same
                // zero count through a provider call, and any exception from a missing provider
                // falls into the empty catch.
                context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断Intent是否有效
     */
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks PackageManager for every receiver whose filter matches the intent's action,
        // with no extra query options.
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        // Returns false for a null or empty list, and true as soon as at least one receiver
        // exists.
        return receivers != null && receivers.size() > 0;
    }

    /**
     * 三星
     */
    public static void clearBadgeNumOfSamsung(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", 0);
            intent.putExtra("badge_count_package_name", "com.briretec.manager");
            intent.putExtra("badge_count_class_name", "com.taobao.selvodor.activity.SplashActivity");
            // Fire-and-forget like the other broadcasts; with no matching receiver it simply has
            // no effect.
            context.sendBroadcast(intent);
        } catch (Exception e) {}
    }


}
