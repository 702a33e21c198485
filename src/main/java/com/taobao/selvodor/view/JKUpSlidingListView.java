package com.taobao.selvodor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose top can be left as a see-through gap. setTopTransparentHeight adds a transparent
 * header of that height, and onTouchEvent declines touches on or above the first visible child's
 * bottom while the list shows its first row.
 */
public class JKUpSlidingListView extends ListView {
    
    private int mTopTransparentHeight;
    
    public JKUpSlidingListView(Context context) {
        super(context);
        // A zero cache colour hint keeps scrolling from filling the background with a solid
        // colour.
        this.setCacheColorHint(0);
    }

    public JKUpSlidingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setCacheColorHint(0);
    }

    public JKUpSlidingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setCacheColorHint(0);
    }
    
    public void setTopTransparentHeight(int topTransparentHeight) {
        mTopTransparentHeight = topTransparentHeight;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopTransparentHeight));
        
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        // Each call adds another header. A height of 0 still adds one, but it turns off the touch
        // pass-through.
        addHeaderView(linearLayout);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touches on the transparent top area pass through to the views below
        if (mTopTransparentHeight > 0 && getFirstVisiblePosition() == 0 && getChildAt(0) != null && event.getY() <= getChildAt(0).getBottom()) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

}
