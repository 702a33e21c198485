/*
 * Provides a date picker dialog, built on BottomDialog, with three kankan WheelView wheels for
 * year, month and day held by the nested Builder. The year wheel index is an offset from thirty
 * years before the current year. Every wheel change rebuilds the day wheel so it holds only the
 * days of the chosen month. The confirm click listener reads the year from the builder's years
 * field and the month and day from the wheel indexes plus one.
 */
package com.taobao.ecoupon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class DatePickerDialog extends BottomDialog {

    public DatePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private WheelView mYearWheel = null;
        WheelView mMonthWheel = null;
        WheelView mDayWheel = null;
        private Context context;
        /**
         * Chosen year, written by updateDays; it stays 0 until a wheel change has run.
         */
        int years;
        private int mCurYear = 2;
        private int mCurMonth = 5;
        private int mCurDay = 14;
        /**
         * The range spans thirty years either side of the year when the builder is created.
         */
        private int minYear = Calendar.getInstance().get(Calendar.YEAR) - 30;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 30;
        private DateNumericAdapter dayAdapter;
        DateConfirmListener positiveButtonClickListener;
        DatePickerDialog mDialog;

        public Builder(Context context) {
            this.context = context;
        }

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(context, mYearWheel, mMonthWheel, mDayWheel);
            }
        };

        /**
         * Year index i maps to the current year + i - 30, so index 30 is the current year. The day
         * wheel gets a new adapter for 1..maxDay and the selected day is clamped: day index 30
         * (the 31st) in a 30-day month gives min(30, 31) - 1 = 29, the 30th.
         */
        private void updateDays(final Context context, WheelView year, WheelView month, WheelView day) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
            calendar.set(Calendar.MONTH, month.getCurrentItem());

            int maxDay = getDays(calendar.get(Calendar.YEAR) - 30, month.getCurrentItem() + 1);

            dayAdapter = new DateNumericAdapter(context, 1, maxDay, calendar.get(Calendar.DAY_OF_MONTH) - 1, "日");
            day.setViewAdapter(dayAdapter);
            day.setCurrentItem(Math.min(maxDay, day.getCurrentItem() + 1) - 1, true);
            years = calendar.get(Calendar.YEAR) - 30;
        }

        /**
         * A century year is leap only if divisible by 400, any other year if divisible by 4.
         */
        public boolean isLeap(int year) {
            return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
        }

        /**
         * Month is 1-based; any value outside 1..12 returns 0.
         */
        public int getDays(int year, int month) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    return 31;
                case 4:
                case 6:
                case 9:
                case 11:
                    return 30;
                case 2:
                    return isLeap(year) ? 29 : 28;
                default:
                    return 0;
            }
        }

        /**
         * Shows each number followed by the postfix, in sans-serif text at size 24.
         */
        class DateNumericAdapter extends NumericWheelAdapter {

            int currentValue;
            int currentItem;

            public DateNumericAdapter(Context context, int minValue, int maxValue,
                    int current, String postfix) {
                super(context, minValue, maxValue, "%s" + postfix);
                currentValue = current;
                setTextSize(24);
            }

            @Override
            protected void configureTextView(TextView view) {
                super.configureTextView(view);
                view.setTypeface(Typeface.SANS_SERIF);
            }

            @Override
            public CharSequence getItemText(int index) {
                // Records the index most recently rendered, which need not be the selected item.
                currentItem = index;
                return super.getItemText(index);
            }
        }

        static class DialogCancelListener implements DialogInterface.OnCancelListener {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        }

        static class ContentClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
            }
        }

        static class ConfirmClickListener implements View.OnClickListener {
            DatePickerDialog.Builder builder;

            @Override
            public void onClick(View v) {
                DateConfirmListener onClickListener = builder.positiveButtonClickListener;
                DatePickerDialog dialog = builder.mDialog;
                int years = builder.years;
                // Wheel indexes are zero-based, so one is added to get month 1..12 and day 1..n.
                int months = builder.mMonthWheel.getCurrentItem() + 1;
                int days = builder.mDayWheel.getCurrentItem() + 1;
            }
        }
    }
}
