/*
 * A painter swatch view that inflates a layout holding an icon text and an underline, tints the
 * icon with the color given at construction, and shows the underline only while the swatch is
 * marked selected.
 */
package com.tmall.wireless.screenshotfeedback.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tmall.wireless.screenshotfeedback.R;

public class TuyaPainterView extends FrameLayout {

    private TextView painterIcon;
    private View underline;
    private int mColor;
    private String mIconFontStr;
    private Context mContext;
    /**
     * Selection starts false, so init always hides the underline at construction; only
     * setIsSelected can show it afterwards.
     */
    private boolean mIsSelected = false;

    public TuyaPainterView(Context context, int color) {
        super(context);
        this.mContext = context;
        this.mColor = color;
        init();
    }

    public String getIconFont() {
        return mIconFontStr;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * INVISIBLE, not GONE, keeps the underline's space, so the swatch does not change size when
     * selection toggles.
     */
    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
        if (mIsSelected) {
            underline.setVisibility(View.VISIBLE);
        } else {
            underline.setVisibility(View.INVISIBLE);
        }
    }

    private void init() {
        // Inflating with this as the root makes the layout's views children of this frame, so they
        // can be found from the returned view.
        View view = inflate(getContext(), R.layout.screenshot_feedback_tuya_painter_view, this);
        painterIcon = (TextView) view.findViewById(R.id.tuya_painter_iconfont_text);
        underline = view.findViewById(R.id.tuya_painter_iconfont_underline);
        painterIcon.setTextColor(mColor);
        if (mIsSelected) {
            underline.setVisibility(View.VISIBLE);
        } else {
            underline.setVisibility(View.INVISIBLE);
        }
    }
}
