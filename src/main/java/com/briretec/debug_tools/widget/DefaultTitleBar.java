/*
 * Title bar view that keeps the three standard view constructors of AHDefaultActionBar and
 * supplies the debug tools' own layout through getLayoutResource.
 */
package com.briretec.debug_tools.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.briretec.client.view.AHDefaultActionBar;
import com.briretec.debug_tools.R;

public class DefaultTitleBar extends AHDefaultActionBar {

    public DefaultTitleBar(Context context) {
        super(context);
    }

    public DefaultTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.ah_debug_tools_title_bar;
    }
}
