/*
 * Detects a set number of fingers held still for a set time. A start action with exactly that many
 * pointers records their positions and ids and posts a delayed message on the main looper. A move
 * beyond the slop, a change in pointer count, or an up or cancel removes that message. If the
 * message fires, onDetectPress sets a flag that onTouch reports until the next ACTION_DOWN, so
 * only the touch event after the timer sees the detection.
 */
package com.tmall.wireless.screenshotfeedback.trigger.gesture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

public class PressGesture {

    private int[][] mPointers;// 每个手指一行：x, y, id
    private long mPressDuration;
    private boolean mIsTracking;
    private boolean mIsDetected;
    /**
     * Bound to the main looper, the same thread that delivers touch events. Message 0 is the only
     * one used.
     */
    private Handler mHandler;

    public PressGesture(int fingerCount, long timeout) {
        mPointers = new int[fingerCount][3];
        mPressDuration = timeout;
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        onDetectPress();
                        break;
                }
            }

        };
    }

    public boolean onTouch(MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        final int action = event.getActionMasked();
        // A new gesture clears any earlier detection. Until then the flag stays set and every
        // event returns true.
        if (action == MotionEvent.ACTION_DOWN) {
            mIsDetected = false;
        }

        if (mIsDetected) {
            return mIsDetected;
        }

        if (isStartAction(action, pointerCount)) {
            onStartPress(event);
        } else if (mIsTracking) {
            if (isEndAction(action, pointerCount)) {
                cancelPress();
            } else if (isMoveAction(action, pointerCount)) {
                onMove(event);
            }
        }

        return mIsDetected;
    }

    private boolean isStartAction(int action, int pointerCount) {
        if (mPointers.length != pointerCount) {
            return false;
        }
        // With two fingers, the start is the second finger's ACTION_POINTER_DOWN, when the count
        // first reaches two. A single finger starts on ACTION_DOWN.
        if (pointerCount > 1) {
            return MotionEvent.ACTION_POINTER_DOWN == action;
        }
        return action == MotionEvent.ACTION_DOWN;
    }

    private boolean isMoveAction(int action, int pointerCount) {
        if (mPointers.length != pointerCount) {
            return false;
        }
        return MotionEvent.ACTION_MOVE == action;
    }

    private boolean isEndAction(int action, int pointerCount) {
        // Any other pointer count ends the press. Lifting one of two fingers sends
        // ACTION_POINTER_UP, which still counts two and is neither an end nor a move, so the
        // cancel comes on the next event, which counts one.
        if (mPointers.length != pointerCount) {
            return true;
        }
        return MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action;
    }

    private void onMove(MotionEvent event) {
        if (isOutOfSlop(event)) {
            cancelPress();
        }
    }

    private boolean isOutOfSlop(MotionEvent event) {
        int count = mPointers.length;
        boolean isOutOfSlop = false;

        // 判断是否在移动，所有手指都在原位则认为未移动
        for (int i = 0; i < count; i++) {
            int[] pointer = mPointers[i];
            int index = event.findPointerIndex(pointer[2]);
            // Compares the squared distance to 600. A finger that moved 20 and 15 pixels gives 400
            // + 225 = 625 and cancels; one that moved 20 and 14 gives 596 and keeps tracking.
            if (distanceSquare(pointer[0], pointer[1], event.getX(index), event.getY(index)) > 600) {
                isOutOfSlop = true;
            } else {
                isOutOfSlop = false;
            }
            if (isOutOfSlop) {
                break;
            }
        }
        return isOutOfSlop;
    }

    public static final int distanceSquare(float x1, float y1, float x2, float y2) {
        // Each component is truncated to int before squaring, so a move of 24.9 counts as 24.
        int dx = (int) Math.abs(x1 - x2);
        int dy = (int) Math.abs(y1 - y2);
        return dx * dx + dy * dy;
    }

    private void onStartPress(MotionEvent event) {
        mIsTracking = true;
        // A zero or negative time detects at once, without recording pointers or posting a
        // message.
        if (mPressDuration <= 0) {
            onDetectPress();
            return;
        }

        // 记录手指当前的位置
        saveInitialPointers(event);

        mHandler.sendEmptyMessageDelayed(0, mPressDuration);
    }

    private void saveInitialPointers(MotionEvent event) {
        int count = mPointers.length;
        for (int i = 0; i < count; i++) {
            mPointers[i][0] = (int) event.getX(i);
            mPointers[i][1] = (int) event.getY(i);
            // Ids are stored because pointer indexes can change between events. isOutOfSlop maps
            // them back with findPointerIndex.
            mPointers[i][2] = event.getPointerId(i);
        }
    }

    private void cancelPress() {
        mIsTracking = false;
        mHandler.removeMessages(0);
    }

    private void onDetectPress() {
        cancelPress();
        mIsDetected = true;
    }
}
