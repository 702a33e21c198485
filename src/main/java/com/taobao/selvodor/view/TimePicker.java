/*
 * Builds an hour and minute picker from two cyclic wheels of equal width, and in 12-hour mode adds
 * a non-cyclic morning/afternoon wheel at the far left. Callers read and write a 0–23 hour and a
 * minute, and setCurrent and getHourOfDay convert between that hour and wheel positions for the
 * current mode. The styling setters act on whichever adapters are installed when they are called,
 * so setIs24Hour should come before setCurrent and before text styling.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kankan.wheel.widget.AbstractWheelTextAdapter;
import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.WheelView;

public class TimePicker extends LinearLayout {

	/**
	 * These are wheel positions on the period wheel, and getHourOfDay multiplies the position by
	 * 12, so TYPE_PM adds twelve hours.
	 */
	public static final int TYPE_AM = 0;
	public static final int TYPE_PM = 1;
	private static final String[] TYPE_ARRAY = {"上午", "下午"};
	private Context mContext;
	private WheelView mins, hours, pms;
	/**
	 * Starts true, so the period wheel does not exist until setIs24Hour(false) is called.
	 */
	private boolean is24Hour = true;
	private float mDensity;

	public TimePicker(Context context) {
		super(context);
		mDensity = getResources().getDisplayMetrics().density;
		init(context);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// hours
		hours = new WheelView(context);
		// Zero width with weight 1 gives each wheel, including a period wheel added later, an
		// equal share of the row.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		hours.setLayoutParams(params);
		hours.setVisibleItems(7);
		hours.setViewAdapter(new TimeNumberAdapter(mContext, 0, 23));
		hours.setCyclic(true);
		addView(hours);

		// mins
		mins = new WheelView(context);
		params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		mins.setLayoutParams(params);
		mins.setVisibleItems(7);
		mins.setViewAdapter(new TimeNumberAdapter(mContext, 0, 59));
		mins.setCyclic(true);
		addView(mins);

	}

	/**
	 * Called at most once, on the first switch to 12-hour mode; index 0 puts it before the hour
	 * wheel, and two visible rows show both labels.
	 */
	private WheelView addPMSWheelView() {

		WheelView wheelView = new WheelView(mContext);
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		wheelView.setLayoutParams(params);
		wheelView.setVisibleItems(2);
		wheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, TYPE_ARRAY));
		wheelView.setCyclic(false);

		addView(wheelView, 0);

		return wheelView;
	}

	/**
	 * 设置当前时间
	 */
	public void setCurrent(int hourOfDay, int minute) {
		if (is24Hour) {
			hours.setCurrentItem(hourOfDay % 24);
		} else {
			pms.setCurrentItem(hourOfDay >= 12 ? TYPE_PM : TYPE_AM);
			hours.setCurrentItem((hourOfDay + 11) % 12);
		}
		mins.setCurrentItem(minute);
	}

	/**
	 * 设置是否为24小时,默认为24小时,切换为12小时制时添加上午/下午控件
	 */
	public void setIs24Hour(boolean is24Hour) {
		if (this.is24Hour != is24Hour) {
			this.is24Hour = is24Hour;

			// Switching back to 24-hour mode leaves the period wheel in place, because it is only
			// created and never removed.
			if ((!is24Hour) && (pms == null)) {
				pms = addPMSWheelView();
			}

			// Each switch installs a new hour adapter without the text size and colour set
			// earlier, and the current position is not remapped.
			if (is24Hour) {
				hours.setViewAdapter(new TimeNumberAdapter(mContext, 0, 23));
			} else {
				hours.setViewAdapter(new HourNumberAdapter(mContext, 0, 11));
			}
		}
	}

	public int getHourOfDay() {
		if (is24Hour) {
			return hours.getCurrentItem();
		} else {
			// Inverse of setCurrent: position 11 in the morning gives (11 + 1) % 12 + 0 = 0, and
			// position 0 in the afternoon gives 1 + 12 = 13.
			return ((hours.getCurrentItem() + 1) % 12) + (pms.getCurrentItem() * 12);
		}
	}

	public int getMinute() {
		return mins.getCurrentItem();
	}

	/**
	 * 设置文字高度，单位dp
	 */
	public void setItemHeight(int height) {
		// Converts dp to pixels, so 32 dp at density 2.0 gives 64 px; the cast drops fractions.
		int itemHeight = (int)(height * mDensity);
		if (pms != null) {
			pms.setItemHeight(itemHeight);
		}
		hours.setItemHeight(itemHeight);
		mins.setItemHeight(itemHeight);
	}

	/**
	 * 设置阴影颜色
	 */
	public void setShadowsColors(int start, int middle, int end) {
		if (pms != null) {
			pms.setShadowColor(start, middle, end);
		}
		hours.setShadowColor(start, middle, end);
		mins.setShadowColor(start, middle, end);
	}

	/**
	 * 设置文字色彩
	 */
	public void setTextColor(int textColor) {
		if (pms != null) {
			((AbstractWheelTextAdapter) pms.getViewAdapter()).setTextColor(textColor);
		}
		((AbstractWheelTextAdapter) hours.getViewAdapter()).setTextColor(textColor);
		((AbstractWheelTextAdapter) mins.getViewAdapter()).setTextColor(textColor);
	}

	/**
	 * 设置文字大小
	 */
	public void setTextSize(int textSize) {
		if (pms != null) {
			((AbstractWheelTextAdapter) pms.getViewAdapter()).setTextSize(textSize);
		}
		((AbstractWheelTextAdapter) hours.getViewAdapter()).setTextSize(textSize);
		((AbstractWheelTextAdapter) mins.getViewAdapter()).setTextSize(textSize);
	}

	/**
	 * 设置时、分可见文字行数，默认7
	 */
	public void setVisibleItemCount(int count) {
		// The period wheel keeps its fixed two visible rows.
		hours.setVisibleItems(count);
		mins.setVisibleItems(count);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Pads the index to two digits, so 7 becomes "07". It formats the index rather than the value,
	 * which is correct only for ranges starting at 0.
	 */
	class TimeNumberAdapter extends NumericWheelAdapter {

		public TimeNumberAdapter(Context context, int minValue, int maxValue) {
			super(context, minValue, maxValue);
		}

		@Override
		public CharSequence getItemText(int index) {
			if ((index >= 0) && (index < getItemsCount())) {
				if (index < 10) {
					return "0" + index;
				}
				return Integer.toString(index);
			}
			return null;
		}

	}

	/**
	 * Shows index + 1, so positions 0–11 read 01–12; any index out of range yields null.
	 */
	class HourNumberAdapter extends NumericWheelAdapter {

		public HourNumberAdapter(Context context, int minValue, int maxValue) {
			super(context, minValue, maxValue);
		}

		@Override
		public CharSequence getItemText(int index) {
			if ((index >= 0) && (index < getItemsCount())) {
				// 12小时制显示为 01~12
				index++;
				if (index < 10) {
					return "0" + index;
				}
				return Integer.toString(index);
			}
			return null;
		}

	}

}
