package com.taobao.selvodor.view;

/**
 * TimePickerDialog's answer: the picked hour (0-23) and minute from its confirm button, or a cancel.
 */
public interface TimePickerListener {
    void onPick(TimePickerDialog dialog, int hourOfDay, int minute);

    void onCancel();
}
