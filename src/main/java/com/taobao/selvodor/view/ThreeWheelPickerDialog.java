/*
 * Builds a bottom dialog that shows up to three scrolling wheels of strings and hands the chosen
 * labels to a listener when the user confirms. The Builder collects the three data arrays,
 * optional target names and hide flags, and create() uses them all at once. In create(), the
 * layout is inflated, a change listener goes on the left wheel, the adapters are filled, the
 * target items are preselected, and then the cancel and confirm areas are wired. Target names and
 * hide flags must be set before create(), because only setData reads them. The confirm listener is
 * read at click time. When the left wheel shows a fixed placeholder value, the other two wheels
 * collapse to a single "--" entry.
 */
package com.taobao.selvodor.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.selvodor.ui.R;
import com.taobao.ecoupon.view.BottomDialog;

import java.util.ArrayList;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * The dialog itself only passes the context to BottomDialog; all of its content is supplied by
 * Builder.create().
 */
public class ThreeWheelPickerDialog extends BottomDialog {

    public ThreeWheelPickerDialog(Context context) {
        super(context);
    }

    /**
     * Holds every setting and the live wheel views, so a single Builder instance backs one created
     * dialog and its click handlers.
     */
    public static class Builder {
        private WheelView mLeftWheel;
        private WheelView mCenterWheel;
        private WheelView mRightWheel;
        private Context context;
        private String[] mLeftWheelData;
        private String[] mCenterWheelData;
        private String[] mRightWheelData;
        /**
         * Selected labels; they stay null until the left listener or the confirm click fills them.
         */
        private String mCurrentLeftName;
        private String mCurrentCenterName;
        private String mCurrentRightName;

        /**
         * Indices chosen by getTargetPosition during setData; they are only used to set each
         * wheel's starting item.
         */
        private int mLeftWheelPosition;
        private int mCenterWheelPosition;
        private int mRightWheelPosition;
        private String targetCenterName;
        private String targetLeftName;
        private String targetRightName;
        private IDialogConfirmListener confirmListener;
        /**
         * Stored unchanged and passed back to the confirm listener, so one listener can tell
         * several pickers apart.
         */
        private int mType = -1;
        private ThreeWheelPickerDialog mDialog;
        private boolean mHideLeftWheel;
        private boolean mHideCenterWheel;
        private boolean mHideRightWheel;

        /**
         * A null array for any wheel makes setData hide that wheel and makes the confirm click
         * skip it.
         */
        public Builder(Context context, String[] leftWheelData, String[] centerWheelData, String[] rightWheelData, int type) {
            this.context = context;
            this.mLeftWheelData = leftWheelData;
            this.mCenterWheelData = centerWheelData;
            this.mRightWheelData = rightWheelData;
            mType = type;
        }

        /**
         * Has effect only if called before create(), since setData reads it once.
         */
        public void setTargetCenterName(String name) {
            this.targetCenterName = name;
        }

        public void setTargetLeftName(String name) {
            this.targetLeftName = name;
        }

        public void setTargetRightName(String name) {
            this.targetRightName = name;
        }

        public ThreeWheelPickerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.fd_comment_area_choose_dialog, null);

            mLeftWheel = (WheelView) layout.findViewById(R.id.left_wheel);
            mCenterWheel = (WheelView) layout.findViewById(R.id.middle_wheel);
            mRightWheel = (WheelView) layout.findViewById(R.id.right_wheel);
            // The dialog must exist before the click handlers are set, because both handlers act
            // on mDialog.
            mDialog = new ThreeWheelPickerDialog(context);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.initView(layout);
            // Only the left wheel gets the change listener; setData then fills the adapters and
            // picks the initial items.
            setListener();
            setData();

            // 设置取消按钮
            layout.findViewById(R.id.dialog_foot_relayout).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
            // 设置确定按钮
            layout.findViewById(R.id.confirm_area).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 更改每一个选中的对应的值名
                            if (mLeftWheelData != null) {
                                // The label is read straight from the wheel's current index at
                                // click time, not from the cached field.
                                mCurrentLeftName = mLeftWheelData[mLeftWheel
                                        .getCurrentItem()];
                            }
                            if (mCenterWheelData != null) {
                                // If the left label equals the placeholder string, the center
                                // label becomes "--" whatever the wheel shows; otherwise it is
                                // looked up like the left one.
                                mCurrentCenterName = "\u672a\u8bbe\u7f6e".equals(mCurrentLeftName)
                                        ? "--" : mCenterWheelData[mCenterWheel
                                        .getCurrentItem()];
                            }
                            if (mRightWheelData != null) {
                                mCurrentRightName = "\u672a\u8bbe\u7f6e".equals(mCurrentLeftName)
                                        ? "--" : mRightWheelData[mRightWheel
                                        .getCurrentItem()];
                            }

                            // Null or empty labels are left out, so the list holds 0 to 3 entries.
                            // A wheel hidden through hideXWheel but given data still adds its
                            // value.
                            ArrayList<String> wheelResult = new ArrayList<>();
                            if (!TextUtils.isEmpty(mCurrentLeftName)) {
                                wheelResult.add(mCurrentLeftName);
                            }
                            if (!TextUtils.isEmpty(mCurrentCenterName)) {
                                wheelResult.add(mCurrentCenterName);
                            }
                            if (!TextUtils.isEmpty(mCurrentRightName)) {
                                wheelResult.add(mCurrentRightName);
                            }

                            // 回调确认监听器
                            if (confirmListener != null) {
                                // The dialog is not dismissed here; the listener receives it and
                                // decides. With no listener set, the click has no visible effect.
                                confirmListener.onDialogConfirm(mDialog,
                                        wheelResult, mType);
                            }

                        }
                    });
            return mDialog;
        }

        private void setListener() {
            mLeftWheel.addChangingListener(listener);
        }

        /**
         * Rebuilds the center and right adapters when the left selection changes and caches the
         * newly selected labels.
         */
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == mLeftWheel) {
                    // 左侧滚轮变化时,刷新其余滚轮
                    mCurrentLeftName = mLeftWheelData[mLeftWheel.getCurrentItem()];
                    // Choosing the placeholder on the left swaps both other wheels to a one-item
                    // "--" list at index 0.
                    if ("\u672a\u8bbe\u7f6e".equals(mCurrentLeftName)) {
                        String[] noneData = new String[]{"--"};
                        mCenterWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                                context, noneData));
                        mCenterWheel.setCurrentItem(0);
                        mRightWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                                context, noneData));
                        mRightWheel.setCurrentItem(0);
                        // Returning here leaves the "--" adapters in place until the left wheel
                        // moves to a non-placeholder value.
                        return;
                    }
                    // For any other left value, the full arrays come back as new adapters; the
                    // wheels' current index is not reset here.
                    if (mCenterWheelData != null) {
                        mCenterWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                                context, mCenterWheelData));
                    }
                    if (mRightWheelData != null) {
                        mRightWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                                context, mRightWheelData));
                    }
                } else if (wheel == mCenterWheel) {
                    mCurrentCenterName = mCenterWheelData[mCenterWheel.getCurrentItem()];
                } else if (wheel == mRightWheel) {
                    mCurrentRightName = mRightWheelData[mRightWheel.getCurrentItem()];
                }
            }
        };

        private void setData() {
            // 填充数据
            if (mLeftWheelData != null) {
                mLeftWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                        context, mLeftWheelData));
            } else {
                // A null array hides its wheel, so a picker can use one, two or three columns.
                mLeftWheel.setVisibility(View.GONE);
            }

            if (mCenterWheelData != null) {
                mCenterWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                        context, mCenterWheelData));
            } else {
                mCenterWheel.setVisibility(View.GONE);
            }

            if (mRightWheelData != null) {
                mRightWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                        context, mRightWheelData));
            } else {
                mRightWheel.setVisibility(View.GONE);
            }

            // 指定需要选中指定值
            mLeftWheelPosition = getTargetPosition(mLeftWheelData, targetLeftName);
            mLeftWheel.setCurrentItem(mLeftWheelPosition);
            mCenterWheelPosition = getTargetPosition(mCenterWheelData,
                    targetCenterName);
            mCenterWheel.setCurrentItem(mCenterWheelPosition);
            mRightWheelPosition = getTargetPosition(mRightWheelData,
                    targetRightName);
            mRightWheel.setCurrentItem(mRightWheelPosition);

            // Each wheel shows seven rows at once.
            mLeftWheel.setVisibleItems(7);
            mCenterWheel.setVisibleItems(7);
            mRightWheel.setVisibleItems(7);

            // These flags are applied after the data is set, so a hidden wheel keeps its adapter
            // and its starting index.
            if (mHideLeftWheel) {
                mLeftWheel.setVisibility(View.GONE);
            }

            if (mHideCenterWheel) {
                mCenterWheel.setVisibility(View.GONE);
            }

            if (mHideRightWheel) {
                mRightWheel.setVisibility(View.GONE);
            }
        }

        /**
         * Can be called before or after create(), because the confirm click reads this field when
         * it runs.
         */
        public void setConfirmListener(
                IDialogConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
        }

        /**
         * 获取指定条目的位置
         */
        @SuppressWarnings("ManualArrayCopy")
        public int getTargetPosition(String[] dataList, String targetName) {
            // A null array gives 0, which matches the setCurrentItem(0) used for a hidden wheel.
            if (dataList == null) {
                return 0;
            }
            int tempList[] = new int[dataList.length];
            for (int i = 0; i < tempList.length; i++) {
                tempList[i] = i;
            }
            int targetPosition = 0;
            // Returns the first exact match. For example, {"A", "", "B"} with target "B" gives 2,
            // while a target "C" or null gives 0. Empty entries are skipped, so an empty target
            // always gives 0.
            for (int i = 0; i < tempList.length; i++) {
                String tag = dataList[i];
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                if (tag.equals(targetName)) {
                    targetPosition = tempList[i];
                    break;
                }
            }
            return targetPosition;
        }

        /**
         * Takes effect only when called before create(); the flag is read once in setData.
         */
        public void hideLeftWheel() {
            this.mHideLeftWheel = true;
        }

        public void hideCenterWheel() {
            this.mHideCenterWheel = true;
        }

        public void hideRightWheel() {
            this.mHideRightWheel = true;
        }
    }

    /**
     * Gets the dialog, the selected non-empty labels in left, center, right order, and the type
     * given to the Builder.
     */
    public interface IDialogConfirmListener {
        void onDialogConfirm(Dialog d, ArrayList<String> wheelResult, int type);
    }
}
