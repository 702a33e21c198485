package com.taobao.ecoupon.view;

import android.view.View;

class DatePickerDialog$Builder$3 implements View.OnClickListener {
	DatePickerDialog.Builder builder;

	@Override
	public void onClick(View v) {
		DateConfirmListener onClickListener = builder.positiveButtonClickListener;
		DatePickerDialog dialog = builder.mDialog;
		int years = builder.years;
		// Wheel indexes are 0-based, so index 0 is month 1 and day 1.
		int months = builder.mMonthWheel.getCurrentItem() + 1;
		int days = builder.mDayWheel.getCurrentItem() + 1;
	}
}
