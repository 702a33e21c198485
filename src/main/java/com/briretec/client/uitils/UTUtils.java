/*
 * Deprecated reporting helpers that add an "spm-url" entry to an event's argument map and hand it
 * to UTHelper as either a view click or a custom event, tagged with the activity's page name.
 */
package com.briretec.client.uitils;

import com.briretec.client.config.provider.UTHelper;
import com.taobao.selvodor.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报工具类
 */
@Deprecated
public class UTUtils {

    public static void viewClick(final BaseActivity activity, String control, String area, String index,
                                 Map<String, String> args) {
        // A null map is replaced so appendSpmUrl always has a map to write into.
        if (args == null) {
            args = new HashMap<>();
        }
        appendSpmUrl(activity, area, index, args);
        UTHelper.viewClicked(activity.getPageName(), control, args);
    }

    public static void customEvent(final BaseActivity activity, String control, String area, String index,
                                   Map<String, String> args) {
        if (args == null) {
            args = new HashMap<>();
        }
        appendSpmUrl(activity, area, index, args);
        UTHelper.custom(activity.getPageName(), control, args);
    }

    public static void appendSpmUrl(BaseActivity activity, String area, String index, Map<String, String> args) {
        // Writes into the caller's map, replacing any existing spm-url; for example area null and
        // index "3" give SPMA + "." + the activity's spm B + ".0.3".
        args.put("spm-url", UTHelper.SPMA + "." + activity.getPageSpmB() + "." + (area == null ? "0" : area) + "."
                + (index == null ? "0" : index));
    }
}
