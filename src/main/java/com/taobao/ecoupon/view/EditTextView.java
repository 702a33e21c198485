/*
 * Holds an input field with a remaining-character counter, inflated from a layout into this
 * LinearLayout, whose limit is taken from the digits in the hint. The flow matches the left-tag
 * variant without the tag. setEditView first sets the hint, which fixes the limit. It then sets
 * counter visibility, which registers the text watcher, and then the line count.
 */
package com.taobao.ecoupon.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.selvodor.ui.R;
import com.taobao.ecoupon.depei.util.StringUtils;

/**
 * 右侧带输入框和显示输入字数
 */
public class EditTextView extends LinearLayout {

    private Context mContext;
    private Resources mResources;

    private View mContentView;

    private EditText mEditTextView;
    private TextView mEditTextNum;
    /**
     * Stays 0 until setEditTextHint runs, so text typed before that is treated as over the limit.
     */
    private int mMaxNum = 0;

    private OnTextChangedListener mOnTextChangedListener;

    public interface OnTextChangedListener {
    }

    public EditTextView(Context context) {
        super(context);
        init(context);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        mContext = context;
        mResources = context.getResources();

        mContentView = LayoutInflater.from(context).inflate(R.layout.common_edittext_layout, this);

        mEditTextView = (EditText) mContentView.findViewById(R.id.editTextView);
        mEditTextNum = (TextView) mContentView.findViewById(R.id.editTextNum);
    }

    public void setEditView(String editHint, boolean showWordNum, int maxLines) {
        //设置提示文本
        setEditTextHint(editHint);
        //设置是否显示字数
        setEditTextNum(showWordNum);
        //设置文本框显示行数
        setEditTextLine(maxLines);
    }

    /**
     * 设置提示文本，最大字数取自提示文本中的数字
     */
    public void setEditTextHint(String hint) {
        mEditTextView.setHint(hint);
        // A hint containing 30 gives a limit of 30 and the counter starts at 30; a non-numeric
        // extraction makes parseInt throw NumberFormatException.
        mMaxNum = Integer.parseInt(StringUtils.getNumbers(hint));
        mEditTextNum.setText(mMaxNum + "");
    }

    /**
     * 设置是否显示字数
     */
    public void setEditTextNum(boolean num) {
        if (num) {
            mEditTextNum.setVisibility(VISIBLE);
        } else {
            mEditTextNum.setVisibility(GONE);
        }
        // Calling this more than once registers the watcher again, so each edit is processed once
        // per registration.
        mEditTextView.addTextChangedListener(textWatcher);
    }

    /**
     * 设置文本框显示行数
     */
    public void setEditTextLine(int num) {
        if (num == 1) {
            mEditTextView.setSingleLine(true);
        }
        mEditTextView.setLines(num);
    }

    TextWatcher textWatcher = new TextWatcher() {

        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With limit 30, 28 characters show 2; a 31st character shows -1 until the trim
            // removes it and the re-entered watcher shows 0.
            mEditTextNum.setText((mMaxNum - s.length()) + "");
            selectionStart = mEditTextView.getSelectionStart();
            selectionEnd = mEditTextView.getSelectionEnd();
            if (temp.length() > mMaxNum) {
                // Drops the character left of the cursor together with any selected text; the text
                // is then set back and the cursor restored to its saved index.
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                mEditTextView.setText(s);
                mEditTextView.setSelection(tempSelection);
            }
            if (mOnTextChangedListener != null) {
                OnTextChangedListener listener = mOnTextChangedListener;
            }
        }
    };

    /**
     * get the edittextview
     */
    public EditText getEditTextView() {
        return mEditTextView;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }
}
