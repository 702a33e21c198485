package com.taobao.selvodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class JkListView extends ListView {

    public JkListView(Context context)
    {
        super(context);
    }

    public JkListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public JkListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // 以AT_MOST和最大尺寸测量高度，使列表展开显示全部条目
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 536870911 is Integer.MAX_VALUE >> 2, so it fits the size bits of a MeasureSpec.
        // The parent's height spec is ignored, so every row's height is measured.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
