/*
 * Base class for title-bar items. CoTitleBar sets location when adding an item and calls
 * buildContentView to get its view. It then forwards enable, listener, visibility and text-color
 * calls to the item.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.view.View;

public abstract class Action {

    public static final int LEFT_PADDING = 8;
    public static final int RIGHT_PADDING = LEFT_PADDING;

    int location = CoTitleBar.LOCATION_RIGHT;
    boolean visible = true;

    /**
     * build action view
     */
    protected abstract View buildContentView(Context context);

    /**
     * return the view
     */
    public abstract View getView();

    int getLocation() {
        return location;
    }


    public abstract void setEnabled(boolean enable);

    public abstract void setActionListener(View.OnClickListener onClickListener);


    protected abstract void setVisible(boolean visible);

    /**
     * This does nothing here. TextAction overrides it, while DrawableAction keeps this no-op.
     */
    public void setTextColor(int actionTextColor) {

    }
}
