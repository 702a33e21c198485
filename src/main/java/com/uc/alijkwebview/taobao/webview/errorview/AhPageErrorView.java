/*
 * Builds a full-screen error panel in code: a vertical, centred, white layout with a dark title
 * line, a lighter detail line and a refresh button. Callers fill the two lines through the setters
 * and register a listener, and a tap on the button reaches that listener if one is set.
 */
package com.uc.alijkwebview.taobao.webview.errorview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.alijkwebview.R;

/**
 * Error page laid over a web page that failed to load: two lines of text and a refresh button.
 */
public class AhPageErrorView extends LinearLayout {

    public interface OnRefreshClickListener {
        void onRefreshClick();
    }

    private final TextView mAhTextLine1;
    private final TextView mAhTextLine2;
    private OnRefreshClickListener mListener;

    public AhPageErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        // Clickable, so taps on the panel are consumed here rather than passing to the page
        // beneath it.
        setClickable(true);
        mAhTextLine1 = new TextView(context);
        mAhTextLine1.setTextColor(0xFF333333);
        mAhTextLine1.setTextSize(16);
        mAhTextLine2 = new TextView(context);
        mAhTextLine2.setTextColor(0xFF999999);
        mAhTextLine2.setTextSize(13);
        Button refresh = new Button(context);
        refresh.setText(R.string.webview_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set after construction or never, so a click with none set
                // does nothing.
                if (mListener != null) {
                    mListener.onRefreshClick();
                }
            }
        });
        // The order of addView fixes the order from top to bottom: title, detail, then button.
        addView(mAhTextLine1);
        addView(mAhTextLine2);
        addView(refresh);
    }

    public void setmAhTextLine1(String text) {
        mAhTextLine1.setText(text);
    }

    public void setmAhTextLine2(String text) {
        mAhTextLine2.setText(text);
    }

    public void setOnRefreshClickListener(OnRefreshClickListener listener) {
        mListener = listener;
    }
}
