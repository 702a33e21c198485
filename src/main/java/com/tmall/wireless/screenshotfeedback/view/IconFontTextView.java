/*
 * A TextView that draws its text in an icon font loaded from the app assets; all instances share
 * one Typeface in a static field, which is loaded by the first view constructed.
 */
package com.tmall.wireless.screenshotfeedback.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {

    private static Typeface iconfont = null;

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconFontTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        try {
            if (iconfont == null) {
                iconfont = Typeface.createFromAsset(context.getAssets(), "fonts/ssfb_iconfont.ttf");
            }
            setTypeface(iconfont);
        }catch (Exception e){
            // If loading or applying the font fails, the shared field is cleared so the next view
            // built tries the asset again, and this view keeps its default typeface.
            iconfont = null;
        }
        setIncludeFontPadding(false);
    }
}
