/*
 * Shows single-line text as a title-bar action. Title, size, color and listener are kept in fields
 * so they can be set before buildContentView creates the TextView. Each setter also pushes its
 * value to the view once the view exists.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.qui.QUI;

public class TextAction extends Action {

    /**
     * Used by buildContentView only when title is null and the id is positive.
     */
    private int titleResId;
    private String title;

    /**
     * The default size for actions; CoTitleBar sets DEFAULT_TITLE_SIZE for the title instead.
     */
    private float titleSize = 14;
    private int color = CoTitleBar.ACTION_TEXT_COLOR;
    private TextView textView;

    private View.OnClickListener onClickListener;

    public TextAction(String title) {
        this.title = title;
    }

    @Override
    public void setTextColor(int color) {
        this.color = color;
        if (this.textView != null) {
            this.textView.setTextColor(color);
        }
    }

    public void setTextSize(float titleSize) {
        this.titleSize = titleSize;
        if (this.textView != null) {
            this.textView.setTextSize(titleSize);
        }
    }

    public void setText(String title) {
        this.title = title;
        if (this.textView != null) {
            this.textView.setText(title);
        }
    }

    @Override
    public View getView() {
        return textView;
    }


    @Override
    public void setEnabled(boolean enable) {
        if (textView != null) {
            textView.setEnabled(enable);
        }
    }

    @Override
    protected View buildContentView(Context context) {

        // Created once. The MATCH_PARENT height lets CENTER gravity center the text vertically in
        // its panel, and MIDDLE ellipsizing keeps long text on one line.
        if (textView == null) {
            textView = new TextView(context);
            ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(lps);

            int padding = QUI.dp2px(context, Action.LEFT_PADDING);
            textView.setPadding(padding, 0, padding, 0);
            textView.setTextSize(titleSize);
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            // A non-null title wins over titleResId. With neither, the view stays empty, as
            // happens when CoTitleBar's constructor passes a null title.
            if (this.title != null) {
                textView.setText(title);
            } else if (this.titleResId > 0) {
                textView.setText(titleResId);
            }
            // A listener set before the view existed is applied here, since setActionListener
            // could only store it then.
            if (this.onClickListener != null) {
                textView.setOnClickListener(onClickListener);
            }
        }
        return textView;
    }

    @Override
    protected void setVisible(boolean visible) {
        // Ignored until the view is built, and the visible flag is left unchanged in that case.
        if (textView != null) {
            this.visible = visible;
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void setActionListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (textView != null) {
            textView.setOnClickListener(this.onClickListener);
        }
    }
}
