/*
 * Combines a clickable left tag (icon and text) with an input field and a remaining-character
 * counter, inflated from a layout into this LinearLayout. setEditView sets the hint, counter
 * visibility and line count in that order. The hint comes first because the character limit is
 * parsed from the digits in it. A text watcher keeps the counter at the limit minus the current
 * length and trims input beyond the limit.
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
import com.taobao.selvodor.view.widget.JKUrlImageView;
import com.taobao.ecoupon.depei.util.StringUtils;

/**
 * 左侧带图标和文字 + 右侧带输入框
 */
public class EditTextLeftTagView extends LinearLayout {

    private Context mContext;
    private Resources mResources;

    private View mContentView;

    private LinearLayout mLeftTagLayout;
    private TextView mLeftTagTextView;
    private JKUrlImageView mLeftTagImageView;
    private EditText mEditTextView;
    private TextView mEditTextNum;
    /**
     * Public, and the watcher reads it on every edit; while it is 0, any input counts as over the
     * limit.
     */
    public int mMaxNum = 0;

    private OnLeftTagClickListener mOnLeftTagClickListener;
    private OnTextChangedListener mOnTextChangedListener;

    public interface OnLeftTagClickListener {
    }
    public interface OnTextChangedListener {
    }
    
    public void setOnLeftTagClickListener(OnLeftTagClickListener listener) {
    	mOnLeftTagClickListener = listener;
    }

    public EditTextLeftTagView(Context context) {
        super(context);
        init(context);
    }

    public EditTextLeftTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextLeftTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor; inflating with this as root attaches the layout's views
     * directly to this view before the lookups.
     */
    private void init(Context context) {

        mContext = context;
        mResources = context.getResources();

        mContentView = LayoutInflater.from(context).inflate(R.layout.common_edittext_left_tag_layout, this);

        mLeftTagLayout = (LinearLayout) mContentView.findViewById(R.id.edit_left_tag_linearlayout);
        mLeftTagTextView = (TextView) mContentView.findViewById(R.id.edit_left_tag_textview);
        mLeftTagImageView = (JKUrlImageView) mContentView.findViewById(R.id.edit_left_tag_imageview);
        mEditTextView = (EditText) mContentView.findViewById(R.id.editTextView);
        mEditTextNum = (TextView) mContentView.findViewById(R.id.editTextNum);

        mLeftTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a left-tag listener has been set.
                if (mOnLeftTagClickListener != null) {
                    OnLeftTagClickListener listener = mOnLeftTagClickListener;
                    JKUrlImageView imageView = mLeftTagImageView;
                    TextView textView = mLeftTagTextView;
                }
            }
        });
    }
    
    public void setLeftTagImageResources(int resId) {
        mLeftTagImageView.setImageResource(resId);
    }
    
    public void setLeftTagText(String text) {
        mLeftTagTextView.setText(text);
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
        // A hint containing 50 gives a limit of 50 and the counter starts at 50; Integer.parseInt
        // throws NumberFormatException if the extracted digits do not form a valid integer.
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
        // The watcher is added whether or not the counter is shown, so the limit is enforced
        // either way; each call adds it once more.
        mEditTextView.addTextChangedListener(textWatcher);
    }

    /**
     * 设置文本框显示行数
     */
    public void setEditTextLine(int num) {
        // Single-line mode is turned on only for one line; setLines then fixes the height to num
        // lines.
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
            // temp holds the text that afterTextChanged then receives, since onTextChanged runs
            // just before it.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The count can briefly go negative: limit 10 with 11 characters shows -1 before the
            // trim below.
            mEditTextNum.setText((mMaxNum - s.length()) + "");
            selectionStart = mEditTextView.getSelectionStart();
            selectionEnd = mEditTextView.getSelectionEnd();
            if (temp.length() > mMaxNum) {
                // Removes the character left of the cursor plus any selection, then setText runs
                // this watcher again on the shorter text, updating the counter, and the cursor
                // goes back to its saved index.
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
