/*
 * A JKMoveGifView that sets its resource to the help icon drawable from each of its three
 * constructors, so it behaves as the parent view with a fixed image.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.alijk.ui.R;

public class JKHelpView extends JKMoveGifView {

    public JKHelpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelp();
    }

    public JKHelpView(Context context) {
        super(context);
        initHelp();
    }

    public JKHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelp();
    }

    private void initHelp() {
        setResourceId(R.drawable.selvodor_ui_help_icon);
    }
}
