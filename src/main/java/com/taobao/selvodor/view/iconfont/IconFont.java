/*
 * A TextView that draws icon glyphs by applying a typeface loaded from the app's "font/" assets
 * folder. The font comes from an explicit ttfName attribute if one is given. Otherwise it is
 * chosen by comparing the running application's package name with known constants, with a version
 * attribute (default 2) deciding between the two user fonts. Loaded typefaces are cached in a
 * static map keyed by file name and shared by all instances and by getUserIconFont, so each file
 * is read from assets only on its first use. Font loading is skipped entirely in edit mode.
 */
package com.taobao.selvodor.view.iconfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.in.portal.R;

import java.util.HashMap;

public class IconFont extends TextView {

    /**
     * These constants are compared with the running application's package name in init; any name
     * not listed falls back to the user font.
     */
    private static final String PACKAGE_NAME_SELVODOR = "com.mellazo.user";

    private static final String PACKAGE_NAME_INSPECTION = "com.selvodor.inspection";

    private static final String PACKAGE_NAME_B2B = "com.briretec.bbclient.android";

    private static final String PACKAGE_NAME_YIDIEGU = "com.briretec.manager";

    private static final String TTF_NAME_USER = "aljk_user_iconfont.ttf";

    private static final String TTF_NAME_USER_NEW = "aljk_user_new_iconfont.ttf";

    private static final String TTF_NAME_DOCTOR = "aljk_doctor_iconfont.ttf";

    private static final String TTF_NAME_B2B = "aljk_btb_iconfont.ttf";

    private static final String TTF_NAME_INSPECTION = "selvodor_inspect_iconfont.ttf";

    /**
     * Keys are bare file names, not asset paths, and entries stay for the life of the process.
     */
    private static HashMap<String, Typeface> sFontMap = new HashMap<String, Typeface>();

    /**
     * Applied after init in every constructor, resetting any horizontal text stretch.
     */
    private static float DEFAULT_SCALEX = 1.0f;


    public IconFont(Context context) {
        super(context);
        // With no attributes, there is no ttfName and the version is 2, so the font is chosen by
        // package name.
        init(null, 2);
        setTextScaleX(DEFAULT_SCALEX);
    }

    public IconFont(Context context, AttributeSet attr) {
        super(context, attr);
        // Both attributes are read and the array is recycled before init runs; a missing ttfName
        // reads as null.
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.IconFont);
        int version = typedArray.getInt(R.styleable.IconFont_version, 2);
        String ttfName = typedArray.getString(R.styleable.IconFont_ttfName);
        typedArray.recycle();

        init(ttfName, version);
        setTextScaleX(DEFAULT_SCALEX);
    }

    public IconFont(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.IconFont);
        int version = typedArray.getInt(R.styleable.IconFont_version, 2);
        String ttfName = typedArray.getString(R.styleable.IconFont_ttfName);
        typedArray.recycle();

        init(ttfName, version);
        setTextScaleX(DEFAULT_SCALEX);
    }

    private void init(String ttfName, int version) {
        // In the layout editor the application object and its assets are not consulted, so the
        // view keeps its default typeface.
        if(!isInEditMode()) {
            if(!TextUtils.isEmpty(ttfName)) {
                setIconFontTypeface(ttfName);
            } else {
                String packageName = GlobalConfig.getApplication().getPackageName();
                if(PACKAGE_NAME_SELVODOR.equals(packageName)) {
                    initUserTtf(version);
                } else if(PACKAGE_NAME_YIDIEGU.equals(packageName)) {
                    initDoctorTtf();
                } else if(PACKAGE_NAME_INSPECTION.equals(packageName)) {
                    initInspectTtf();
                } else if(PACKAGE_NAME_B2B.equals(packageName)) {
                    initB2BTtf();
                } else {
                    initUserTtf(version);
                }
            }
        }

    }

    private void initUserTtf(int version) {
        // Only version 2 selects the new user font; any other value, such as 1, selects the older
        // one.
        if(version == 2) {
            setIconFontTypeface(TTF_NAME_USER_NEW);
        } else {
            setIconFontTypeface(TTF_NAME_USER);
        }
    }

    private void initDoctorTtf() {
        setIconFontTypeface(TTF_NAME_DOCTOR);
    }

    private void initInspectTtf() {
        setIconFontTypeface(TTF_NAME_INSPECTION);
    }

    private void initB2BTtf() {
        setIconFontTypeface(TTF_NAME_B2B);
    }

    private void setIconFontTypeface(String ttfName) {
        Typeface face = sFontMap.get(ttfName);
        if (face == null) {
            // On a cache miss the asset path is "font/" plus the file name, and the result is
            // stored under that bare file name.
            face = Typeface.createFromAsset(GlobalConfig.getApplication().getAssets(), "font/" + ttfName);
            sFontMap.put(ttfName, face);
        }
        setTypeface(face);
    }

    public static Typeface getUserIconFont() {
        // This always returns the older user font, whatever the package or version, and shares the
        // cache with the view instances.
        Typeface face = sFontMap.get(TTF_NAME_USER);
        if (face == null) {
            face = Typeface.createFromAsset(GlobalConfig.getApplication().getAssets(), "font/" + TTF_NAME_USER);
            sFontMap.put(TTF_NAME_USER, face);
        }
        return face;
    }


}
