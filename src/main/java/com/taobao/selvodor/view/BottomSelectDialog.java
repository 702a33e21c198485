/*
 * Shows a bottom dialog with a list of choices and reports the chosen row. Callers set the data,
 * the listener and any custom layout, colours or radio mode, then call show. The first show builds
 * the dialog once in initDialog, which inflates the layout, caps the list at half the screen
 * height and attaches ListAdapter. A tap on a row stores it in mCurrent, passes it to the listener
 * and dismisses the dialog. A tap on the cancel view only dismisses it. mItemList, mCurrent and
 * the style fields are shared with the adapter, which reads them each time it binds a row.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taobao.selvodor.model.BottomSelectDialogItem;
import com.taobao.alijk.ui.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    public interface OnItemSelectListener {
        public void onItemSelected(int index, BottomSelectDialogItem entity);
    }

    /**
     * Wraps each plain string passed to setDataList(String...) so it can sit in the item list.
     */
    private class DialogItem implements BottomSelectDialogItem {

        DialogItem(String str) {
            this.content = str;
        }

        @Override
        public String getItemContent() {
            return content;
        }

        /**
         * Equal to itself or to a String with the same content, never to another item.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || !(o instanceof String)) {
                return false;
            }
            return content.equals(o);
        }

        String content;
    }

    private class ViewHolder {
        private TextView titleView;
        private RadioButton radio;
    }

    /**
     * Reads mItemList on every call instead of keeping a copy, so notifyDataSetChanged after the
     * list is replaced shows the new rows.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as empty, not as an error.
            if (mItemList == null) {
                return 0;
            }
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // A row is built only when no recycled view is given. The holder is stored as the
            // view's tag so recycled rows skip findViewById. showRadio is read only at this point.
            if (convertView == null) {
                holder = new ViewHolder();
                // The params give a height of itemHeight pixels, but only plain TextView rows use
                // them; inflated radio rows keep the height from their own layout.
                android.widget.AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                if (showRadio) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.selvodor_ui_chose_item, null, false);
                    holder.titleView = (TextView) view.findViewById(R.id.single_chose_item_title);
                    holder.radio = (RadioButton) view.findViewById(R.id.single_chose_item_radio);

                    holder.radio.setBackgroundResource(radioBackground);
                } else {
                    holder.titleView = new TextView(mContext);
                    holder.titleView.setLayoutParams(param);
                    holder.titleView.setGravity(Gravity.CENTER);
                    view = holder.titleView;
                }
                // The colour is set only when a row is built, so recycled rows keep the colour
                // they were created with.
                holder.titleView.setTextColor(itemTextColor);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            BottomSelectDialogItem entity = mItemList.get(position);
            holder.titleView.setText(entity.getItemContent());
            // Plain rows have no radio, and with no current item the radio keeps whatever checked
            // state it already had.
            if (showRadio && holder.radio != null && mCurrent != null) {
                // mCurrent's own equals decides. After a click, mCurrent is the list entry itself,
                // so the identity check matches that row. A DialogItem never equals a different
                // DialogItem.
                if (mCurrent.equals(entity)) {
                    holder.radio.setChecked(true);
                } else {
                    holder.radio.setChecked(false);
                }
            }
            return view;
        }
    }

    /**
     * Row height in dp; initDialog converts it to pixels.
     */
    private static final int ITEM_HEIGHT_DP = 45;
    private TextView mTitleView;
    private ListView mListView;
    private OnItemSelectListener mOnItemSelectListener;
    private List<BottomSelectDialogItem> mItemList;
    private Context mContext;
    private ListAdapter mAdapter;
    private String mTitle;
    private int itemHeight;
    /**
     * The selected item, set by setCurrent or by a row click; the adapter compares each row to it
     * to set the radio.
     */
    private BottomSelectDialogItem mCurrent;
    private com.taobao.ecoupon.view.BottomDialog mDialog;

    /**
     * Zero means no custom layout was set; initDialog then fills in the default layout and view
     * ids.
     */
    private int mLayoutId = 0;
    private int mTitleViewId = 0;
    private int mCancelViewId = 0;
    private int mListViewId = 0;
    private int itemTextColor;
    private boolean showRadio = false;
    private int radioBackground;

    public BottomSelectDialog(Context context) {
        radioBackground = R.drawable.jk_checkbox_selector;
        mContext = context;
        itemTextColor = mContext.getResources().getColor(R.color.selvodor_ui_color_green_00b4a4);
    }

    private void initDialog() {
        // Converts dp to pixels, e.g. 45 dp at density 3 gives 135 px.
        itemHeight = (int) (ITEM_HEIGHT_DP * (mContext.getResources().getDisplayMetrics().density));
        mDialog = new com.taobao.ecoupon.view.BottomDialog(mContext);
        // Defaults are used only if setCustomLayout was not called before the first show.
        if (mLayoutId == 0) {
            setCustomLayout(R.layout.selvodor_ui_bottom_select_dialog, R.id.selvodor_ui_bottom_dialog_select_dialog_list, R.id.selvodor_ui_bottom_dialog_select_dialog_title,
                    R.id.selvodor_ui_bottom_dialog_select_dialog_cancel);
        }
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, null, false);
        mListView = (ListView) view.findViewById(mListViewId);
        mTitleView = (TextView) view.findViewById(mTitleViewId);
        view.findViewById(mCancelViewId).setOnClickListener(this);

        // Cap the list at half the screen height
        int contentHeight = itemHeight * (mItemList.size());
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        // Example: 20 rows of 90 px make 1800 px, more than half of a 1920 px screen (960), so the
        // list height becomes 960. Content at or under half keeps the layout's own height.
        if (contentHeight > (mContext.getResources().getDisplayMetrics().heightPixels / 2)) {
            ViewGroup.LayoutParams param = mListView.getLayoutParams();
            if (param != null) {
                param.height = heightPixels / 2;
            }
        }
        mDialog.initViewAutoHeight(view);
        mAdapter = new ListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Applies any title stored before the views existed.
        setTitle(mTitle);
    }

    public void setCustomLayout(int layoutId, int listId, int titleId, int cancelId) {
        mLayoutId = layoutId;
        mListViewId = listId;
        mTitleViewId = titleId;
        mCancelViewId = cancelId;
    }

    public View getContentView() {
        if (mDialog != null) {
            return mDialog.getContentView();
        }
        return null;
    }

    public void show() {
        // Returns without building anything when there are no items, so initDialog can call
        // mItemList.size() safely.
        if (mItemList == null || mItemList.isEmpty()) {
            return;
        }

        // The dialog is built only once. Layout ids and the height cap set after that do not
        // change it.
        if (mDialog == null)
            initDialog();

        if (mDialog != null) {
            mDialog.show();
        }

    }

    public void setTitle(String title) {
        mTitle = title;
        // Before the first show the title is only stored, and initDialog applies it later.
        if (mTitleView == null) {
            return;
        }

        // A null or empty title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);

        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
        }

    }

    /**
     * Read only when new rows are built, like showRadio below.
     */
    public void setItemClolor(int color) {
        itemTextColor = color;
    }

    public void showRadio(boolean show) {
        showRadio = show;
    }

    public void setRadioBackground(int id) {
        radioBackground = id;
    }

    public void setCurrent(BottomSelectDialogItem current) {
        mCurrent = current;
    }
    
    public void setDataList(List<BottomSelectDialogItem> itemList) {
        mItemList = itemList;
        // Runs only after the dialog is built; before that, the new list is simply read at the
        // first show.
        if (mAdapter != null && mListView != null && mItemList != null) {
            mAdapter.notifyDataSetChanged();
            LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) mListView.getLayoutParams();
            // Height is min(n * itemHeight + n, half the screen), e.g. 3 rows of 90 px give 273
            // px. The cast requires the list's layout params to be LinearLayout.LayoutParams.
            param.height = Math.min(mItemList.size() * itemHeight + mItemList.size(), mContext.getResources().getDisplayMetrics().heightPixels / 2);
        }
    }

    /**
     * Wraps each string in order. Passing no strings gives an empty list, so show then does
     * nothing.
     */
    public void setDataList(String... datas) {
        List<BottomSelectDialogItem> dataList = new ArrayList<BottomSelectDialogItem>();
        for (String content : datas) {
            dataList.add(new DialogItem(content));
        }
        setDataList(dataList);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener a row click neither records the choice nor closes the dialog.
        if (mOnItemSelectListener != null) {
            mCurrent = mItemList.get(position);
            mOnItemSelectListener.onItemSelected(position, mCurrent);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view has this dialog as its click listener; the id check picks it out.
        if (v.getId() == mCancelViewId) {
            dismiss();
        }
    }

    public void dismiss() {
        // Before the first show there is no dialog, so this does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
