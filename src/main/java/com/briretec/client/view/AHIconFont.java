/*
 * A TextView that draws its text with a typeface loaded from an asset font file. The path comes
 * from the ttfPath attribute, or from PullRefreshConfig's loadingText when that is empty, and each
 * loaded Typeface is cached in a static map keyed by path, so every instance using the same file
 * shares one object.
 */
package com.briretec.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.briretec.client.uicore.R;
import com.selvodor.PullRefreshConfig;

import java.util.HashMap;

/**
 * iconfont
 */
public class AHIconFont extends AppCompatTextView {

    private static float DEFAULT_SCALEX = 1f;
    private static HashMap<String, Typeface> sFontMap = new HashMap<String, Typeface>();

    public AHIconFont(Context context) {
        this(context, null);
    }

    public AHIconFont(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AHIconFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AHIconFont);
        String fontPath = a.getString(R.styleable.AHIconFont_ttfPath);
        a.recycle();
        init(fontPath);
        setTextScaleX(DEFAULT_SCALEX);
    }

    private void init(String fontPath) {
        // Skipped in the layout editor preview, where the text keeps its default typeface.
        if (isInEditMode()) {
            return;
        }
        String useFontFile = fontPath;
        if (TextUtils.isEmpty(useFontFile)) {
            useFontFile = PullRefreshConfig.getInstance().loadingText;
        }

        if (!TextUtils.isEmpty(useFontFile)) {
            setIconFontTypeface(useFontFile);
        }
    }

    private void setIconFontTypeface(String fontFile) {
        Typeface typeface = sFontMap.get(fontFile);
        if (typeface == null) {
            // Loaded at most once per path; the static map is never cleared, so each font stays
            // for the life of the process.
            typeface = Typeface.createFromAsset(getContext().getAssets(), fontFile);
            sFontMap.put(fontFile, typeface);
        }
        setTypeface(typeface);
    }

}
