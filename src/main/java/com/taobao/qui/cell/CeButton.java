/*
 * Provides a fixed-size button with centered text whose background and text color switch between a
 * positive and a negative style. Every constructor ends in the three-argument one, which applies
 * width and height from dimension resources, centers the text and starts in the positive style;
 * setIsPositive can swap the style later.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.taobao.qui.QUI;
import com.taobao.qui.R;

/**
 * 常用按钮
 */
public class CeButton extends Button {
    /**
     * Kept for the resource lookups in initButtonStyle and setIsPositive.
     */
    private Context mContext;
    private boolean mIsPositive;

    public CeButton(Context context) {
        this(context, null);
    }

    public CeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initButtonStyle();
    }

    /**
     * 是否是主色调
     *
     * @param isPositive
     */
    public void setIsPositive(boolean isPositive) {
        mIsPositive = isPositive;
        // Background and text color always change together: true gives the positive drawable with
        // qn_ffffff text, false gives the negative drawable with the title text color.
        if (mIsPositive) {
            setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qui_button_positive_background));
            setTextColor(mContext.getResources().getColor(R.color.qn_ffffff));
        } else {
            setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qui_button_negative_background));
            setTextColor(mContext.getResources().getColor(R.color.qui_title_text_color));
        }
    }

    private void initButtonStyle() {
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_button_height);
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_button_width);
        // A view may have no layout params yet during construction, so new ones are created;
        // otherwise the existing object is kept and only its width and height are overwritten.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.height = height;
            params.width = width;
        }
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        // Every new button therefore starts in the positive style.
        setIsPositive(true);
    }

    private void checkNull(Object object) {
        if (object == null) {
            throw new RuntimeException("不能传入空");
        }
    }
}
