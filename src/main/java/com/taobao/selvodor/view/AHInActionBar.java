/*
 * Action bar that keeps AHDefaultActionBar's behaviour and only supplies its own layout through
 * getLayoutResource. The two shorter constructors chain to the three-argument one, passing null
 * attributes and -1 as the style attribute.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.briretec.client.view.AHDefaultActionBar;
import com.taobao.alijk.in.portal.R;

public class AHInActionBar extends AHDefaultActionBar {


	public AHInActionBar(Context context) {
		this(context, null);
	}

	public AHInActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public AHInActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.ah_in_actionbar_layout;
	}
}
