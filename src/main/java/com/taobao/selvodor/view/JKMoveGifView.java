/*
 * A GIF image that the user drags around its parent with one finger. Each move shifts the view's
 * bounds by the finger's raw delta and clamps them to 0..layoutMaxX and 0..layoutMaxY, which are
 * the screen size unless set. It records them in lastL/lastT/lastR/lastB, which layout reuses once
 * moved is true, so later layout passes don't snap the view back. A gesture that ends less than 10
 * px from where it began counts as a click, and onDecode resizes the bounds to the decoded frame.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.briretec.client.uitils.UIUtils;
import com.taobao.selvodor.view.widget.JkImageGifView;

public class JKMoveGifView extends JkImageGifView implements JkImageGifView.DecodeListener {

    /**
     * Limit on the straight-line distance between the down point and the up point, in pixels.
     */
    private static final int ON_CLICK_RADIUS_PX = 10;

    private int lastX;
    private int lastY;
    private int layoutMaxX;
    private int layoutMaxY;
    private int newLeft;
    private int newtop;
    private int newRight;
    private int newBottom;
    private int screenWidth;
    private int screenHeight;
    private int lastL;
    private int lastR;
    private int lastT;
    private int lastB;
    private int dx;
    private int dy;
    private int initX;
    private int initY;
    private boolean moved = false;

    public JKMoveGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, true);
        init(context);
    }

    public JKMoveGifView(Context context) {
        this(context, null);
    }

    public JKMoveGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Before the first drag, the parent's placement is used as given.
        if (!moved) {
            super.layout(l, t, r, b);
        } else {
            super.layout(lastL, lastT, lastR, lastB);
        }
    }

    private void init(Context context) {
        screenWidth = UIUtils.getScreenWidth(context);
        screenHeight = UIUtils.getScreenHeight(context);
        layoutMaxX = screenWidth;
        layoutMaxY = screenHeight;

        setDecodeListener(this);
    }

    public void setLayoutMaxX(int x) {
        layoutMaxX = x;
    }

    public void setLayoutMaxY(int y) {
        layoutMaxY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ea = event.getAction();

        switch (ea) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                initX = lastX;
                initY = lastY;
                break;

            case MotionEvent.ACTION_MOVE:
                // From now on layout() keeps the dragged position.
                moved = true;
                dx = (int) event.getRawX() - lastX;
                dy = (int) event.getRawY() - lastY;
                Log.d("JkImageGifView", "getLeft(): " + getLeft() + ", getTop(): " + getTop() + ", getRight(): " + getRight() + ", getBottom(): " + getBottom());
                // Clamping keeps the width. For example, with width 100 and layoutMaxX 720, left
                // 650 moved by 30 gives right 780, which is clamped to 720 with left 620.
                newLeft = getLeft() + dx;
                newtop = getTop() + dy;
                newRight = getRight() + dx;
                newBottom = getBottom() + dy;
                Log.d("JkImageGifView", "getWidth(): " + getWidth() + ", getHeight(): " + getHeight());
                if (newLeft < 0) {
                    newLeft = 0;
                    newRight = newLeft + getWidth();
                }
                if (newRight > layoutMaxX) {
                    newRight = layoutMaxX;
                    newLeft = newRight - getWidth();
                }
                if (newtop < 0) {
                    newtop = 0;
                    newBottom = newtop + getHeight();
                }
                if (newBottom > layoutMaxY) {
                    newBottom = layoutMaxY;
                    newtop = newBottom - getHeight();
                }
                // The assignments run before the call, so layout, now with moved set, lays out at
                // the clamped bounds just stored.
                this.layout(lastL = newLeft, lastT = newtop, lastR = newRight, lastB = newBottom);
                Log.d("JkImageGifView", "Request Layout newLeft: " + newLeft + ", newtop: " + newtop + ", newRight: " + newRight + ", newBottom: " + newBottom);
                // The next move is measured from this event, not from the down point.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                // Measured from the down point, so a drag that returns near its start still
                // clicks. Offsets of 6 and 8 px give 10, which is not under the limit.
                dx = (int) event.getRawX() - initX;
                dy = (int) event.getRawY() - initY;
                if (getDistance(dx, dy) < ON_CLICK_RADIUS_PX) {
                    performClick();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onDecode(int decodeWidth, int decodHeight) {
        // Keeps the top-left corner and sets the width and height to the decoded size, then stores
        // and applies these bounds so they survive layout once moved is set.
        setLeft(getLeft());
        setTop(getTop());
        setRight(getLeft() + decodeWidth);
        setBottom(getTop() + decodHeight);
        lastL = getLeft();
        lastT = getTop();
        lastR = getRight();
        lastB = getBottom();
        layout(lastL, lastT, lastR, lastB);
    }

    public double getDistance(int bx, int by) {
        return Math.sqrt(bx * bx + by * by);
    }
}
