/*
 * Appends a CheckBox to the end of the inherited row. Because the main text takes the row's free
 * space, the box sits at the right edge.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.widget.CheckBox;

/**
 * A menu row with a switch on the right.
 */
public class CoMenuSwitchView extends CoMenuNormalView {
    private final CheckBox switchView;

    public CoMenuSwitchView(Context context) {
        super(context);
        switchView = new CheckBox(context);
        row.addView(switchView);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}
