/*
 * Builds a bottom dialog around an inflated TimePicker. The Builder stores the start time and
 * styling, and create() inflates the layout, sets the mode first, applies the time and styling,
 * then wires cancel and confirm handling to a TimePickerListener. The layout must contain views
 * with ids time_picker and confirm_time. Confirming hands the dialog to the listener without
 * dismissing it, so the listener decides when to close it.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.selvodor.ui.R;
import com.taobao.ecoupon.view.BottomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerDialog extends BottomDialog {

	public TimePickerDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private int mLayoutId = R.layout.time_picker_dialog;

		// 滚轮文字大小
		private int mItemTextSize = 14;
		// 文字色彩
		private int mItemTextColor = 0xFF070707;
		// 可见文字行数
		private int mVisibleItemCount = 7;
		// 默认文字高度，单位dp
		private int mItemHeight = 32;

		/**
		 * Start, middle and end colours in that order; create() ignores arrays with fewer than
		 * three entries.
		 */
		private int[] mShadowsColors = { 0xFFFFFFFF, 0x66FFFFFF, 0xFFFFFFFF };

		private Context context;
		private TimePickerDialog mDialog;
		private TimePicker mTimePicker;
		private boolean is24Hour = true;

		private int mConfirmBtnColor = 0xFF2CC1A6;

		/**
		 * Defaults to the moment the Builder is made, and create() reads only its hour and minute.
		 */
		private Calendar mCalendar = Calendar.getInstance();

		private TimePickerListener mPickerListener;

		public Builder(Context context) {
			this.context = context;
		}

		public void setCurrent(int hourOfDay, int minute) {
			// Each part is checked on its own, so setCurrent(25, 30) keeps the stored hour but
			// sets the minute to 30.
			if ((hourOfDay >= 0) && (hourOfDay < 24)) {
				mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			}
			if ((minute >= 0) && (minute < 60)) {
				mCalendar.set(Calendar.MINUTE, minute);
			}
		}

		public void setCurrent(String time) {
			// An empty string or text that fails to parse leaves the stored time unchanged, since
			// stringToDate returns null and setCurrent(Date) skips null.
			setCurrent(time, "HH:mm");

		}

		public void setCurrent(String time, String format) {
			setCurrent(TimePickerDialog.Builder.stringToDate(time, format));
		}

		public void setCurrent(Date date) {
			if (date != null) {
				mCalendar.setTime(date);
			}
		}

		/**
		 * 创建dialog
		 */
		public TimePickerDialog create() {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(mLayoutId, null);

			// 设置时分
			mTimePicker = (TimePicker) layout.findViewById(R.id.time_picker);
			// Mode goes first because it swaps the hour adapter and creates the period wheel,
			// which setCurrent and the styling calls below depend on.
			mTimePicker.setIs24Hour(is24Hour);
			mTimePicker.setCurrent(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
			// A non-positive size or height, a colour of 0, or a visible count of 1 or less keeps
			// the picker's own default.
			if (mItemTextSize > 0) {
				mTimePicker.setTextSize(mItemTextSize);
			}
			if (mItemHeight > 0) {
				mTimePicker.setItemHeight(mItemHeight);
			}
			if (mItemTextColor != 0) {
				mTimePicker.setTextColor(mItemTextColor);
			}
			if ((mShadowsColors != null) && (mShadowsColors.length >= 3)) {
				mTimePicker.setShadowsColors(mShadowsColors[0], mShadowsColors[1], mShadowsColors[2]);
			}
			if (mVisibleItemCount > 1) {
				mTimePicker.setVisibleItemCount(mVisibleItemCount);
			}
			View confirmView = layout.findViewById(R.id.confirm_time);
			if (mConfirmBtnColor != 0) {
				confirmView.setBackgroundColor(mConfirmBtnColor);
			}

			mDialog = new TimePickerDialog(context);
			// Touching outside or pressing back cancels the dialog and runs the cancel listener
			// below.
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.initViewAutoHeight(layout);

			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (mPickerListener != null) {
						mPickerListener.onCancel();
					}
				}
			});

			// Taps that reach the root view close the dialog; onCancel is called here directly
			// because dismiss() does not run the OnCancelListener.
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mDialog.dismiss();
					if (mPickerListener != null) {
						mPickerListener.onCancel();
					}
				}
			});

			confirmView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPickerListener != null) {
						// The dialog stays open, and the listener receives it so it can dismiss
						// it. Without a listener, confirm only closes the dialog.
						mPickerListener.onPick(mDialog, mTimePicker.getHourOfDay(), mTimePicker.getMinute());
					} else {
						mDialog.dismiss();
					}
				}
			});
			return mDialog;
		}

		/**
		 * 设置时间回调
		 */
		public void setTimePickerListener(TimePickerListener listener) {
			mPickerListener = listener;
		}

		/**
		 * 设置布局layout
		 */
		public void setLayoutId(int layoutId) {
			this.mLayoutId = layoutId;
		}

		/**
		 * 设置文字高度，单位dp,默认32dp
		 */
		public void setItemHeight(int height) {
			mItemHeight = height;
		}

		/**
		 * 设置阴影颜色
		 */
		public void setShadowsColors(int[] colors) {
			mShadowsColors = colors;
		}

		/**
		 * 设置文字色彩
		 */
		public void setTextColor(int textColor) {
			mItemTextColor = textColor;
		}

		/**
		 * 设置文字大小，默认14
		 */
		public void setTextSize(int textSize) {
			mItemTextSize = textSize;
		}

		/**
		 * 设置可见文字行数
		 */
		public void setVisibleItemCount(int count) {
			mVisibleItemCount = count;
		}

		/**
		 * 设置确定按钮背景色
		 */
		public void setConfirmBtnColor(int btnColor) {
			mConfirmBtnColor = btnColor;
		}

		/**
		 * 设置是否为24小时制
		 */
		public void setIs24Hour(boolean is24Hour) {
			this.is24Hour = is24Hour;
		}

		/**
		 * Returns null for null or empty text and for text that does not match the pattern. The
		 * formatter uses the default locale, and the Date also carries a date part that callers
		 * here ignore.
		 */
		public static Date stringToDate(String strtime, String format) {
			Date date = null;
			if (!TextUtils.isEmpty(strtime)) {
				SimpleDateFormat formatter = new SimpleDateFormat(format);

				try {
					date = formatter.parse(strtime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			return date;
		}
	}

}
