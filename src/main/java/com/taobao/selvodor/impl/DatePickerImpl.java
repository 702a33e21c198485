/*
 * Opens one of the app's wheel dialogs and reports the picked value later through OnPickListener,
 * once the user confirms or cancels. Each method builds, configures and shows its dialog in a
 * single call. Both pickers answer a cancel with null, so a caller can tell a cancel from a pick
 * only by the null value.
 */
package com.taobao.selvodor.impl;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.selvodor.view.DateConfirmListener;
import com.taobao.selvodor.view.DatePickerDialog;
import com.taobao.selvodor.view.TimePickerDialog;
import com.taobao.selvodor.view.TimePickerListener;

import java.util.Locale;

/**
 * The pickers behind the Weex date module, on the app's wheel dialogs: a date "yyyy-MM-dd" (the wheel's years
 * bounded by max and min), a time "HH:mm"; a cancel answers null.
 */
public class DatePickerImpl {

    public interface OnPickListener {
        void onPick(String value);
    }

    /**
     * Only the first four characters of max and min are read as a year. For example, max
     * "2030-06-01" caps the wheel at 2030. A null, empty or shorter string leaves that bound at
     * the builder's default.
     */
    public static void pickDate(Context context, String value, String max, String min, final OnPickListener listener) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(context);
        if (!TextUtils.isEmpty(max) && max.length() >= 4) {
            builder.setMaxYear(Integer.parseInt(max.substring(0, 4)));
        }
        if (!TextUtils.isEmpty(min) && min.length() >= 4) {
            builder.setMinYear(Integer.parseInt(min.substring(0, 4)));
        }
        builder.setDate(value);
        builder.setPositiveButton(new DateConfirmListener() {
            @Override
            public void onClick(DatePickerDialog dialog, int year, int month, int day) {
                // The dialog is dismissed before the listener runs, so the callback never sees it
                // still open.
                dialog.dismiss();
                // The month is written as the dialog reports it, with no offset added. For
                // example, 2024, 3 and 7 become "2024-03-07". Locale.US keeps the digits ASCII on
                // any device locale.
                listener.onPick(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
            }
        });
        builder.setOnCancelListener(new DatePickerDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                listener.onPick(null);
            }
        });
        builder.create().show();
    }

    public static void pickTime(Context context, String value, final OnPickListener listener) {
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder(context);
        builder.setCurrent(value);
        builder.setTimePickerListener(new TimePickerListener() {
            @Override
            public void onPick(TimePickerDialog dialog, int hourOfDay, int minute) {
                dialog.dismiss();
                // Both parts are zero-padded to two digits. For example, 9 and 5 become "09:05".
                listener.onPick(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }

            @Override
            public void onCancel() {
                listener.onPick(null);
            }
        });
        builder.create().show();
    }
}
