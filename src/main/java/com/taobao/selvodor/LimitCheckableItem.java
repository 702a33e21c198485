/*
 * A checkable TextView whose checks are counted across every instance through static fields, so
 * one group of items can be held between a minimum and a maximum number checked. setChecked
 * refuses a check once the shared count reaches the maximum and an uncheck when the count equals
 * the minimum, and reports each case to the one shared listener. The checked flag drives both the
 * selected state and the state_checked drawable state. Because the count, range and listener are
 * static, only one such group is tracked at a time.
 */
package com.taobao.selvodor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

public class LimitCheckableItem extends TextView implements Checkable {
    private boolean checked;

    private static CheckLimitListener limitListener;
    private static int minCheck = 3;
    private static int maxCheck = 3;
    /**
     * One count shared by all instances; resetCheckState and the constructors leave it unchanged,
     * so only setChecked and resetCount move it.
     */
    private static int checkedCount = 0;

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    public static void resetCount(){
        checkedCount=0;
    }
    public static void setRange(int min,int max){
        minCheck=min;
        maxCheck=max;
    }
    public LimitCheckableItem(Context context) {
        this(context, null);
    }

    public LimitCheckableItem(Context context, AttributeSet attrs) {
        this(context,attrs,android.R.attr.textViewStyle);
    }

    public LimitCheckableItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        checked = false;
    }

    public static void setCheckLimitListener(CheckLimitListener l) {
        limitListener = l;
    }

    @Override
    public void setChecked(boolean check) {
        if (check) {
            if (!isChecked()) {
                if (checkedCount >= maxCheck) {
                    if (limitListener != null) {
                        limitListener.hitMaxLimit();
                    }
                    return;
                } else if (checkedCount == maxCheck - 1) {
                    if (limitListener != null) {
                        limitListener.hitMaxLimit();
                    }
                }
                checkedCount++;
            }
        } else {
            if (isChecked()) {
                // With min 3 and three items checked, the uncheck is refused and the item stays
                // checked.
                if (checkedCount == minCheck) {
                    if (limitListener != null) {
                        limitListener.hitMinLimit();
                    }
                    return;
                }
                checkedCount--;
            }
        }
        checked = check;
        setSelected(checked);
        refreshDrawableState();
    }
    public void resetCheckState(){
        checked = false;
        setSelected(checked);
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so state_checked can be merged into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public interface CheckLimitListener {
        void hitMinLimit();

        void hitMaxLimit();
    }
}
