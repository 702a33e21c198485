package com.briretec.debug_tools.bean;

import android.view.View;

/**
 * One entry of the debug tools grid. Type 0 fills a whole row; any other type is one cell.
 */
public class DebugItemBean {

    public int type;
    public String title;
    public View.OnClickListener onClickListener;

    public DebugItemBean(int type, String title, View.OnClickListener onClickListener) {
        this.type = type;
        this.title = title;
        this.onClickListener = onClickListener;
    }

    /**
     * A custom entry: one cell of the grid.
     */
    public DebugItemBean(String title, View.OnClickListener onClickListener) {
        this(1, title, onClickListener);
    }
}
