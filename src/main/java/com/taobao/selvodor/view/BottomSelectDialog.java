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
import android.widget.TextView;

import com.taobao.selvodor.model.BottomSelectDialogItem;
import com.taobao.selvodor.ui.R;
import com.taobao.ecoupon.view.BottomDialog;

import java.util.List;

/**
 * 底部弹出选择对话框
 */
public class BottomSelectDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private BottomDialog mDialog;
    private TextView mTitleView;
    private ListView mListView;
    private List<BottomSelectDialogItem> mItemList;
    private ListAdapter mAdapter;
    private int itemTextColor;
    private OnItemSelectListener mOnItemSelectListener;

    /**
     * The item text color is read once here and applies to every row.
     */
    public BottomSelectDialog(Context context) {
        super();
        mContext = context;
        itemTextColor = context.getResources().getColor(R.color.selvodor_ui_color_green_00b4a4);
    }

    private static final int ITEM_HEIGHT_DP = 45;
    private int itemHeight;

    /**
     * Views are built lazily on the first show(). Until then mTitleView, mListView and mAdapter
     * are null, so setTitle and the height update in setDataList only take effect after the first
     * show().
     */
    private void initDialog() {
        // 45dp converted to pixels and truncated. For example, density 3 gives 135 px and density
        // 1.5 gives 67 px.
        itemHeight = (int) (ITEM_HEIGHT_DP * mContext.getResources().getDisplayMetrics().density);
        mDialog = new BottomDialog(mContext);
        View selectView =
                LayoutInflater.from(mContext).inflate(R.layout.selvodor_ui_bottom_select_dialog, null, false);
        mListView = (ListView) selectView.findViewById(R.id.selvodor_ui_bottom_dialog_select_dialog_list);
        mTitleView = (TextView) selectView.findViewById(R.id.selvodor_ui_bottom_dialog_select_dialog_title);
        selectView.findViewById(R.id.selvodor_ui_bottom_dialog_select_dialog_cancel).setOnClickListener(this);
        mDialog.initViewAutoHeight(selectView);

        mAdapter = new ListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // A null or empty list returns here without building or showing the dialog.
        if (mItemList == null || mItemList.isEmpty()) {
            return;
        }

        if (mDialog == null) {
            initDialog();
        }

        if (mDialog != null) {
            mDialog.show();
        }
    }
    
    /**
     * 设置对话框的标题
     */
    public void setTitle(String title) {
    	if (mTitleView != null) {
    		if (TextUtils.isEmpty(title)) {
    			mTitleView.setVisibility(View.GONE);
    		} else {
	    		mTitleView.setVisibility(View.VISIBLE);
	    		mTitleView.setText(title);
    		}
    	}
    }

    /**
     * 设置列表内容
     *
     * @param dataList 列表内容
     */
	public void setDataList(List<BottomSelectDialogItem> dataList) {
		mItemList = dataList;
		// The list is always stored, but the adapter is refreshed and the height changed only once
		// the views exist.
		if (mAdapter != null && mListView != null && mItemList != null) {
			mAdapter.notifyDataSetChanged();

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            // One row height plus one pixel per item. For example, 3 items at itemHeight 90 give
            // 273.
            lp.height = mItemList.size() * itemHeight + mItemList.size();
        }
    }

    /**
     * @param listener 监听器，在item被选中的时候会被回调
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return mItemList == null ? 0 : mItemList.size();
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
            // Recycled rows keep their layout, gravity and color; only the text is set again
            // below.
            if (convertView == null) {
                convertView = new TextView(mContext);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
                convertView.setLayoutParams(params);
                ((TextView) convertView).setGravity(Gravity.CENTER);
                ((TextView) convertView).setTextColor(itemTextColor);
            }

            BottomSelectDialogItem item = mItemList.get(position);
            ((TextView) convertView).setText(item.getItemContent());
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener, tapping a row neither dismisses the dialog nor reports the choice.
        if (mOnItemSelectListener != null) {
            // The dialog is dismissed before the listener runs, so the listener may open another
            // dialog.
            dismiss();
            mOnItemSelectListener.onItemSelected(position, mItemList.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.selvodor_ui_bottom_dialog_select_dialog_cancel) {
            dismiss();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, BottomSelectDialogItem item);
    }
}
