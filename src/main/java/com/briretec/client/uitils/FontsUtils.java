/*
 * Loads three AlibabaSans102 typefaces from app assets on first request and caches each in a
 * static field. Asset paths are FONT_PATH plus the file name, so setFontAssetDir only affects
 * fonts not yet cached.
 */
package com.briretec.client.uitils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

public class FontsUtils {

    private static String FONT_PATH               = "font/";

    private static final String FONT_SANS_102_BOLD = "AlibabaSans102-Bd.ttf";
    private static final String FONT_SANS_102_MEDIUM = "AlibabaSans102-Md.ttf";
    private static final String FONT_SANS_102_REGULAR = "AlibabaSans102-Rg.ttf";

    private static Typeface digitsSansBold;
    private static Typeface digitsSansMedium;
    private static Typeface digitsSansRegular;

    /**
     * A null or empty dir is ignored. The dir is joined directly to the file name, so it needs its
     * own trailing separator: "fonts/" gives "fonts/AlibabaSans102-Bd.ttf".
     */
    public static void setFontAssetDir(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            FONT_PATH = dir;
        }
    }

    public static Typeface getSansBoldFont(Context context) {
        // A null context returns null without touching the cache, so a later call with a context
        // still loads the font.
        if (context == null) {
            return null;
        }
        if (digitsSansBold == null) {
            digitsSansBold = Typeface.createFromAsset(context.getAssets(), FONT_PATH + FONT_SANS_102_BOLD);
        }
        return digitsSansBold;
    }

    public static Typeface getSansMediumFont(Context context) {
        if (context == null) {
            return null;
        }
        if (digitsSansMedium == null) {
            digitsSansMedium = Typeface.createFromAsset(context.getAssets(), FONT_PATH + FONT_SANS_102_MEDIUM);
        }
        return digitsSansMedium;
    }

    public static Typeface getSansRegularFont(Context context) {
        if (context == null) {
            return null;
        }
        if (digitsSansRegular == null) {
            digitsSansRegular = Typeface.createFromAsset(context.getAssets(), FONT_PATH + FONT_SANS_102_REGULAR);
        }
        return digitsSansRegular;
    }
}
