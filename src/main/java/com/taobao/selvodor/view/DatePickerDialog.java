/*
 * Shows a bottom dialog with three wheels for choosing a year, month and day. Builder collects the
 * year range, the starting date and the wheel style; create() reads them once, inflates the
 * layout, attaches an adapter to each wheel and returns a new dialog. Wheel positions are indexes:
 * the year index counts from minYear, and the month and day indexes start at zero. Any change on a
 * wheel reruns updateDays, which rebuilds the day list to fit the month and updates years, the
 * value the confirm button reports.
 */
package com.taobao.selvodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 时间选择Dialog
 * 
 */
public class DatePickerDialog extends com.taobao.ecoupon.view.BottomDialog {

	/** 时间选择Dialog */
	public DatePickerDialog(Context context) {
		super(context);
	}

	/** 取消 Listener */
	public static interface OnCancelListener {
		public void onCancel();
	}

	/** 构建时间选择控件，选择控件的监听 */
	public static class Builder {

		private Context context;

		/** 控件布局ID */
		private int mLayoutId = R.layout.fd_comment_time_choose_dialog;
		
		/** 年 */
		private WheelView mYearWheel = null;
		/** 月 */
		private WheelView mMonthWheel = null;
		/** 日 */
		private WheelView mDayWheel = null;
		/** 当前年标记 */
		private int mCurYear = 2;
		/** 当前月标记 */
		private int mCurMonth = 5;
		/** 当前日标记 */
		private int mCurDay = 14;
		
		/** 距离系统时间的最小年偏移量 */
		private int minYearGap = 150;
		/** 距离系统时间的最大年偏移量 */
		private int maxYearGap = 50;
		/** 允许选择的最小年 */
		private int minYear = Calendar.getInstance().get(Calendar.YEAR) - minYearGap;
		/** 允许选择的最大年 */
		private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + maxYearGap;
		
		/** 正常的字体大小 */
		private int textSize = 24;
		/** 字体的颜色 */
		private int textColor = 0xFF585858;
		/** 显示数目 */
		private int visibleItemCount = 7;
        private int itemHeight = 0;
        
		/** 阴影颜色 */
		private int[] shadowsColors = new int[]{0x00FFFFFF, 0x00FFFFFF,0x00FFFFFF};
		
		private DateNumericAdapter yearAdapter;
		private DateNumericAdapter monthAdapter;
		private DateNumericAdapter dayAdapter;
		
		//时间选择 dialog
		private DatePickerDialog mDialog;
		
		/** 当前控件年份 {@link #updateDays(Context, WheelView, WheelView, WheelView)} */
		private int years;
		
		/** 设置确认Listener */
		private DateConfirmListener positiveButtonClickListener;
		/** 设置取消Listener */
		private OnCancelListener mOnCancelListener;

		public Builder(Context context) {
			this.context = context;
		}
		
		public void setLayout(int layoutId){
			// The id is replaced only while the current one is nonzero.
			if(mLayoutId != 0){
				this.mLayoutId = layoutId;
			}
		}
	
		/**
		 * 设置时间
		 * 
		 * @param date : yyyy-MM-dd
		 */
		public void setDate(String date){
			setDate(date, "yyyy-MM-dd");
		}
		

	    /**
		 * 时间格式化
		 */
		public void setDate(String date, String format){
			// 将date格式化
			setDate(stringToDate(date, format));
		}
		
		/** 设置时间 */
		public void setDate(Date date){
			Calendar c = Calendar.getInstance();
			// A null date, for example from a string that failed to parse, falls back to today.
			if(date != null){
				c.setTime(date);
			}
			int day  = c.get(Calendar.DATE);
			// Calendar months start at zero; +1 makes the month one-based, and setMonth subtracts
			// it again.
			int month = c.get(Calendar.MONTH) + 1;
			int year = c.get(Calendar.YEAR);
			setDate(year, month, day);
		}
		
		/** 设置时间 */
		public void setDate(int year, int month, int day){
			// setYear works from the current minYear, so set the year bounds first. Out-of-range
			// parts are ignored and keep their earlier index.
			setYear(year);
			setMonth(month);
			setDay(day);
		}
		
		public void setMaxYear(int maxYear) {
			this.maxYear = maxYear;
		}

		public void setMinYear(int minYear) {
			this.minYear = minYear;
		}
		public void setYear(int year) {
			if(year > maxYear || year < minYear){
				return;
			}
			// Example: minYear + 40 becomes index 40. Changing minYear afterwards changes which
			// year that index shows.
			this.mCurYear = year - minYear;
		}

		public void setMonth(int month) {
			if(month > 12 || month <= 0){
				return;
			}
			this.mCurMonth = month - 1;
		}

		public void setDay(int day) {
			// The day has no range check: day 31 becomes index 30.
			this.mCurDay = day - 1;
		}

		//////////////////////////////
		/////////控件样式 set方法////////
		//////////////////////////////

		public void setTextColor(int textColor) {
			this.textColor = textColor;
		}

		public void setTextSize(int textSize) {
			this.textSize = textSize;
		}

		public void setVisibleItemCount(int visibleItemCount) {
			this.visibleItemCount = visibleItemCount;
		}
		
        public void setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
        }

		public void setShadowColor(int startColor, int middleColor, int endColor) {
			this.shadowsColors = new int[]{startColor, middleColor, endColor};
		}

		/**
		 * Reads every builder field once and returns a new dialog on each call, so setters called
		 * afterwards do not change a dialog already created.
		 */
		@SuppressLint("Override")
		public DatePickerDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mContentView = inflater.inflate(mLayoutId, null);
			
			mYearWheel = (WheelView)mContentView.findViewById(R.id.year_wheel);
			mMonthWheel = (WheelView)mContentView.findViewById(R.id.month_wheel);
			mDayWheel = (WheelView)mContentView.findViewById(R.id.day_wheel);

			yearAdapter = new DateNumericAdapter(context, minYear, maxYear, mCurYear, "年");
			yearAdapter.setTextColor(textColor);
			yearAdapter.setTextSize(textSize);
			mYearWheel.setViewAdapter(yearAdapter);
			mYearWheel.setCurrentItem(mCurYear);
			// One listener is shared by all three wheels, so a change on any of them rebuilds the
			// day list.
			mYearWheel.addChangingListener(listener);
			mYearWheel.setItemHeight(itemHeight);
			mYearWheel.setShadowColor(shadowsColors[0], shadowsColors[1], shadowsColors[2]);
			
			monthAdapter = new DateNumericAdapter(context, 1, 12, mCurMonth, "月");
			monthAdapter.setTextColor(textColor);
			monthAdapter.setTextSize(textSize);
			mMonthWheel.setViewAdapter(monthAdapter);
			mMonthWheel.setCurrentItem(mCurMonth);
			mMonthWheel.addChangingListener(listener);
	        mMonthWheel.setItemHeight(itemHeight);
	        mMonthWheel.setShadowColor(shadowsColors[0], shadowsColors[1], shadowsColors[2]);
			
			// Must run after the year and month wheels are set, because updateDays reads their
			// positions to size the day list.
			updateDays(context, mYearWheel, mMonthWheel, mDayWheel);
			mDayWheel.setCurrentItem(mCurDay);
			mDayWheel.addChangingListener(listener);
	        mDayWheel.setItemHeight(itemHeight);
	        mDayWheel.setShadowColor(shadowsColors[0], shadowsColors[1], shadowsColors[2]);

			mYearWheel.setVisibleItems(visibleItemCount);
			mMonthWheel.setVisibleItems(visibleItemCount);
			mDayWheel.setVisibleItems(visibleItemCount);
			
			mDialog = new DatePickerDialog(context);
			// A touch outside the dialog cancels it, which reaches mOnCancelListener through the
			// wrapper below.
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.initView(mContentView);
			mDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener(){
	            /** 返回按钮监听 */
				@Override
				public void onCancel(DialogInterface dialog) {
					if(mOnCancelListener != null){
						mOnCancelListener.onCancel();
					}
				}
			});

			// A click listener makes the content view take taps on its empty areas.
			mContentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//do nothing
				}
			});

			View confirm = mContentView.findViewById(R.id.confirm);
			// Custom layouts may leave out the confirm view, so its listener is attached only if
			// the view is found.
			if(confirm != null){
			    /** 确定 */
				confirm.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						//计算年月日
						if (positiveButtonClickListener != null) {
							// Month and day indexes get +1 to become one-based. When a listener is
							// set, the dialog stays open and the listener receives it to close.
							positiveButtonClickListener.onClick(mDialog, years, mMonthWheel.getCurrentItem() + 1, mDayWheel.getCurrentItem() + 1);
						} else{
							mDialog.dismiss();
						}
					}
				}); 
			}
			
			View foot = mContentView.findViewById(R.id.dialog_foot_relayout);
			if(foot != null){
			    /** 底部点击事件 */
				foot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The footer closes the dialog and then calls the cancel listener itself.
						if(mDialog != null){
							mDialog.dismiss();
						}
						if(mOnCancelListener != null){
							mOnCancelListener.onCancel();
						}
					}
				}); 
			}
			
			return mDialog;
		}

        /** Wheel scrolled listener */
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(context, mYearWheel, mMonthWheel, mDayWheel);
			}
        };
        
		/**
		 * 设置确定
		 */
		public void setPositiveButton(DateConfirmListener listener){
			this.positiveButtonClickListener = listener;
		}
		
		public void setOnCancelListener(OnCancelListener listener){
			this.mOnCancelListener = listener;
		}

		
		
		/** 根据当前年月更新日的选项 */
		private void updateDays(Context context, WheelView year, WheelView month, WheelView day) {
			Calendar calendar = Calendar.getInstance();
			// The year is taken as minYear plus the year wheel's index.
			calendar.set(Calendar.YEAR, Builder.this.minYear + year.getCurrentItem());
			calendar.set(Calendar.MONTH, month.getCurrentItem());
			
			// Example: month index 1 in a leap year gives getDays(year, 2) = 29.
			int maxDays = getDays(Builder.this.minYear + year.getCurrentItem(), month.getCurrentItem()+1);
			dayAdapter = new DateNumericAdapter(context, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1, "日");
			dayAdapter.setTextColor(textColor);
			dayAdapter.setTextSize(textSize);
			day.setViewAdapter(dayAdapter);
			
			// Keeps the day inside the new month: day index 30 (the 31st) moved to April gives
			// min(30, 31) = 30, which is index 29.
			int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
			day.setCurrentItem(curDay - 1, true);
			// The calendar's year is minYear plus the year index.
			years = calendar.get(Calendar.YEAR);
		}

		/** 根据年份计算该年是否为闰年 */
		public boolean isLeap(int year) {
			// A year is leap if it divides by 400, or by 4 but not by 100: 400 and 8 are leap
			// years, 300 is not.
			return ((year % 100 == 0) && (year % 400 == 0)) ||((year % 100 != 0) && (year % 4 == 0));
		}

		/** 根据月份计算该月多少天 */
		public int getDays(int year, int month) {
			int days = 0;

			// Only February keeps this value; the switch below replaces it for every other valid
			// month.
			if (isLeap(year)) {
				days = 29;
			} else {
				days = 28;
			}
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				days = 31;
				break;
			case 2:
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				days = 30;
				break;
			// Months outside 1 to 12 give 0 days.
			default:
				days = 0;
				break;
			}
			return days;
		}
	    
		/** 年月日 Wheel 的适配器 */
		static class DateNumericAdapter extends NumericWheelAdapter {

			/**
			 * Constructor
			 */
			public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String prefix) {
				// The format puts the number before the unit label.
				super(context, minValue, maxValue,"%s"+prefix);
			}

			@Override
			protected void configureTextView(TextView view){
				super.configureTextView(view);
				// Sets a sans-serif font on each item view after the base class has set it up.
				view.setTypeface(Typeface.SANS_SERIF);
			}

			@Override
			public CharSequence getItemText(int index) {
				return super.getItemText(index);
			}
		}

		/** 时间格式化 */
		public static Date stringToDate(String date, String format) {
			// Null or empty input, or a failed parse, returns null. The parse failure's stack
			// trace is printed.
			if(!TextUtils.isEmpty(date)){
			    SimpleDateFormat sdf = new SimpleDateFormat(format);
	            try {
				    return sdf.parse(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}  
			}
			return null;
		}

	}
}
