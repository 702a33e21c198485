/*
 * Full-size overlay placed over an activity's content that sees every touch first. While the
 * trigger is valid it hands each touch to PressGesture; otherwise it forwards the touch to the
 * view beneath it.
 */
package com.tmall.wireless.screenshotfeedback.trigger.gesture;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tmall.wireless.screenshotfeedback.FeedbackOverallMgr;

public class GestureFrameLayout extends FrameLayout {

    private PressGesture pressGesture;
    /**
     * The parent's first child, looked up lazily. It is taken as the activity content that was in
     * place before this overlay was appended.
     */
    private View activityContent;

    public GestureFrameLayout(Context context) {
        super(context);
        pressGesture = new PressGesture(FDGestureDetector.getFingerCount(),
                FDGestureDetector.getLongPressTime());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDetect = false;
        if (FDGestureDetector.isValid()) {
            isDetect = pressGesture.onTouch(ev);
        }
        // PressGesture sets its flag from a timer, so the dialog opens on the first touch event
        // after the hold time. From then until the next ACTION_DOWN, events are consumed here and
        // not passed to the content.
        if (isDetect) {
            FeedbackOverallMgr.getInstance().showScreenShotDialog((Activity) getContext());
        } else {

            if (activityContent == null) {
                int childCount = 0;
                activityContent = ((ViewGroup) getParent()).getChildAt(childCount);
            }

            isDetect = activityContent.dispatchTouchEvent(ev);
        }
        return isDetect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (activityContent == null) {
            int childCount = 0;
            activityContent = ((ViewGroup) getParent()).getChildAt(childCount);
        }
        // Sizes itself to the content's already measured size rather than to the given measure
        // specs.
        setMeasuredDimension(activityContent.getMeasuredWidth(), activityContent.getMeasuredHeight());


    }
}
