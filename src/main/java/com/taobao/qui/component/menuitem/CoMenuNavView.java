/*
 * Extends the plain row by inserting seven hidden views around the inherited text view. An icon
 * image at index 0 and an icon-font text at index 1 go before it, and the rest are appended after
 * it. Each setter shows its view when given content and hides it when given null or empty. The
 * right image also needs needShowRightImage(true), and either call may come first because each
 * stores its own half of the state.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A menu row that leads somewhere: an icon (a drawable or an icon-font text) before the text, a
 * sub text under it, and on the right a text with its own icon, and an image.
 */
public class CoMenuNavView extends CoMenuNormalView {
    private final ImageView iconView;
    private final TextView iconTextView;
    private final TextView subTextView;
    private final ImageView rightTextLeftIconView;
    private final TextView rightTextLeftIconTextView;
    private final TextView rightTextView;
    private final ImageView rightImageView;
    private Drawable rightImage;
    private boolean showRightImage;

    public CoMenuNavView(Context context) {
        super(context);
        // Index 0 and then index 1 put the image first and the icon text second, both ahead of the
        // inherited text view. The later -1 inserts append in constructor order after the text, in
        // the same row.
        iconView = addImage(row, 0);
        iconTextView = addText(row, 1, 18, Color.parseColor("#3d4145"));
        subTextView = addText(row, -1, 12, Color.parseColor("#9a9ca3"));
        rightTextLeftIconView = addImage(row, -1);
        rightTextLeftIconTextView = addText(row, -1, 14, Color.parseColor("#5f646e"));
        rightTextView = addText(row, -1, 14, Color.parseColor("#5f646e"));
        rightImageView = addImage(row, -1);
    }

    public void setIconDrawable(Drawable icon) {
        show(iconView, icon);
    }

    public void setIconText(CharSequence text) {
        show(iconTextView, text);
    }

    public void setIconTextColor(int color) {
        // 0 means the color is left unchanged.
        if (color != 0) {
            iconTextView.setTextColor(color);
        }
    }

    public void setSubText(CharSequence text) {
        show(subTextView, text);
    }

    public void setRightTextLeftIcon(Drawable icon) {
        show(rightTextLeftIconView, icon);
    }

    public void setRightTextLeftIconText(CharSequence text) {
        show(rightTextLeftIconTextView, text);
    }

    public void setRightTextLeftIconTextColor(int color) {
        if (color != 0) {
            rightTextLeftIconTextView.setTextColor(color);
        }
    }

    public void setRightText(CharSequence text) {
        show(rightTextView, text);
    }

    public void setRightTextBackground(Drawable background) {
        rightTextView.setBackgroundDrawable(background);
    }

    public void setRightImageDrawable(Drawable drawable) {
        // The drawable is kept even while hidden, so a later needShowRightImage(true) can show it.
        rightImage = drawable;
        show(rightImageView, showRightImage ? drawable : null);
    }

    public void needShowRightImage(boolean show) {
        showRightImage = show;
        // Hiding passes null, which clears the view's drawable, while rightImage still keeps it.
        show(rightImageView, show ? rightImage : null);
    }
}
