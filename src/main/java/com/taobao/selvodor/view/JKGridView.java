/*
 * A GridView whose height measurement is replaced with a very large AT_MOST bound, so it takes the
 * full height of all its rows instead of being limited by its parent.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class JKGridView extends GridView {

	public JKGridView(Context context) {
		super(context);
	}

	public JKGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JKGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size inside the 30 bits MeasureSpec leaves for size, since
		// the top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height spec is replaced; the width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
