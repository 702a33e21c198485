package com.taobao.selvodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.selvodor.ui.R;
import com.taobao.ecoupon.view.BottomDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 评论-提交日期选择对话框
 */
public class DatePickerDialog extends BottomDialog {

    public DatePickerDialog(Context context) {
        super(context);
    }

    /**
     * The mCur* fields hold zero-based wheel indices, not calendar values. setYear converts a year
     * to an offset from minYear.
     */
    public static class Builder{

        private WheelView mYearWheel = null;
        private WheelView mMonthWheel = null;
        private WheelView mDayWheel = null;
        private DateConfirmListener positiveButtonClickListener;// 确定监听
        private Context context;

        private int mCurYear = 2;
        private int mCurMonth = 5;
        private int mCurDay = 14;

        /**
         * The default range is from 150 years before to 50 years after the current year. For a
         * current year Y, that is Y-150 to Y+50.
         */
        private int minYearGap = 150;
        private int maxYearGap = 50;
        private int minYear = Calendar.getInstance().get(Calendar.YEAR)-minYearGap;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR)+maxYearGap;

        private DateNumericAdapter yearAdapter;
        private DateNumericAdapter monthAdapter;
        private DateNumericAdapter dayAdapter;
        private DatePickerDialog mDialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Accepts only yyyy-MM-dd. A null or empty string is ignored, and a parse failure is
         * printed and leaves the fields unchanged.
         */
        public void setDate(String format) {
            if (format == null || format.equals(""))
                return;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar gc = GregorianCalendar
                        .getInstance();
                gc.setTime(sdf.parse(format));
                int date = gc.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based; setMonth subtracts the 1 again.
                int month = gc.get(Calendar.MONTH) + 1;
                int year = gc.get(Calendar.YEAR);
                setYear(year);
                setMonth(month);
                setDay(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Changing the bounds does not recompute an index already stored by setYear, so set them
         * before setYear or setDate.
         */
        public void setMaxYear(int year){
            this.maxYear=year;
        }
        public void setMinYear(int year){
            this.minYear=year;
        }
        public void setYear(int year){
            // A year outside minYear..maxYear is ignored.
            if(year<=maxYear&&year>=minYear){
                this.mCurYear=year-minYear;
            }
        }
        public void setMonth(int month){
            if(month<=12&&month>=1){
                this.mCurMonth=month-1;
            }
        }
        public void setDay(int day){
            // Not range-checked here; create() clamps it to the month's length.
            this.mCurDay=day-1;
        }
        @SuppressLint("Override")
        public DatePickerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fd_comment_time_choose_dialog, null);

            mYearWheel = (WheelView) view.findViewById(R.id.year_wheel);
            mMonthWheel = (WheelView) view.findViewById(R.id.month_wheel);
            mDayWheel = (WheelView) view.findViewById(R.id.day_wheel);

            mYearWheel.setVisibleItems(7);
            mMonthWheel.setVisibleItems(7);
            mDayWheel.setVisibleItems(7);

            yearAdapter = new DateNumericAdapter(context, minYear, maxYear, mCurYear,"年");
            mYearWheel.setViewAdapter(yearAdapter);
            mYearWheel.setViewAdapter(yearAdapter);
            mYearWheel.setCurrentItem(mCurYear);
            mYearWheel.addChangingListener(listener);

            monthAdapter = new DateNumericAdapter(context, 1, 12, mCurMonth,"月");
            mMonthWheel.setViewAdapter(monthAdapter);
            mMonthWheel.setCurrentItem(mCurMonth);
            mMonthWheel.addChangingListener(listener);

            // set current time
            updateDays(context,mYearWheel, mMonthWheel, mDayWheel);
            mDayWheel.setCurrentItem(mCurDay);
            // The second call passes the stored day through the Math.min clamp for the selected
            // month.
            updateDays(context,mYearWheel, mMonthWheel, mDayWheel);
            mDayWheel.addChangingListener(listener);

            mYearWheel.setVisibleItems(7);
            mMonthWheel.setVisibleItems(7);
            mDayWheel.setVisibleItems(7);

            mDialog = new DatePickerDialog(context);
            // Touching outside cancels the dialog, and the cancel listener does nothing.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.initView(view);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            // Makes the content view clickable, so taps on its blank areas are consumed here.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires setPositiveButton to have been called. The dialog stays open; the
                    // listener gets it so it can dismiss it.
                    positiveButtonClickListener.onClick(mDialog,
                                               years,
                            mMonthWheel.getCurrentItem() + 1,
                            mDayWheel.getCurrentItem() + 1);
                }
            });

            View footLayout = view.findViewById(R.id.dialog_foot_relayout);
            // A tap on the foot area closes the dialog.
            footLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mDialog!=null){
                        mDialog.dismiss();
                    }
                }
            });

            return mDialog;
        }

        public void setPositiveButton(DateConfirmListener listener) {
            this.positiveButtonClickListener = listener;
        }

        // Wheel scrolled listener
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(context,mYearWheel, mMonthWheel, mDayWheel);
            }
        };

        /**
         * Updates day wheel. Sets max days according to selected month and year
         */
        private void updateDays(Context context,WheelView year, WheelView month, WheelView day) {

            // Rebuilds the day wheel to match the selected month and leap year, keeping the
            // selected day where it fits. For example, day 31 with February selected in a non-leap
            // year becomes 28.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
            calendar.set(Calendar.MONTH, month.getCurrentItem());
            int year_num = calendar.get(Calendar.YEAR)
                    - minYearGap;
            int maxDays = getDays(year_num, month.getCurrentItem() + 1);
            dayAdapter = new DateNumericAdapter(context, 1, maxDays, calendar
                    .get(Calendar.DAY_OF_MONTH) - 1,"日");
            day.setViewAdapter(dayAdapter);
            int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
            day.setCurrentItem(curDay - 1, true);

            // The confirm button reports this field, so it holds the year computed by the latest
            // update.
            years = calendar.get(Calendar.YEAR)-minYearGap;
        }
        private int years;
        /**
         * Gregorian rule: divisible by 400, or by 4 but not by 100. 2000 is a leap year; 1900 is
         * not.
         */
        public boolean isLeap(int year) {
            return ((year % 100 == 0) && (year % 400 == 0))
                    || ((year % 100 != 0) && (year % 4 == 0));
        }

        /**
         * Months outside 1..12 return 0.
         */
        public int getDays(int years, int months) {

            int days = 0;

            switch (months) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    days = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    days = 30;
                    break;
                case 2:
                    if (isLeap(years)) {
                        days = 29;
                    } else {
                        days = 28;
                    }
                    break;
            }
            return days;
        }

        /**
         * Adapter for numeric wheels with a unit suffix.
         */
        static class DateNumericAdapter extends NumericWheelAdapter {

            /**
             * Constructor
             */
            public DateNumericAdapter(Context context, int minValue, int maxValue,
                                      int current,String suffix) {
                // Each value is shown with its unit suffix, so 5 with "月" is displayed as "5月".
                super(context, minValue, maxValue, "%s"+suffix);
                setTextSize(24);
            }

            @Override
            protected void configureTextView(TextView view) {
                super.configureTextView(view);
                view.setTypeface(Typeface.SANS_SERIF);
            }

            @Override
            public CharSequence getItemText(int index) {
                return super.getItemText(index);
            }
        }
    }
}
