/*
 * Adds scroll reporting and snapping to a ScrollView: each scroll change and touch passes a
 * position to the registered OnScrollListener. Touch events and onScrollChanged track the finger
 * state and the scroll direction. These fields are shared with a main-thread Handler. After the
 * finger lifts, the handler polls every 10 ms until scrolling stops. If the view then rests short
 * of the ceiling position (mCeilingScrollY), the handler steps it up to the ceiling or down to 0,
 * moving it one step each round.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ListenerScrollView extends ScrollView {
    public static final String TAG = "PanelScrollView_";
    private OnScrollListener listener;
    private int lastScrollY;

    /**
     * Stays -1 until set; with -1 both snap branches exit at once for any non-negative scrollY, so
     * no auto-scroll happens.
     */
    private int mCeilingScrollY = -1;
    // 扩展功能，最后滑动到天吃线时的自动滑动步长
    private int mCeilingScrollStep = 6;
    /**
     * Last touch action; MOVE is stored as ACTION_DOWN, so any value other than ACTION_UP means a
     * finger is on the screen.
     */
    private int mMotionState;
    /**
     * Target position of the next auto-scroll step.
     */
    private int mScrollTmp;
    /**
     * UP means scrollY was growing and DOWN means it was shrinking; STOP ends the snap loop.
     */
    private int mScrollDirection = SCROLL_STOP;
    private static final int SCROLL_CHECK_DELAY_TIME_MS = 10;
    private static final int SCROLL_DIRECTION_UP = 1;
    private static final int SCROLL_DIRECTION_DOWN = 2;
    private static final int SCROLL_STOP = 3;
    private static final int INERTIA_SCROLL_MSG = 1;
    private static final int CEILING_SCROLL_MSG = 2;
    /**
     * Position last handed to the listener from onScrollChanged.
     */
    private int mScrollChangedY;

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

    /**
     * Built on the constructing thread's looper, so every message below runs on the UI thread
     * along with the touch and scroll callbacks.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            int scrollY = ListenerScrollView.this.getScrollY();
            log("handler Current scrollY in hanlder: " + scrollY);
            log("handler lastScrollY in hanlder: " + lastScrollY);
            switch (msg.what) {
                case INERTIA_SCROLL_MSG:
                    // lastScrollY is also overwritten by onScrollChanged, so this compares against
                    // the latest scroll frame; while they differ, polling continues.
                    if (lastScrollY != scrollY) {
                        log("handler INERTIA_SCROLL_MSG mScrollDirection : "
                                + mScrollDirection);
                        handler.sendMessageDelayed(handler.obtainMessage(INERTIA_SCROLL_MSG),
                                SCROLL_CHECK_DELAY_TIME_MS);
                        lastScrollY = scrollY;
                        break;
                    } else {
                        log("handler scroll stop mScrollDirection : "
                                + mScrollDirection);
                    }
                    // 停止滑动状态
                case CEILING_SCROLL_MSG:
                    log("handler CEILING_SCROLL_MSG mScrollDirection : "
                            + mScrollDirection);
                    log("handler CEILING_SCROLL_MSG mCeilingScrollY : "
                            + mCeilingScrollY);

                    if (mScrollDirection == SCROLL_DIRECTION_UP) {

                        // 如果当前位置在天吃线以下，直接返回。
                        if (scrollY >= mCeilingScrollY) {
                            break;
                        }

                        // Example: ceiling 100, step 6, scrollY 90 gives 96; the next round gives
                        // 102, which is clamped to 100 and sets STOP.
                        mScrollTmp = scrollY + mCeilingScrollStep;

                        if (mScrollTmp >= mCeilingScrollY) {
                            mScrollDirection = SCROLL_STOP;
                            mScrollTmp = mCeilingScrollY;
                        }
                        log("handler CEILING_SCROLL_MSG up mScrollTmp : "
                                + mScrollTmp);

                    } else if (mScrollDirection == SCROLL_DIRECTION_DOWN) {
                        // 如果当前位置在天吃线以下，直接返回。
                        if (scrollY > mCeilingScrollY) {
                            break;
                        }

                        // Example: step 6, scrollY 10 gives 4; the next round gives -2, which is
                        // clamped to 0 and sets STOP.
                        mScrollTmp = scrollY - mCeilingScrollStep;

                        if (mScrollTmp <= 0) {
                            mScrollDirection = SCROLL_STOP;
                            mScrollTmp = 0;
                        }
                    } else {// 未在向上或向下滑动时，不处理。
                        // STOP lands here, which ends the chain of auto-scroll messages.
                        break;
                    }

                    auToScrollTo(mScrollTmp);
                    break;
                default:
                    break;
            }
        }

        // Each step schedules the next CEILING message; the chain runs until the direction becomes
        // STOP or a new ACTION_DOWN clears the queue.
        private void auToScrollTo(int mScrollTmp) {
            ListenerScrollView.this.scrollTo(0, mScrollTmp);
            // 这里继续发滑动消息到handler
            handler.sendMessageDelayed(handler.obtainMessage(CEILING_SCROLL_MSG),
                    SCROLL_CHECK_DELAY_TIME_MS);
        }
    };

    private void log(String msg) {
    }

    public ListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerScrollView(Context context) {
        super(context);
    }

    public void setOnScrollListener(OnScrollListener l) {
        listener = l;
    }

    public void removeOnScrollListener() {
        this.listener = null;
    }

    public void setCeilingScrollY(int ceilingScrollY) {
        this.mCeilingScrollY = ceilingScrollY;
    }

    public void setCeilingScrollStep(int ceilingScrollStep) {
        this.mCeilingScrollStep = ceilingScrollStep;
    }

    public int getCeilingScrollY() {
        return mCeilingScrollY;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        log("onScrollChanged, new top: " + t + ", old top: "
                + oldt);
        log("onScrollChanged, mScrollDirection: " + mScrollDirection);
        // scroll状态处理
        if (t >= 0 && oldt >= 0) {
            // Direction is only recomputed while a finger is down; during a fling or an
            // auto-scroll the last drag direction is kept.
            if (mMotionState != MotionEvent.ACTION_UP) {
                if (oldt < t) {
                    mScrollDirection = SCROLL_DIRECTION_UP;
                } else if (oldt > t) {
                    mScrollDirection = SCROLL_DIRECTION_DOWN;
                } else {// 停止
                    // An unchanged offset during a touch triggers one snap check at once.
                    handler.sendMessage(handler.obtainMessage(CEILING_SCROLL_MSG));
                }
            }
        }

        // 当前位置与滑动方向不一致时，沿用上一次的位置
        mScrollChangedY = ListenerScrollView.this.getScrollY();
        // If getScrollY() has already moved against the tracked direction, the previous offset is
        // reported instead, so the listener does not see a jump backwards.
        if ((mScrollDirection == SCROLL_DIRECTION_UP && mScrollChangedY > t)
                || (mScrollDirection == SCROLL_DIRECTION_DOWN && mScrollChangedY < t)) {
            mScrollChangedY = oldt;
        }

        if (null != listener) {
            listener.onScroll(mScrollChangedY);
        }
        // This also serves as the reference value for the inertia poll.
        lastScrollY = t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (null != listener) {
            // Reports the current position on every touch event, before the action is handled.
            lastScrollY = getScrollY();
            listener.onScroll(lastScrollY);
        }
        log("onTouchEvent scrollY: " + lastScrollY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMotionState = MotionEvent.ACTION_DOWN;
                log("CuronTouchEventrent ACTION_DOWN");
                // A new touch cancels any pending inertia poll and auto-scroll.
                handler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_UP:
                mMotionState = MotionEvent.ACTION_UP;
                log("CuronTouchEventrent ACTION_UP");
                // Starts the inertia polling.
                handler.sendMessage(handler.obtainMessage(INERTIA_SCROLL_MSG));
                break;
            case MotionEvent.ACTION_MOVE:
                mMotionState = MotionEvent.ACTION_DOWN;
                break;
            default:
                mMotionState = ev.getAction();
                break;
        }

        return super.onTouchEvent(ev);
    }
}
