/*
 * A bottom sheet of checkboxes in a grid for picking a number of items. update copies the caller's
 * items into mutable rows, and show resets each row's check from the caller's item before opening
 * the sheet, which is built on the first show. Each tap changes mSelectedCount, can be vetoed by
 * an optional listener, and recolours the tip; Save is enabled only inside the min/max range. Save
 * hands the checked rows to OnSaveListener and Cancel dismisses. update must run before show, and
 * after destroy show does nothing until update runs again.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.taobao.selvodor.model.ConfigDialogItem;
import com.taobao.selvodor.model.ConfigDialogItemData;
import com.taobao.alijk.ui.R;
import com.taobao.ecoupon.view.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class JKConfigDialog implements View.OnClickListener {

    private BottomDialog mDialog;
    private GridView mGridView;

    private TextView mSaveView;
    private TextView mTipView;

    private View mContentView;

    private ConfigItemsAdapter mAdapter;

    /**
     * The caller's items, read on every show to restore checks; mItems holds the copies that taps
     * change, in the same order, which show relies on when it indexes both lists.
     */
    private List<ConfigDialogItem> mOriginItems;
    private List<ConfigDialogItemData> mItems;

    private int mSelectedCount;
    /**
     * With these defaults every count from 0 up is in range, so Save is enabled after any tap
     * until setMinAndMax narrows the range.
     */
    private int mMinCount = 0;
    private int mMaxCount = Integer.MAX_VALUE;
    private String mOutMinTip;
    private String mOutMaxTip;
    private String mDefaultTip;

    private Context mContext;

    private OnSaveListener mSaveListener;

    private OnSelectedCountChangeListener mOnSelectedCountChangeListener;

    public void update(List<ConfigDialogItem> items) {
        mItems = new ArrayList<ConfigDialogItemData>();
        mOriginItems = items;
        // A null or empty list leaves mItems empty, so show then returns early.
        if (mOriginItems == null || mOriginItems.isEmpty())
            return;
        for (ConfigDialogItem item : mOriginItems) {
            mItems.add(new ConfigDialogItemData(item.getItemTitle(),
                    item.getItemId(), item.isItemChecked()));
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public JKConfigDialog(Context context) {
        mContext = context;
    }

    public void show() {
        if (mItems == null || mItems.isEmpty() || mOriginItems == null)
            return;
        if (mDialog == null)
            initDialog();
        // Recounts from the original items, so checks toggled in an earlier showing that was not
        // saved are dropped. For example, 2 of 5 items originally checked gives mSelectedCount 2.
        mSelectedCount = 0;
        for (int i = 0; i < mItems.size(); i++) {
            ConfigDialogItemData item = mItems.get(i);
            item.checked = mOriginItems.get(i).isItemChecked();
            if (item.checked)
                mSelectedCount++;
        }
        updateView();
        // Disabled after updateView, so Save stays off until the first tap changes something, even
        // when the count is already in range.
        mSaveView.setEnabled(false);
        mAdapter.notifyDataSetChanged();
        mDialog.show();
    }

    private void initDialog() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.selvodor_ui_config_dialog, null);

        mDialog = new BottomDialog(mContext);
        mDialog.initViewAutoHeight(mContentView);

        mGridView = (GridView) mContentView.findViewById(R.id.selvodor_ui_config_dialog_gridview);
        mAdapter = new ConfigItemsAdapter();
        mGridView.setAdapter(mAdapter);

        mContentView.findViewById(R.id.selvodor_ui_config_dialog_cancel).setOnClickListener(this);
        mSaveView = (TextView) mContentView.findViewById(R.id.selvodor_ui_config_dialog_confirm);
        mSaveView.setOnClickListener(this);
        mTipView = (TextView) mContentView.findViewById(R.id.selvodor_ui_config_dialog_tip);
        // Only a first text; updateView in show replaces it with the tip for the current count.
        if (mOutMinTip != null) {
            mTipView.setText(mOutMinTip);
        }
    }

    public List<ConfigDialogItem> getSelectedItems() {
        // Raw list holding the mItems rows with their current checks, including taps that have not
        // been saved.
        List items = new ArrayList();
        for (ConfigDialogItemData data : mItems)
            if (data.checked)
                items.add(data);
        return items;
    }

    public void setMinAndMax(int min, int max) {
        mMinCount = min;
        mMaxCount = max;
    }

    public void setTips(String outMin, String outMax, String defaultTip) {
        mOutMinTip = outMin;
        mOutMaxTip = outMax;
        mDefaultTip = defaultTip;
    }

    public void dismiss() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * 释放资源
     */
    public void destroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mItems = null;
        mOriginItems = null;
        mSaveListener = null;
    }

    public interface OnSaveListener {
        public void onSave(List<ConfigDialogItem> items);
    }

    public void setOnSaveListener(OnSaveListener saveListener) {
        mSaveListener = saveListener;
    }

    public interface OnSelectedCountChangeListener {
        /**
         * return value : whether changeable
         */
        boolean onSelectedCountChange(int count);
    }

    public void setOnSelectedCountChangeListener(OnSelectedCountChangeListener listener) {
        mOnSelectedCountChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.selvodor_ui_config_dialog_confirm) {
            save();
        } else {
            // Any other view that has this listener, i.e. Cancel, closes the dialog without
            // saving.
            mDialog.dismiss();
        }
    }


    private void save() {
        // With a listener and items the dialog is not dismissed here; without a listener, or after
        // destroy, Save just closes it.
        if (mSaveListener != null && mItems != null) {
            List<ConfigDialogItem> items = new ArrayList();
            for (ConfigDialogItemData data : mItems)
                if (data.checked)
                    items.add(data);
            mSaveListener.onSave(items);
        } else {
            mDialog.dismiss();
        }
    }

    private void updateView() {
        // Below the minimum is checked before above the maximum. For example, with min 1 and max
        // 3: 0 checked shows mOutMinTip in red, 4 shows mOutMaxTip in red, and 2 shows mDefaultTip
        // in gray with Save enabled.
        if (mSelectedCount < mMinCount) {
            mTipView.setTextColor(mContext.getResources().getColor(R.color.selvodor_ui_color_red_f3304b));
            mTipView.setText(mOutMinTip);
            mSaveView.setEnabled(false);
        } else if (mSelectedCount > mMaxCount) {
            mTipView.setTextColor(mContext.getResources().getColor(R.color.selvodor_ui_color_red_f3304b));
            mTipView.setText(mOutMaxTip);
            mSaveView.setEnabled(false);
        } else {
            mTipView.setTextColor(mContext.getResources().getColor(R.color.selvodor_ui_color_gray_999999));
            mTipView.setText(mDefaultTip);
            mSaveView.setEnabled(true);
        }
    }

    private class ConfigItemsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mItems == null)
                return 0;
            return mItems.size();
        }

        @Override
        public Object getItem(int i) {
            return mItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                holder.itemView = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.selvodor_ui_config_dialog_item, viewGroup, false);
                view = holder.itemView;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ConfigDialogItemData title = mItems.get(i);
            holder.itemView.setText(title.title);
            holder.itemView.setChecked(title.checked);
            // A new listener is bound on every bind because the row it captures changes when the
            // view is recycled for another position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox item = (CheckBox) view;
                    // The CheckBox has already toggled itself when onClick runs, so this is the
                    // new state.
                    boolean checked = item.isChecked();
                    // The listener sees the count from before this tap; returning false undoes the
                    // toggle and leaves both the count and the row unchanged.
                    if (mOnSelectedCountChangeListener != null &&
                            !mOnSelectedCountChangeListener.onSelectedCountChange(mSelectedCount)) {
                        item.setChecked(!checked);
                        return;
                    }
                    title.checked = checked;
                    if (checked)
                        mSelectedCount++;
                    else
                        mSelectedCount--;
                    updateView();
                }
            });
            return view;
        }
    }

    private class ViewHolder {
        CheckBox itemView;
    }

}
