/*
 * Shows a full-screen popup with two linked lists. The left list shows cities, and the right list
 * shows the areas of the city at groupPosition. Clicking a city moves groupPosition, recolors the
 * rows and refreshes the right list. Clicking an area resolves its display name and code, reports
 * them with both indices to the listener, and dismisses. mOneAreaID and mTwoAreaID carry an
 * earlier selection: they seed groupPosition and decide which area row is highlighted.
 */
package com.taobao.selvodor.view.selecthospital;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.selvodor.ui.R;

import java.util.List;

public class SelectHospitalAreaPopupWindow extends PopupWindow {
    private OnSelectAreaListener mAreaListener;
    /**
     * Indexed by groupPosition in both adapters and both click handlers. The code that lists areas
     * assumes this list is non-empty and that groupPosition is in range.
     */
    private List<SelectHospitalCityInfo> mCityInfoList;
    private ListView mAreaOneLeverList;
    private ListView mAreaTwoLeverList;
    private AreaOneLeverListAdapter oneAdapter;
    private AreaTwoLeverListAdapter twoAdapter;
    private Context activity;
    private String areaName;
    private String areaCode;
    /**
     * Index of the city whose areas fill the right list. It is shared by both adapters and both
     * listeners, and it starts at mOneAreaID.
     */
    private int groupPosition = 0;
    private View selectArea_layout;
    /**
     * Fixed at construction. An area row is highlighted only when both of these indices match the
     * row being drawn.
     */
    private int mOneAreaID;
    private int mTwoAreaID;


    /**
     * 区选择完成监听器
     */
    public interface OnSelectAreaListener {
        void onSelectArea(String area, String areaCode, int oneAreaID, int twoAreaID);
    }

    /**
     * 设置事件回调
     */
    public void setOnSelectAreaListener(OnSelectAreaListener listener) {
        mAreaListener = listener;
    }

    /**
     * The indices must be assigned before the private setContentView(Context) runs, because it
     * copies mOneAreaID into groupPosition. Only after that is the inflated layout passed to
     * PopupWindow.setContentView(View).
     */
    public SelectHospitalAreaPopupWindow(Context context, List<SelectHospitalCityInfo> cityInfoList, int oneAreaID, int twoAreaID) {
        super(context);
        activity = context;
        mCityInfoList = cityInfoList;
        mOneAreaID = oneAreaID;
        mTwoAreaID = twoAreaID;
        // 设置视图
        this.setContentView(context);
        this.setContentView(selectArea_layout);
        // 设置弹出窗体的宽和高
        // 设置弹出窗体可点击
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // FILL_PARENT is the older name for MATCH_PARENT, so the dimmed window covers the screen.
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.jk_FadeInAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x50000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    private void setContentView(Context context) {
        // 获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 这里是将布局文件转换成view对象
        selectArea_layout = inflater.inflate(R.layout.popwindow_select_area, null);
        mAreaOneLeverList = (ListView) selectArea_layout.findViewById(R.id.area_oneLever_lv);

        mAreaTwoLeverList = (ListView) selectArea_layout.findViewById(R.id.area_twoLever_lv);

        // Both the backdrop view and the close control just dismiss, and no selection is reported.
        selectArea_layout.findViewById(R.id.popDismiss_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        selectArea_layout.findViewById(R.id.selectArea_diss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        oneAdapter = new AreaOneLeverListAdapter(context);
        mAreaOneLeverList.setAdapter(oneAdapter);

        twoAdapter = new AreaTwoLeverListAdapter(context);
        mAreaTwoLeverList.setAdapter(twoAdapter);

        // The previous city index must be a valid position in mCityInfoList, or the right adapter
        // fails on its first count.
        groupPosition = mOneAreaID;
        mAreaOneLeverList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAreaOneLeverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the old row's background is cleared, and only if it is on screen.
                // getChildAt needs an index relative to the first visible row: with groupPosition
                // 5 and first 3, that is child 2. Rows off screen pick up their colors from the
                // adapter when they are bound.
                int first = mAreaOneLeverList.getFirstVisiblePosition();
                int last = mAreaOneLeverList.getLastVisiblePosition();
                if (groupPosition >= first && groupPosition <= last) {
                    View tempView = mAreaOneLeverList.getChildAt((int) (groupPosition - first));
                    tempView.findViewById(R.id.content_layout).setBackgroundColor(activity.getResources().getColor(R.color.white));
                }
                groupPosition = position;
                view.findViewById(R.id.content_layout).setBackgroundColor(activity.getResources().getColor(R.color.plus_area_bg_normal));
                // The right adapter reads groupPosition in getCount and getView, so this refresh
                // is what swaps in the new city's areas.
                twoAdapter.notifyDataSetChanged();
            }
        });

        mAreaTwoLeverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaName = mCityInfoList.get(groupPosition).getAreaInfoList().get(position).getAreaDesc();
                if (areaName.equals("全部")) {  // 如果是全部，现将用区/县名称关键字设置成市级名称
                    areaName = mCityInfoList.get(groupPosition).getCityDesc();
                }
                // The code always comes from the clicked area entry, even when the name was
                // replaced by the city name.
                areaCode = mCityInfoList.get(groupPosition).getAreaInfoList().get(position).getAreaCode();
                if (null != mAreaListener) {
                    // 通过接口回调传值给区/县名称以及区/县ID
                    mAreaListener.onSelectArea(areaName, areaCode, groupPosition, position);
                }
                dismiss();
            }
        });
    }

    private class AreaTwoLeverListAdapter extends BaseAdapter {
        Context mContext;

        public AreaTwoLeverListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows. Otherwise groupPosition must index an existing city.
            return mCityInfoList == null ? 0 : mCityInfoList.get(groupPosition).getAreaInfoList().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_textview_item, null, true);
                holder.bg_view = view.findViewById(R.id.content_layout);
                holder.twoTextName = (TextView) view.findViewById(R.id.content_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // Both indices must match. With mOneAreaID 2 and mTwoAreaID 0, only row 0 is
            // highlighted, and only while city 2 is shown; row 0 of any other city uses the normal
            // colors.
            if (position == mTwoAreaID && mOneAreaID == groupPosition) {
                holder.twoTextName.setTextColor(activity.getResources().getColor(R.color.jk_green));
                holder.bg_view.setBackgroundColor(activity.getResources().getColor(R.color.plus_area_bg_press));
            } else {
                holder.twoTextName.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.bg_view.setBackgroundColor(activity.getResources().getColor(R.color.plus_area_bg_normal));
            }
            holder.twoTextName.setText(mCityInfoList.get(groupPosition).getAreaInfoList().get(position).getAreaDesc());
            return view;
        }

        class ViewHolder {
            View bg_view;
            TextView twoTextName;

        }
    }


    /**
     * Lists one row per city. Its highlight tracks groupPosition.
     */
    private class AreaOneLeverListAdapter extends BaseAdapter {
        Context context;

        public AreaOneLeverListAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return mCityInfoList == null ? 0 : mCityInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_textview_item, null, true);
                holder.name = (TextView) view.findViewById(R.id.content_tv);
                holder.bg_view = view.findViewById(R.id.content_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The highlight follows groupPosition, the city whose areas are shown. The click
            // listener also colors rows already on screen.
            if (position == groupPosition) {
                holder.name.setTextColor(activity.getResources().getColor(R.color.jk_green));
                // The selected city row gets the same background that unselected area rows use.
                holder.bg_view.setBackgroundColor(context.getResources().getColor(R.color.plus_area_bg_normal));
            } else {
                holder.name.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.bg_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holder.name.setText(mCityInfoList.get(position).getCityDesc());
            return view;
        }

        class ViewHolder {
            TextView name;
            View bg_view;
        }
    }
}
