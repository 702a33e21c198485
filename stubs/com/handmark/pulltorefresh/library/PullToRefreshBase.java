/* Stand-in for the Android-PullToRefresh library core (outside code, not served): a vertical layout of
   header loading layout, the refreshable view and footer loading layout. Pulling past the edge of the
   refreshable view shows the loading layout; letting go past its height starts the refresh and calls
   the OnRefreshListener, onRefreshComplete() hides it again. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.briretec.client.uicore.R;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.internal.JKLoadingLayout;

/**
 * Unlike the library, this stub does not override addView, so children added to the widget, as
 * from layout XML, become rows of this LinearLayout and do not go into the refreshable view; it
 * also pulls only vertically and has no second refresh listener or pull event listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2.0f;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        static Mode mapIntToValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : PULL_FROM_START;
        }

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Handed to the loading layouts; they may ask the widget to measure them again. */
    public interface ResetSizeListener {
    }

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private BaseLoadingLayout mHeaderLayout;
    private BaseLoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private State mState = State.RESET;
    private boolean mShowViewWhileRefreshing = true;
    private boolean mScrollingWhileRefreshingEnabled;
    private boolean mIsBeingDragged;
    private float mInitialMotionY, mLastMotionY;
    private final int mTouchSlop;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Of the library's PullToRefresh attributes this stub reads only ptrMode; the others, such
        // as the animation style, the refreshable view's background and
        // ptrScrollingWhileRefreshingEnabled, are ignored here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 1));
        }
        a.recycle();
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mCurrentMode = mMode;
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END);
        updateUIForMode();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public abstract int getPullToRefreshScrollDirection();

    protected BaseLoadingLayout createLoadingLayout(Context context, Mode mode) {
        BaseLoadingLayout layout = new JKLoadingLayout(context, mode, 0, null);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    protected final BaseLoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final BaseLoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    protected final int getHeaderHeight() {
        return mHeaderLayout.getMeasuredHeight();
    }

    protected final int getFooterHeight() {
        return mFooterLayout.getMeasuredHeight();
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final boolean getShowViewWhileRefreshing() {
        return mShowViewWhileRefreshing;
    }

    public void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        mScrollingWhileRefreshingEnabled = !disable;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setRefreshing() {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, true);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, false);
        }
    }

    public void setLastUpdatedLabel(CharSequence label, Mode mode) {
        forEachLayout(mode, l -> l.setSubHeaderText(label));
    }

    public void setLoadingDrawable(Drawable drawable, Mode mode) {
        forEachLayout(mode, l -> l.setLoadingDrawable(drawable));
    }

    public void setPullLabel(CharSequence pullLabel, Mode mode) {
        forEachLayout(mode, l -> l.setPullLabel(pullLabel));
    }

    public void setRefreshingLabel(CharSequence refreshingLabel, Mode mode) {
        forEachLayout(mode, l -> l.setRefreshingLabel(refreshingLabel));
    }

    public void setReleaseLabel(CharSequence releaseLabel, Mode mode) {
        forEachLayout(mode, l -> l.setReleaseLabel(releaseLabel));
    }

    private void forEachLayout(Mode mode, java.util.function.Consumer<BaseLoadingLayout> action) {
        if (mode.showHeaderLoadingLayout()) {
            action.accept(mHeaderLayout);
        }
        if (mode.showFooterLoadingLayout()) {
            action.accept(mFooterLayout);
        }
    }

    /** Moves the content: a negative value shows the header, a positive one the footer. */
    protected final void setHeaderScroll(int value) {
        if (value < 0) {
            mHeaderLayout.setVisibility(View.VISIBLE);
        } else if (value > 0) {
            mFooterLayout.setVisibility(View.VISIBLE);
        }
        // The library clamps the value to the largest pull it allows, which depends on the
        // widget's size, and scrolls sideways for horizontal widgets; this stub scrolls vertically
        // by whatever value it is given.
        scrollTo(0, value);
    }

    protected final void smoothScrollTo(int scrollValue) {
        // Jumps at once in this stub, unlike the library, which animates the scroll over a short
        // duration; so the header or footer appears or disappears without any motion.
        setHeaderScroll(scrollValue);
    }

    private void updateUIForMode() {
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        if (mMode.showHeaderLoadingLayout()) {
            super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mMode.showFooterLoadingLayout()) {
            super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The loading layouts sit outside the visible area until a pull scrolls them in.
        int top = mHeaderLayout.getParent() == this ? -mHeaderLayout.getMeasuredHeight() : 0;
        int bottom = mFooterLayout.getParent() == this ? -mFooterLayout.getMeasuredHeight() : 0;
        if (getPaddingTop() != top || getPaddingBottom() != bottom) {
            setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        }
        super.onLayout(changed, l, t, r, b);
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPull()) {
                mLastMotionY = mInitialMotionY = event.getY();
                mIsBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                return true;
            }
            if (isReadyForPull()) {
                float diff = event.getY() - mLastMotionY;
                // The library also requires the vertical move to be larger than the sideways one
                // before it starts a pull; this stub compares only the vertical distance with the
                // touch slop, so a mostly sideways swipe can start a pull here.
                if (Math.abs(diff) > mTouchSlop) {
                    if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                        mLastMotionY = event.getY();
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_FROM_START;
                    } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                        mLastMotionY = event.getY();
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_FROM_END;
                    }
                }
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(State.REFRESHING, true);
                    } else if (!isRefreshing()) {
                        setState(State.RESET, false);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    private void pullEvent() {
        boolean fromStart = mCurrentMode == Mode.PULL_FROM_START;
        float distance = fromStart ? Math.min(mInitialMotionY - mLastMotionY, 0) : Math.max(mInitialMotionY - mLastMotionY, 0);
        int newScrollValue = Math.round(distance / FRICTION);
        BaseLoadingLayout layout = fromStart ? mHeaderLayout : mFooterLayout;
        int itemDimension = fromStart ? getHeaderHeight() : getFooterHeight();
        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0 && !isRefreshing() && itemDimension > 0) {
            layout.onPull(Math.abs(newScrollValue) / (float) itemDimension);
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH, false);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    final void setState(State state, boolean doScroll) {
        mState = state;
        switch (mState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                (mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(doScroll);
                break;
        }
    }

    /** Shows the loading layout of the current side as refreshing and tells the listener. */
    void onRefreshing(boolean doScroll) {
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            if (mShowViewWhileRefreshing) {
                smoothScrollTo(mCurrentMode == Mode.PULL_FROM_START ? -getHeaderHeight() : getFooterHeight());
            } else {
                smoothScrollTo(0);
            }
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /** Puts the loading layouts back to their start and scrolls the content home. */
    void onReset() {
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0);
        mHeaderLayout.setVisibility(View.INVISIBLE);
        mFooterLayout.setVisibility(View.INVISIBLE);
    }
}
