/*
 * A full-screen dimmed drop-down that offers either one list of names or two linked lists,
 * depending on which constructor runs. The single-list form highlights the entry equal to the
 * given text and reports a tap through OneSelectClickListener. The two-list form shows groups on
 * the left and the items of one group on the right. Tapping a group reports onTwoClick so the
 * owner can push that group's items through setTwoList, and tapping an item reports onTwoSelect
 * with both indexes. Picking a final entry, or tapping one of the dismiss views, closes the
 * window.
 */
package com.taobao.selvodor.view.selecthospital;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.selvodor.ui.R;

import java.util.List;

/**
 * 下拉框 ,通用
 */
public class SelectPopupWindow extends PopupWindow {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private View mSelectView;
    /**
     * Entries of the single list, or the groups of the two-level form.
     */
    private List<String> mOneList;
    /**
     * Filled in place by setTwoList, so the right adapter keeps reading this same instance.
     */
    private List<String> mTwoList;//第二层的list;
    /**
     * Text of the entry to highlight in the single list. It is matched with equals, so null
     * highlights nothing.
     */
    private String mSelected;
    /**
     * Committed group and item indexes passed in by the two-level constructor. The item row is
     * highlighted only while that group is the one displayed.
     */
    private int mOnePosition;
    private int mTwoPosition;
    /**
     * Group currently shown on the right. It starts at mOnePosition and moves with each group tap,
     * apart from the committed indexes.
     */
    private int groupPosition = 0;
    private ListView mAreaOneLeverList;
    private ListView mAreaTwoLeverList;


    //两级连锁的适配器
    private AreaOneLeverListAdapter oneAdapter;
    private AreaTwoLeverListAdapter twoAdapter;

    //一级选择的回调
    private OneSelectClickListener oneSelectClickListener;
    //两级选择
    private TwoSelectClickListener twoSelectClickListener;

    public interface OneSelectClickListener {
        public void onOneClick(String select, int oneId);
    }

    public interface TwoSelectClickListener {
        public void onTwoClick(String select, int twoId);

        public void onTwoSelect(String select, int oneId, int twoId);
    }


    public void setOneSelectClickListener(OneSelectClickListener oneSelectClickListener) {
        this.oneSelectClickListener = oneSelectClickListener;
    }

    public void setTwoSelectClickListener(TwoSelectClickListener twoSelectClickListener) {
        this.twoSelectClickListener = twoSelectClickListener;
    }

    /**
     * Swaps the right column's items after a group tap. The new items are copied into the existing
     * list, so the adapter's data stays the same object; a null argument is ignored. It is meant
     * for the two-level form, where twoAdapter is created.
     */
    public void setTwoList(List<String> twoLever) {
        if (twoLever == null) {
            return;
        }
        if (mTwoList != null) {
            mTwoList.clear();
            mTwoList.addAll(twoLever);
        }
        twoAdapter.notifyDataSetChanged();
    }


    /**
     * Single-list form. The fields are set before setContentView because the inflated list's
     * adapter reads them.
     */
    public SelectPopupWindow(Context context, List<String> oneList, String select) {
        super(context);
        this.mContext = context;
        this.mOneList = oneList;
        this.mSelected = select;
        setContentView(mContext, 1);
        initPopupWindow();
    }

    /**
     * Two-level form; oneId and twoId are the committed selection to highlight.
     */
    public SelectPopupWindow(Context context, List<String> oneList, List<String> twoList, int oneId, int twoId) {
        super(context);
        this.mContext = context;
        this.mOneList = oneList;
        this.mTwoList = twoList;
        this.mOnePosition = oneId;
        this.mTwoPosition = twoId;
        setContentView(mContext, 2);
        initPopupWindow();
    }

    /**
     * The window fills the screen and is focusable, so outside touches and the back key reach the
     * popup. The background is a semi-transparent black tint.
     */
    private void initPopupWindow() {
        this.setContentView(mSelectView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.jk_FadeInAnimation);
        this.setBackgroundDrawable(new ColorDrawable(0x50000000));
        mSelectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // An ACTION_UP above the top of the list view dismisses the window, and every
                // touch is consumed by returning true. For example, with the list top at 300px, a
                // release at y 120 closes it.
                int height = mSelectView.findViewById(R.id.hosiptal_lever_lv).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }

                return true;
            }
        });

    }

    /**
     * Type 1 builds the single list; any other value builds the two-level layout.
     */
    private void setContentView(Context context, int type) {
        if (type == 1) {
            initOneView(context);
        } else {
            initTwoView(context);
        }
    }


    /**
     * Tapping the backdrop view or the close view dismisses. An entry tap reports its text and
     * index, then dismisses even when no listener is set.
     */
    private void initOneView(Context context) {
        mSelectView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.select_hospital_lever, null);
        final View ll_popup = mSelectView.findViewById(R.id.hosiptal_lever_view);
        ll_popup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final ListView impear_lv = (ListView) mSelectView.findViewById(R.id.hosiptal_lever_lv);
        impear_lv.setAdapter(new Adapter());
        impear_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                if (oneSelectClickListener != null) {
                    String selectCondition = mOneList.get(position);
                    oneSelectClickListener.onOneClick(selectCondition, position);
                }
                dismiss();
            }
        });
        mSelectView.findViewById(R.id.hosiptalLever_diss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPopupWindow.this.dismiss();
            }
        });
    }

    /**
     * Rows for the single list; getItem returns the position, not the text.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (mOneList == null) {
                return 0;
            }
            return mOneList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                mLayoutInflater = LayoutInflater.from(mContext);
                convertView = mLayoutInflater.inflate(R.layout.adapter_textview_item, null);
                holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
                convertView.findViewById(R.id.content_layout).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Highlights the row whose text equals mSelected; other rows use a fixed grey.
            if (mOneList.get(position).equals(mSelected)) {
                holder.content_tv.setTextColor(mContext.getResources().getColor(R.color.jk_green));
            } else {
                holder.content_tv.setTextColor(0xff555555);
            }
            String value = mOneList.get(position);
            holder.content_tv.setText(value);
            return convertView;
        }
    }

    /**
     * 为两级联动的供应器
     */
    private class AreaTwoLeverListAdapter extends BaseAdapter {
        Context mContext;

        public AreaTwoLeverListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            if (mTwoList == null) {
                return 0;
            }
            return mTwoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adapter_textview_item, null, true);
                holder.bg_view = convertView.findViewById(R.id.content_layout);
                holder.twoTextName = (TextView) convertView.findViewById(R.id.content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Highlights an item only when both the row and the shown group match the committed
            // pair. For example, with group 2 item 3 committed, no row is marked while browsing
            // group 0, and row 3 is marked again back in group 2.
            if (position == mTwoPosition && mOnePosition == groupPosition) {
                holder.twoTextName.setTextColor(mContext.getResources().getColor(R.color.jk_green));
                holder.bg_view.setBackgroundColor(mContext.getResources().getColor(R.color.plus_area_bg_press));
            } else {
                holder.twoTextName.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.bg_view.setBackgroundColor(mContext.getResources().getColor(R.color.plus_area_bg_normal));
            }
            holder.twoTextName.setText(mTwoList.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView twoTextName;
            View bg_view;
        }
    }

    /**
     * 为一级联动的供应器
     */
    private class AreaOneLeverListAdapter extends BaseAdapter {
        Context context;

        public AreaOneLeverListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if (mOneList == null) {
                return 0;
            }
            return mOneList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adapter_textview_item, null, true);
                holder.name = (TextView) convertView.findViewById(R.id.content_tv);
                holder.bg_view = convertView.findViewById(R.id.content_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The displayed group's row gets green text and the area background; other rows get
            // grey text on white.
            if (position == groupPosition) {
                holder.name.setTextColor(convertView.getResources().getColor(R.color.jk_green));
                holder.bg_view.setBackgroundColor(context.getResources().getColor(R.color.plus_area_bg_normal));

            } else {
                holder.name.setTextColor(convertView.getResources().getColor(R.color.gray));
                holder.bg_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holder.name.setText(mOneList.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView name;
            View bg_view;
        }

    }

    /**
     * Builds the two-column layout. groupPosition starts at the committed group, so the left
     * highlight matches the right items the owner preloaded.
     */
    private void initTwoView(final Context context) {
        mSelectView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_select_area, null);
        mAreaOneLeverList = (ListView) mSelectView.findViewById(R.id.area_oneLever_lv);
        mAreaTwoLeverList = (ListView) mSelectView.findViewById(R.id.area_twoLever_lv);
        mSelectView.findViewById(R.id.popDismiss_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSelectView.findViewById(R.id.selectArea_diss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //添加listView的选择方法
        oneAdapter = new AreaOneLeverListAdapter(context);
        mAreaOneLeverList.setAdapter(oneAdapter);
        twoAdapter = new AreaTwoLeverListAdapter(context);
        mAreaTwoLeverList.setAdapter(twoAdapter);
        groupPosition = mOnePosition;
        //设置ListView的选择模式
        mAreaOneLeverList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAreaOneLeverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String select = mOneList.get(position);
                //设置背景
                int beginGroup = mAreaOneLeverList.getFirstVisiblePosition();
                int endGroup = mAreaOneLeverList.getLastVisiblePosition();
                if (groupPosition >= beginGroup && groupPosition <= endGroup) {
                    mAreaOneLeverList
                            .getChildAt(groupPosition - beginGroup)
                            .findViewById(R.id.content_layout)
                            .setBackgroundColor(context.getResources().getColor(R.color.white));

                }
                groupPosition = position;
                // The new group index is stored before notifying, so the owner's setTwoList call
                // redraws the right column against that group.
                if (twoSelectClickListener != null) {
                    twoSelectClickListener.onTwoClick(select, groupPosition);
                }
                view.findViewById(R.id.content_layout).setBackgroundColor(context.getResources().getColor(R.color.plus_area_bg_normal));

            }

        });
        mAreaTwoLeverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the picked item's text equals the fixed catch-all label, the group's own
                // name is reported instead; the indexes are passed unchanged.
                String select = mTwoList.get(position);
                if (select.equals("全部")) {
                    select = mOneList.get(groupPosition);
                }
                if (twoSelectClickListener != null) {
                    twoSelectClickListener.onTwoSelect(select, groupPosition, position);
                }

                dismiss();
            }
        });

    }


    /**
     * Row holder for the single-list adapter.
     */
    public static class ViewHolder {
        TextView content_tv;
    }
}
