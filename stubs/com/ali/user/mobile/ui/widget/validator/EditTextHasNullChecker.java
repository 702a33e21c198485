/* Stand-in for the AliUser SDK's input checker (outside code): the buttons are enabled only while every checked
 * box has text. */
package com.ali.user.mobile.ui.widget.validator;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EditTextHasNullChecker implements TextWatcher {
    private final List<Button> mButtons = new ArrayList<Button>();
    private final List<EditText> mViews = new ArrayList<EditText>();

    public void addNeedEnabledButton(Button button) {
        mButtons.add(button);
        check();
    }

    public void addNeedCheckView(EditText view) {
        mViews.add(view);
        check();
    }

    private void check() {
        boolean filled = true;
        for (EditText view : mViews) {
            filled &= !TextUtils.isEmpty(view.getText());
        }
        for (Button button : mButtons) {
            button.setEnabled(filled);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        check();
    }
}
