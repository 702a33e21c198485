/*
 * Builds a vertical stack in the constructor: title, top line, a 48dp white row holding the main
 * text, bottom line, and annotation. Every text and both lines start GONE, so an instance that has
 * not been configured shows only the empty row. Subclasses reach the row through the protected
 * field. They use addText, addImage and the static show helpers to add their own parts on the same
 * terms.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.qui.QUI;
import com.taobao.qui.cell.CeDivider;

/**
 * A plain menu row: an optional section title above, the row with its text between a top and a
 * bottom line, and an optional annotation below. The nav and switch rows add to the row.
 */
public class CoMenuNormalView extends LinearLayout {
    /**
     * Indent in dp for either line when its margin setter is on; it equals the row's side padding,
     * so the line starts in line with the row's content.
     */
    private static final int LINE_LEFT_MARGIN_DP = 12;

    protected final LinearLayout row;
    private final TextView titleView;
    private final TextView textView;
    private final TextView annotationView;
    private final View topLine;
    private final View bottomLine;

    public CoMenuNormalView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = addText(this, -1, 13, Color.parseColor("#9a9ca3"));
        titleView.setPadding(QUI.dp2px(context, 12), QUI.dp2px(context, 8), 0, QUI.dp2px(context, 4));
        topLine = addLine();
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(QUI.dp2px(context, 12), 0, QUI.dp2px(context, 12), 0);
        // The row height is fixed at 48dp. At density 2.0, dp2px gives 48*2+0.5 = 96.5, which
        // truncates to 96 px.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, QUI.dp2px(context, 48)));
        textView = addText(row, -1, 15, Color.parseColor("#3d4145"));
        // Zero width with weight 1 lets the text take all free space in the row, so views appended
        // later sit at the right edge.
        textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Added after the row, so it sits below it; addLine always appends to this view, never to
        // the row.
        bottomLine = addLine();
        annotationView = addText(this, -1, 12, Color.parseColor("#9a9ca3"));
        annotationView.setPadding(QUI.dp2px(context, 12), QUI.dp2px(context, 4), QUI.dp2px(context, 12), QUI.dp2px(context, 8));
    }

    private View addLine() {
        View line = new CeDivider(getContext());
        // A height of 1 is in raw pixels, not dp, so the line is one pixel thick at every density.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        line.setVisibility(GONE);
        return line;
    }

    /** Adds a hidden text at index (-1: last). */
    protected TextView addText(LinearLayout parent, int index, float sizeSp, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(sizeSp);
        text.setTextColor(color);
        text.setVisibility(GONE);
        // -1 appends as the last child; any other index inserts there and shifts later children
        // along.
        parent.addView(text, index);
        return text;
    }

    /** Adds a hidden image at index (-1: last). */
    protected ImageView addImage(LinearLayout parent, int index) {
        ImageView image = new ImageView(getContext());
        image.setVisibility(GONE);
        parent.addView(image, index);
        return image;
    }

    /** Shows the text, or hides the view when there is none. */
    protected static void show(TextView view, CharSequence text) {
        view.setText(text);
        // Null and empty both hide the view, and the text is still set, so a hidden view holds the
        // empty value.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Shows the drawable, or hides the view when there is none. */
    protected static void show(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
        view.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setTitleText(CharSequence title) {
        show(titleView, title);
    }

    public void setText(CharSequence text) {
        show(textView, text);
    }

    public void setAnnotationText(CharSequence annotation) {
        show(annotationView, annotation);
    }

    public void setNeedTopLine(boolean need) {
        topLine.setVisibility(need ? VISIBLE : GONE);
    }

    public void setNeedBottomLine(boolean need) {
        bottomLine.setVisibility(need ? VISIBLE : GONE);
    }

    /**
     * The cast holds because addLine gave the line LinearLayout params. At density 3.0 the margin
     * is (int)(12*3+0.5) = 36 px, and false resets it to 0.
     */
    public void needTopLineLeftMargin(boolean need) {
        ((LayoutParams) topLine.getLayoutParams()).leftMargin = need ? QUI.dp2px(getContext(), LINE_LEFT_MARGIN_DP) : 0;
        // Needed because the margin was changed in place on the existing params; without it the
        // line keeps its old position until some other layout pass happens.
        topLine.requestLayout();
    }

    public void needBottomLineLeftMargin(boolean need) {
        ((LayoutParams) bottomLine.getLayoutParams()).leftMargin = need ? QUI.dp2px(getContext(), LINE_LEFT_MARGIN_DP) : 0;
        bottomLine.requestLayout();
    }
}
