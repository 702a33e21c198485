/*
 * Loads the DIN digit fonts from the app's assets under font/digits/ and keeps each weight in its
 * own static field. After a weight's first successful load, its getter reuses the stored Typeface
 * instead of reading the asset again.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtil {
    public static final int TYPE_LIGHT = 0;
    public static final int TYPE_REGULAR = 0;
    public static final int TYPE_MEDIUM = 0;
    public static final int TYPE_BOLD = 0;

    private static final String DIGITS_PATH = "font/digits/";
    private static final String TYPEFACE_NAME_LIGHT = "DIN-Light.otf";
    private static final String TYPEFACE_NAME_REGULAR = "DIN-Regular.otf";
    private static final String TYPEFACE_NAME_MEDIUM = "DIN-Medium.otf";
    private static final String TYPEFACE_NAME_BOLD = "DIN-Bold.otf";


    /**
     * Each field stays null until its getter's first successful call, then holds that Typeface for
     * the life of the class.
     */
    private static Typeface sDigitsLightTypeface;
    private static Typeface sDigitsRegularTypeface;
    private static Typeface sDigitsMediumTypeface;
    private static Typeface sDigitsBoldTypeface;

    /**
     * The context is used only to reach its AssetManager on the first load; later calls return the
     * stored Typeface whatever context is passed. If the asset is missing, createFromAsset throws
     * and the field stays null, so the next call tries again.
     */
    public static Typeface getDigitsLightTypeface(Context context) {
        if (sDigitsLightTypeface == null) {
            sDigitsLightTypeface = Typeface.createFromAsset(context.getAssets(), DIGITS_PATH + TYPEFACE_NAME_LIGHT);
        }
        return sDigitsLightTypeface;
    }

    public static Typeface getDigitsRegularTypeface(Context context) {
        if (sDigitsRegularTypeface == null) {
            sDigitsRegularTypeface = Typeface.createFromAsset(context.getAssets(), DIGITS_PATH + TYPEFACE_NAME_REGULAR);
        }
        return sDigitsRegularTypeface;
    }

    public static Typeface getDigitsMediumTypeface(Context context) {
        if (sDigitsMediumTypeface == null) {
            sDigitsMediumTypeface = Typeface.createFromAsset(context.getAssets(), DIGITS_PATH + TYPEFACE_NAME_MEDIUM);
        }
        return sDigitsMediumTypeface;
    }

    public static Typeface getDigitsBoldTypeface(Context context) {
        if (sDigitsBoldTypeface == null) {
            sDigitsBoldTypeface = Typeface.createFromAsset(context.getAssets(), DIGITS_PATH + TYPEFACE_NAME_BOLD);
        }
        return sDigitsBoldTypeface;
    }
}
