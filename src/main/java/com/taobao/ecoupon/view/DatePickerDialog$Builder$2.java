package com.taobao.ecoupon.view;

import android.view.View;

/**
 * This click handler performs no action.
 */
class DatePickerDialog$Builder$2 implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
