/*
 * Describes one dialog button: its label, a style prop that picks the text color, an enabled flag
 * and a click listener. AHBaseDialogBuilder calls buildActionView while building the dialog, which
 * creates a centered TextView and keeps it so setEnabled can update it later. Setters return this,
 * so an action can be configured in one chained expression.
 */
package com.briretec.client.view.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.briretec.client.uicore.R;
import com.briretec.client.uitils.UIUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AHDialogAction {
    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;


    private CharSequence mStr;
    private int mActionProp = ACTION_PROP_NEUTRAL;
    private ActionListener mOnClickListener;

    private boolean mIsEnabled = true;
    /**
     * Refers to the most recently built view; each buildActionView call replaces it, and
     * setEnabled only reaches that latest one.
     */
    private TextView mActionTextView;

    public AHDialogAction(CharSequence actionStr) {
        this(actionStr, null);
    }

    public AHDialogAction(Context context, int resId) {
        // Reads the label from a string resource, and the listener starts as null.
        this(context.getResources().getString(resId));
    }

    public AHDialogAction(CharSequence actionStr, @Nullable ActionListener clickListener) {
        mStr = actionStr;
        mOnClickListener = clickListener;
    }

    /**
     * 设置样式
     *
     * @param actionProp
     * @return
     */
    public AHDialogAction prop(@Prop int actionProp) {
        mActionProp = actionProp;
        return this;
    }

    /**
     * 设置点击事件
     *
     * @param listener
     * @return
     */
    public AHDialogAction onClick(final ActionListener listener) {
        mOnClickListener = listener;
        return this;
    }

    /**
     * 设置是否可点击
     *
     * @param enabled
     * @return
     */
    public AHDialogAction setEnabled(boolean enabled) {
        // Stored so that a view built later starts in this state, and applied at once to a view
        // already built.
        mIsEnabled = enabled;
        if (mActionTextView != null) {
            mActionTextView.setEnabled(enabled);
        }
        return this;
    }

    /**
     * 生成按钮
     *
     * @return
     */
    public TextView buildActionView(Context context, @NonNull AHDialogFragment dialog, int index) {
        mActionTextView = generateActionButton(context, mStr);
        mActionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener and the enabled state are both read at click time, so setting a
                // listener or calling setEnabled(false) after building still takes effect; with no
                // listener the click does nothing.
                if (mOnClickListener != null && mActionTextView.isEnabled()) {
                    // index is the action's position in the builder's list, not its position among
                    // the row's child views, which also include dividers.
                    mOnClickListener.onClick(dialog, index);
                }
            }
        });
        return mActionTextView;
    }

    private TextView generateActionButton(Context context, CharSequence actionStr) {
        TextView actionTextView = new TextView(context);
        actionTextView.setGravity(Gravity.CENTER);
        actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionTextView.setPadding(UIUtils.dip2px(context, 10), 0, UIUtils.dip2px(context, 10), 0);
        actionTextView.setText(actionStr);
        actionTextView.setClickable(true);
        actionTextView.setEnabled(mIsEnabled);

        // Neutral, and any value other than the two handled here, keeps the TextView's default
        // text color.
        if (mActionProp == ACTION_PROP_NEGATIVE) {
            actionTextView.setTextColor(ContextCompat.getColor(context, R.color.ahui_dialog_negative_action_text_color));
        } else if (mActionProp == ACTION_PROP_POSITIVE) {
            actionTextView.setTextColor(ContextCompat.getColor(context, R.color.ahui_dialog_positive_action_text_color));
        }

        return actionTextView;
    }

    public int getActionProp() {
        return mActionProp;
    }

    public interface ActionListener {
        void onClick(@NonNull AHDialogFragment dialog, int index);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_PROP_POSITIVE, ACTION_PROP_NEUTRAL, ACTION_PROP_NEGATIVE})
    public @interface Prop {}
}
