package com.taobao.ecoupon.view;

import android.content.DialogInterface;

/**
 * Cancelling runs no extra code.
 */
class DatePickerDialog$Builder$1 implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
