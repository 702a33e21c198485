/*
 * Shows a bottom dialog with its own keypad for typing an ID card number into one field. init
 * inflates the layout, keeps the system keyboard from appearing and sends every key, delete and
 * confirm click to onClick. onClick edits the text at the cursor, then reports the pressed key and
 * the whole current text to the listener from setOnKeyClickListener. setIdCard preloads text with
 * the cursor at its end.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.alijk.ui.R;
import com.taobao.ecoupon.view.BottomDialog;

import java.lang.reflect.Method;

public class JKIDCardDialog extends BottomDialog implements View.OnClickListener {

    /**
     * Must be set before the first click, since onClick calls it without a null check.
     */
    private OnKeyClickListener mListener;
    private EditText mInput;

    private TextView mNum1;
    private TextView mNum2;
    private TextView mNum3;
    private TextView mNum4;
    private TextView mNum5;
    private TextView mNum6;
    private TextView mNum7;
    private TextView mNum8;
    private TextView mNum9;
    private TextView mNum0;
    private TextView mNumX;
    private ImageView mDelete;
    private TextView mConfirm;

    public JKIDCardDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.selvodor_ui_id_card_dialog, null);
        mInput = (EditText) view.findViewById(R.id.selvodor_ui_input);
        // Hiding the window's soft input, together with the reflective call below, leaves the
        // dialog's keys as the only way to edit the field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The method is looked up at runtime. If the lookup or the call throws, the exception is
        // printed and the dialog is still built.
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
                    new Class[] { Boolean.TYPE });
            method.setAccessible(true);
            method.invoke(mInput, new Object[] { Boolean.valueOf(false) });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mConfirm = (TextView) view.findViewById(R.id.selvodor_ui_confirm);
        mConfirm.setOnClickListener(this);

        mNum0 = (TextView) view.findViewById(R.id.selvodor_ui_num_0);
        mNum0.setOnClickListener(this);
        mNum1 = (TextView) view.findViewById(R.id.selvodor_ui_num_1);
        mNum1.setOnClickListener(this);
        mNum2 = (TextView) view.findViewById(R.id.selvodor_ui_num_2);
        mNum2.setOnClickListener(this);
        mNum3 = (TextView) view.findViewById(R.id.selvodor_ui_num_3);
        mNum3.setOnClickListener(this);

        mNum4 = (TextView) view.findViewById(R.id.selvodor_ui_num_4);
        mNum4.setOnClickListener(this);
        mNum5 = (TextView) view.findViewById(R.id.selvodor_ui_num_5);
        mNum5.setOnClickListener(this);
        mNum6 = (TextView) view.findViewById(R.id.selvodor_ui_num_6);
        mNum6.setOnClickListener(this);
        mNum7 = (TextView) view.findViewById(R.id.selvodor_ui_num_7);
        mNum7.setOnClickListener(this);

        mNum8 = (TextView) view.findViewById(R.id.selvodor_ui_num_8);
        mNum8.setOnClickListener(this);
        mNum9 = (TextView) view.findViewById(R.id.selvodor_ui_num_9);
        mNum9.setOnClickListener(this);
        mNum0 = (TextView) view.findViewById(R.id.selvodor_ui_num_0);
        mNum0.setOnClickListener(this);
        mNumX = (TextView) view.findViewById(R.id.selvodor_ui_num_x);
        mNumX.setOnClickListener(this);

        mDelete = (ImageView) view.findViewById(R.id.selvodor_ui_delete);
        mDelete.setOnClickListener(this);

        initViewAutoHeight(view);
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.mListener = listener;
    }

    public void setIdCard(String idCard) {
        mInput.setText(idCard);
        // With the cursor at the end, the next key appends, because onClick inserts at the
        // selection start.
        mInput.setSelection(mInput.length());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        Editable editable = mInput.getText();
        int start = mInput.getSelectionStart();
        int end = mInput.getSelectionEnd();

        String insert = null;

        if (i == R.id.selvodor_ui_num_0) {
            insert = "0";
        } else if (i == R.id.selvodor_ui_num_1) {
            insert = "1";
        } else if (i == R.id.selvodor_ui_num_2) {
            insert = "2";
        } else if (i == R.id.selvodor_ui_num_3) {
            insert = "3";
        } else if (i == R.id.selvodor_ui_num_4) {
            insert = "4";
        } else if (i == R.id.selvodor_ui_num_5) {
            insert = "5";
        } else if (i == R.id.selvodor_ui_num_6) {
            insert = "6";
        } else if (i == R.id.selvodor_ui_num_7) {
            insert = "7";
        } else if (i == R.id.selvodor_ui_num_8) {
            insert = "8";
        } else if (i == R.id.selvodor_ui_num_9) {
            insert = "9";
        } else if (i == R.id.selvodor_ui_num_x) {
            insert = "X";
        } else if (i == R.id.selvodor_ui_delete) {
            if (editable != null && editable.length() > 0) {
                if (start != end) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else if (i == R.id.selvodor_ui_confirm) {
            dismiss();
        }

        if (insert != null) {
            // Each key inserts one character at the selection start: "12" with the cursor after
            // "1" and key 5 gives "152".
            editable.insert(start, insert);
        }

        // Runs for every button, including delete and confirm where key is null; the value passed
        // is the text after the edit.
        mListener.onKeyClick(insert, editable.toString());
    }

    public interface OnKeyClickListener {
        void onKeyClick(String key, String currentValue);
    }
}
