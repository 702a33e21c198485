/*
 * Callback for the date picker's confirm action, with a one-based month and day.
 */
package com.taobao.selvodor.view;

public interface DateConfirmListener {
    // 确定
    public abstract void onClick(DatePickerDialog dialog, int year, int month, int day);
}
