/*
 * A timed flipper that cycles through views built by an adapter, sliding each one in and out along
 * a single axis. Callers set a FlipperAdapter and call one of the init overloads. The shorter
 * overloads fill in auto-start true and a 600 ms animation length, then pass everything to the
 * five-argument form, which sets the interval and picks a translation animator pair from the mode.
 * Visibility changes start or stop flipping. The adapter keeps the item list, builds views through
 * subclass hooks with a ViewHolder that caches child lookups, and counts how many times the last
 * item has been rendered.
 */
package com.briretec.client.view.flipper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AHFlipperView extends AdapterViewFlipper {

    private static final String TAG = "AHFlipperView";

    /**
     * Each constant names a direction of travel. FlipperMode checks these values only at compile
     * time, so an int outside the four is accepted at run time.
     */
    public static final int DOWN_TO_UP = 0;
    public static final int UP_TO_DOWN = 1;
    public static final int LEFT_TO_RIGHT = 2;
    public static final int RIGHT_TO_LEFT = 3;

    @IntDef({DOWN_TO_UP, UP_TO_DOWN, LEFT_TO_RIGHT, RIGHT_TO_LEFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FlipperMode {
    }

    public AHFlipperView(Context context) {
        super(context);
    }

    public AHFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHFlipperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AHFlipperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(@FlipperMode int mode, int delayMill, float pixelOffset) {
        init(mode, true, delayMill, pixelOffset);
    }

    public void init(@FlipperMode int mode, boolean autoStart, int delayMill, float pixelOffset) {
        init(mode, autoStart, delayMill, pixelOffset, 600);
    }

    /**
     * The incoming view moves from the offset to 0 and the outgoing view moves from 0 to the
     * opposite offset, each over speedMill ms. For example, DOWN_TO_UP with offset 100 brings the
     * new view from translationY 100 up to 0 while the old one moves to -100. A mode outside the
     * four matches no case, so any previously set animations stay in place.
     */
    public void init(@FlipperMode int mode, boolean autoStart, int delayMill, float pixelOffset, int speedMill) {
        setAutoStart(autoStart);
        setFlipInterval(delayMill);
        switch (mode) {
            case DOWN_TO_UP:
                setInAnimation(createDownUpAnimator(pixelOffset, 0, speedMill));
                setOutAnimation(createDownUpAnimator(0, -pixelOffset, speedMill));
                break;
            case UP_TO_DOWN:
                setInAnimation(createDownUpAnimator(-pixelOffset, 0, speedMill));
                setOutAnimation(createDownUpAnimator(0, pixelOffset, speedMill));
                break;
            case LEFT_TO_RIGHT:
                setInAnimation(createLeftRightAnimator(-pixelOffset, 0, speedMill));
                setOutAnimation(createLeftRightAnimator(0, pixelOffset, speedMill));
                break;
            case RIGHT_TO_LEFT:
                setInAnimation(createLeftRightAnimator(pixelOffset, 0, speedMill));
                setOutAnimation(createLeftRightAnimator(0, -pixelOffset, speedMill));
                break;
        }
    }

    private ObjectAnimator createDownUpAnimator(float from, float to, int duration) {
        // The target is left null so the flipper can attach the animator to whichever child is
        // entering or leaving.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(null, "translationY", from, to).setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return objectAnimator;
    }

    private ObjectAnimator createLeftRightAnimator(float from, float to, int duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(null, "translationX", from, to).setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return objectAnimator;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // changedView may be this view or an ancestor. Flipping starts only when the adapter has
        // items and is not already flipping. Any non-visible state stops the timer so it does not
        // run while hidden.
        if (visibility == VISIBLE) {
            if (getAdapter() != null && getAdapter().getCount() > 0 && !isFlipping()) {
                startFlipping();
            }
        } else {
            if (isFlipping()) {
                stopFlipping();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An exception thrown by the superclass during detach is printed rather than propagated,
        // and flipping is stopped in that path.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
            stopFlipping();
        }
    }

    /**
     * This overload narrows the accepted adapter to FlipperAdapter, whose loop counting and view
     * holder the rest of this code relies on.
     */
    public void setAdapter(FlipperAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Stopping first makes the restart begin a fresh interval from child 0 instead of continuing
     * the old timer.
     */
    public void resetPosition() {
        stopFlipping();
        setDisplayedChild(0);
        startFlipping();
    }

    public static abstract class FlipperAdapter<T> extends BaseAdapter {

        /**
         * The constructor keeps the caller's list itself, so the refresh methods below clear and
         * refill that same list object.
         */
        private final List<T> mList;
        private int mLoopCount;
        @Nullable
        private OnLoopListener mOnLoopListener;
        private OnItemClickListener<T> mOnItemClickListener;

        public FlipperAdapter(List<T> list) {
            if (list == null) {
                mList = new ArrayList<>();
            } else {
                mList = list;
            }
        }

        protected abstract void onBind(@NonNull ViewHolder viewHolder, int position, @NonNull T item);

        @NonNull
        protected abstract View onCreateView(ViewGroup parent);

        /**
         * delete old data and reset length
         */
        public void refreshWithNewData(List<T> newData) {
            // Null or empty input is ignored and the current items stay shown. Data is copied
            // before clearing because newData may be the very list held in mList, and clearing
            // first would then empty the source.
            if (newData != null && newData.size() > 0) {
                List<T> copy = new ArrayList<>(newData);
                mList.clear();
                mList.addAll(copy);
                notifyDataSetChanged();
            }
        }

        /**
         * notify to flush with new dataSet
         *
         * @deprecated use refreshWithNewData instead
         */
        @Deprecated
        public boolean notifyDateSet(List<T> dataSet) {
            // Same replacement as refreshWithNewData, but this reports false when nothing changed.
            if (dataSet == null || dataSet.isEmpty()) {
                return false;
            }
            List<T> copy = new ArrayList<>(dataSet);
            mList.clear();
            mList.addAll(copy);
            notifyDataSetChanged();
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            // Every data change, including both refresh paths, restarts the loop count from 0.
            mLoopCount = 0;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }

        @Nullable
        @Override
        public T getItem(int position) {
            // Out-of-range positions return null instead of throwing, and getView then skips
            // onBind for them.
            if (getCount() <= 0 || (position < 0 || position >= mList.size())) {
                return null;
            }
            return mList.get(position);
        }

        @Nullable
        public T getDisplayedChild(AHFlipperView flipperView) {
            if (flipperView == null) {
                return null;
            }
            // Converts the flipper's current child index into the matching item, or null if that
            // index is out of range.
            return getItem(flipperView.getDisplayedChild());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new view gets a holder stored as its tag, and a reused view reads the holder back.
            // This means convertView must always come from this adapter.
            if (convertView == null) {
                convertView = onCreateView(parent);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

                // The click listener is attached only when a view is first created. A listener set
                // later reaches only views created after that point.
                if (mOnItemClickListener != null) {
                    final ViewHolder finalHolder = holder;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                // position here is the one from the getView call that created this
                                // view, while getItem is looked up at click time.
                                mOnItemClickListener.onItemClick(finalHolder, position, getItem(position));
                            }
                        }
                    });
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            T infoBean = getItem(position);
            if (infoBean != null) {
                onBind(holder, position, infoBean);
            }
            // The count increases each time the last position is rendered, not once per full
            // visible cycle. With 3 items, rendering position 2 takes the count from 0 to 1 and
            // passes 1 to the listener.
            if (getCount() > 0 && position == getCount() - 1) {
                mLoopCount++;
                if (mOnLoopListener != null) {
                    mOnLoopListener.onLoopCountChanged(mLoopCount);
                }
            }
            return convertView;
        }

        public void setOnItemClickListener(OnItemClickListener<T> listener) {
            mOnItemClickListener = listener;
        }

        public void setOnLoopListener(OnLoopListener onLoopListener) {
            mOnLoopListener = onLoopListener;
        }

        public int getLoopCount() {
            return mLoopCount;
        }

        public interface OnItemClickListener<T> {
            /**
             * @param holder holder
             * @param index  index start at 0
             * @param data   data
             */
            void onItemClick(@NonNull ViewHolder holder, int index, @Nullable T data);
        }

        /**
         * Receives the running total right after each increase.
         */
        public interface OnLoopListener {

            /**
             * notify loop count changed
             */
            void onLoopCountChanged(int loopCount);
        }
    }

    public static class ViewHolder {
        private final View itemView;

        /**
         * Caches child views by id so repeated binds avoid searching the view tree.
         */
        private final SparseArrayCompat<View> mViews = new SparseArrayCompat<>();

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            T view = (T) mViews.get(id);
            // On a miss the result of findViewById is stored even when it is null, and a stored
            // null still counts as a miss on the next call.
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }
}
