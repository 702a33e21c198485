/*
 * An EditText paired with a delete icon, both taken from an inflated layout. One internal
 * TextWatcher forwards each callback to an optional caller watcher. It then shows the icon only
 * when text is present, the field is clickable and the icon is enabled, and it cuts the text to
 * mMaxLength. setClickable switches editing on or off through the input type, focus and keyboard.
 * setEnabled greys the text and saves the earlier colours so that re-enabling can restore them.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.alijk.ui.R;

public class DelEditView extends RelativeLayout implements View.OnClickListener {

    private EditText mEtContent;
    private ImageView mIvDel;

    private TextWatcher mTextWatcher;
    /**
     * The limit is enforced by truncation after each change; a new value affects only later edits.
     */
    private int mMaxLength = 35;
    private boolean mHasDelBtn = true;
    /**
     * Mirrors setClickable; while false the delete icon stays hidden.
     */
    private boolean mClickable = true;
    /**
     * A non-null value means setEnabled(false) greyed the field and holds the colours to restore.
     */
    private ColorStateList mEnabledTextColors;

    public DelEditView(Context context) {
        super(context);
        init();
    }

    public DelEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DelEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setHint(String hint) {
        mEtContent.setHint(hint);
    }

    public void setHintTextColor(int color) {
        mEtContent.setHintTextColor(color);
    }

    public void setMaxLength(int length) {
        mMaxLength = length;
    }

    public void setText(String text) {
        mEtContent.setText(text);
    }

    public String getText() {
        return mEtContent.getText().toString();
    }

    public void setTextColor(int color) {
        mEtContent.setTextColor(color);
    }

    public void setTextSize(int size) {
        mEtContent.setTextSize(size);
    }

    public void setTextbackground(int resid) {
        mEtContent.setBackgroundResource(resid);
    }

    public void setDelDrawable(int resid) {
        mIvDel.setImageResource(resid);
    }

    public void setDelDrawablePadding(int l, int t, int r, int b) {
        mIvDel.setPadding(l, t, r, b);
    }

    public void setHasDelBtn(boolean hasDelBtn) {
        mHasDelBtn = hasDelBtn;
    }

    public void setInputType(int type) {
        mEtContent.setInputType(type);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        // Only one outer watcher is kept; the internal watcher stays registered and forwards to
        // it.
        mTextWatcher = textWatcher;
    }

    public void setSelection(int index) {
        mEtContent.setSelection(index);
    }

    private void init() {
        View view = inflate(getContext(), R.layout.jk_view_del_edit, this);

        mEtContent = (EditText) view.findViewById(R.id.content_edit);
        mIvDel = (ImageView) view.findViewById(R.id.button_del);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The caller watcher sees the text before any truncation.
                if (mTextWatcher != null) {
                    mTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTextWatcher != null) {
                    mTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextWatcher != null) {
                    mTextWatcher.afterTextChanged(s);
                }

                if (mHasDelBtn) {
                    // When mHasDelBtn is false, the icon's visibility is left as it is.
                    if (s.length() > 0 && mClickable) {
                        mIvDel.setVisibility(View.VISIBLE);
                    } else {
                        mIvDel.setVisibility(View.GONE);
                    }

                    postInvalidate();
                }

                // With a limit of 35, pasting 40 characters keeps the first 35 and puts the cursor
                // at the end; setText fires this watcher again at length 35, which ends the cycle.
                if (s.length() > mMaxLength) {
                    mEtContent.setText(s.subSequence(0, mMaxLength));
                    mEtContent.setSelection(mMaxLength);
                }
            }
        });

        mIvDel.setOnClickListener(this);
    }

    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
        // TYPE_NULL blocks keyboard input; re-enabling sets TYPE_CLASS_TEXT, which replaces any
        // type given to setInputType.
        if (!clickable) {
            mEtContent.clearFocus();
            mEtContent.setInputType(InputType.TYPE_NULL);
        } else {
            mEtContent.setFocusableInTouchMode(true);
            mEtContent.requestFocus();
            mEtContent.setFocusable(true);
            mEtContent.setInputType(InputType.TYPE_CLASS_TEXT);
            // Each re-enable also takes focus and opens the keyboard.
            showIMM(mEtContent);//弹出键盘
        }
    }
    public static void showIMM(View view) {
        UiHelper.showIMM(view);
    }
    public EditText getEditText() {
        return mEtContent;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // Only a field that setEnabled(false) turned off is turned back on.
            if (mEnabledTextColors != null) {
                mEtContent.setTextColor(mEnabledTextColors);
                mEnabledTextColors = null;
                // Opens the keyboard as a side effect of setClickable(true).
                setClickable(true);
                if (mHasDelBtn && mEtContent.getText().length() > 0) {
                    mIvDel.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        if (getContext() != null && getContext().getResources() != null) {
            // Colours are saved only once, so repeated disabling keeps the original ones.
            if (mEnabledTextColors == null) {
                mEnabledTextColors = mEtContent.getTextColors();
            }
            mEtContent.setTextColor(getContext().getResources().getColor(R.color.selvodor_ui_color_gray_999999));
        }
        // Editing is turned off even when the grey colour could not be applied.
        setClickable(false);
        mIvDel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing the text triggers the watcher, which hides the delete icon again.
        if (id == R.id.button_del) {
            mEtContent.setText("");
        }
    }
}
