/*
 * A TextView that draws only the characters of a chosen class (letters and digits, digits,
 * letters, or none) in a DIN typeface loaded from assets. Every setText goes through
 * formatContent, which wraps each match in its own TypefaceSpan. font_type and pattern_type come
 * from XML attributes, defaulting to regular weight and digits only. Loaded typefaces are cached
 * in a static map shared by all instances.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.alijk.ui.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphanumericsFont extends TextView {
    private static float DEFAULT_SCALEX = 1.0f;
    private static final String  DIGITS_PATH            =  "font/digits/";
    private static final String TYPEFACE_NAME_LIGHT  =  "DIN-Light.otf";
    private static final String TYPEFACE_NAME_REGULAR =  "DIN-Regular.otf";
    private static final String TYPEFACE_NAME_MEDIUM =  "DIN-Medium.otf";
    private static final String TYPEFACE_NAME_BOLD =  "DIN-Bold.otf";

    //type
    public static final int TYPE_LIGHT =  0;
    public static final int TYPE_REGULAR =  1;
    public static final int TYPE_MEDIUM =  2;
    public static final int TYPE_BOLD =  3;

    //pattern type
    public static final int PATTERN_TYPE_ALPHANUMERICS =  0;
    public static final int PATTERN_TYPE_DIGIT_ONLY =  1;
    public static final int PATTERN_TYPE_LETTER_ONLY =  2;
    public static final int PATTERN_TYPE_NONE =  3;

    /**
     * Both values are replaced in init. Without the attributes they become TYPE_REGULAR and
     * PATTERN_TYPE_DIGIT_ONLY, not these initializers.
     */
    private int mFontType = TYPE_BOLD;
    private int mPatternType = PATTERN_TYPE_ALPHANUMERICS;

    /**
     * Keyed by the font type constant, so each asset is created once per key for the process.
     */
    private static HashMap<Integer, Typeface> sFontMap = new HashMap<Integer, Typeface>();
    //pattern define
    private static final String PATTERN_ALPHANUMERICS = "[a-zA-Z0-9]";
    private static final String PATTERN_DIGIT_ONLY = "[0-9]";
    private static final String PATTERN_LETTER_ONLY= "[a-zA-Z]";

    public AlphanumericsFont(Context context) {
        this(context, null);
    }

    public AlphanumericsFont(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public AlphanumericsFont(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
        // Text applied while the TextView constructor ran was formatted before init read the
        // attributes. Its spans are removed and the text is set again so the configured types
        // apply.
        SpannableStringBuilder initialText = new SpannableStringBuilder(getText());
        for (TypefaceSpan span : initialText.getSpans(0, initialText.length(), TypefaceSpan.class)) {
            initialText.removeSpan(span);
        }
        setText(initialText);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlphanumericsFont);
        mFontType = a.getInt(R.styleable.AlphanumericsFont_font_type, TYPE_REGULAR);
        mPatternType = a.getInt(R.styleable.AlphanumericsFont_pattern_type, PATTERN_TYPE_DIGIT_ONLY);
        a.recycle();

        setTextScaleX(DEFAULT_SCALEX);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(formatContent(text), type);
    }

    private SpannableStringBuilder formatContent(CharSequence rawContent) {
        SpannableStringBuilder formatedContent = new SpannableStringBuilder();
        // Null or empty text becomes an empty builder.
        if (TextUtils.isEmpty(rawContent)) {
            return formatedContent;
        }

        Pattern pattern = null;

        formatedContent.append(rawContent);

        // PATTERN_TYPE_NONE or any unknown value leaves pattern null, so the text keeps no
        // typeface spans.
        if (mPatternType == PATTERN_TYPE_ALPHANUMERICS) {
            pattern= Pattern.compile(PATTERN_ALPHANUMERICS);
        } else if (mPatternType == PATTERN_TYPE_DIGIT_ONLY) {
            pattern= Pattern.compile(PATTERN_DIGIT_ONLY);
        } else if (mPatternType == PATTERN_TYPE_LETTER_ONLY) {
            pattern= Pattern.compile(PATTERN_LETTER_ONLY);
        }

        if (pattern != null) {
            Typeface typeface = getIconFontTypeface(mFontType);
            TypefaceSpan typefaceSpan;
            Matcher matcher = pattern.matcher(rawContent);
            // Each search restarts at the previous match end. Every pattern is a single character
            // class, so each matching character gets its own span. For example, "A1-b" with
            // alphanumerics gets spans at [0,1), [1,2) and [3,4).
            for(int curStartIndex = 0; matcher.find(curStartIndex); curStartIndex = matcher.end()) {
                typefaceSpan = new TypefaceSpan(typeface);
                // Exclusive bounds keep text inserted at a span edge from taking the typeface.
                formatedContent.setSpan(typefaceSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return formatedContent;
    }

    private Typeface getIconFontTypeface(int type) {
        Typeface typeface = sFontMap.get(type);
        if(typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), getOtfName(type));
            sFontMap.put(type, typeface);
        }
        return typeface;
    }

    /**
     * Unknown types fall back to the regular file, but getIconFontTypeface still caches that
     * result under the unknown type key.
     */
    private String getOtfName(int fontType) {
        if (fontType == TYPE_LIGHT) {
            return DIGITS_PATH + TYPEFACE_NAME_LIGHT;
        } else if (fontType == TYPE_REGULAR) {
            return DIGITS_PATH + TYPEFACE_NAME_REGULAR;
        } else if (fontType == TYPE_MEDIUM) {
            return DIGITS_PATH + TYPEFACE_NAME_MEDIUM;
        } else if (fontType == TYPE_BOLD) {
            return DIGITS_PATH + TYPEFACE_NAME_BOLD;
        }

        return DIGITS_PATH + TYPEFACE_NAME_REGULAR;
    }

}
