/*
 * Dialog showing a NumberPicker whose index range comes from the display strings and whose value
 * changes go to the caller's listener.
 */
package com.taobao.selvodor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.NumberPicker;

import com.taobao.alijk.ui.R;

/**
 * 带数字滚轮的dialog
 */
public class NumberPickerDialog extends AlertDialog{

    private NumberPicker.OnValueChangeListener mOnValueChange;
    private int mMin;
    private int mMax;
    private String [] mDisplayValues;

    public NumberPickerDialog(Context context, String [] displayValues, NumberPicker.OnValueChangeListener onValueChange) {
        super(context);
        this.mOnValueChange = onValueChange;
        this.mDisplayValues = displayValues;
        // With three strings the range becomes 0 to 2; with null or empty values it stays 0 to 0
        // unless setmMin and setmMax change it.
        if (this.mDisplayValues != null && this.mDisplayValues.length > 0) {
            this.mMin = 0;
            this.mMax = this.mDisplayValues.length - 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.numberpicker_dialog_layout);

        NumberPicker numberPicker = (NumberPicker) findViewById(R.id.number_picker);
        numberPicker.setOnValueChangedListener(mOnValueChange);
        // onCreate reads mMin and mMax once, so setmMin and setmMax must be called before the
        // dialog is first shown. The range is set before setDisplayedValues, which NumberPicker
        // checks against the range's size.
        numberPicker.setMinValue(mMin);
        numberPicker.setMaxValue(mMax);
        if (null != mDisplayValues) {
            numberPicker.setDisplayedValues(mDisplayValues);
        }
    }

    public void setmMin(int mMin) {
        this.mMin = mMin;
    }

    public void setmMax(int mMax) {
        this.mMax = mMax;
    }
}
