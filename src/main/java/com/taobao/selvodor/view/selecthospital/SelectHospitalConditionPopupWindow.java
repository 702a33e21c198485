/*
 * Shows a full-screen popup listing filter options. The option whose name equals selectedName is
 * drawn in green. Tapping an option reports its name, code and index to the listener, then
 * dismisses. Tapping either dismiss view, or releasing a touch above the list, also dismisses. The
 * constructor must inflate the layout through the private setContentView(Context) before
 * installing it and attaching the touch listener, because mHospitalConditionView is null until
 * then.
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

public class SelectHospitalConditionPopupWindow extends PopupWindow {

    private View mHospitalConditionView;
    private HospitalConditionClickListener onHospitalConditionClickListener;
    public void setHospitalConditionClickListener(
            HospitalConditionClickListener onHospitalConditionClickListener_) {
        this.onHospitalConditionClickListener = onHospitalConditionClickListener_;
    }
    /**
     * Read by the adapter and the item click handler, and held as passed in.
     */
    private List<SelectConditionInfo> mLevelList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Compared with equals against each option's name. A null value highlights nothing.
     */
    private String selectedName;

    public interface HospitalConditionClickListener{
        /**
         * The second argument receives the option's code.
         */
        public void onClick(String name, String lever, int position);
    }

    public SelectHospitalConditionPopupWindow(Context context, List<SelectConditionInfo> levelList, String selectedName) {
        super(context);
        mContext = context;
        mLevelList = levelList;
        this.selectedName = selectedName;
        this.setContentView(context);
        this.setContentView(mHospitalConditionView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.jk_FadeInAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x50000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Only touches that no child view consumes reach this listener. Returning true keeps the
        // rest of the gesture on the root.
        mHospitalConditionView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The list's top is read on each event, so it follows the current layout. With the
                // top at 300, a release at y 120 dismisses and one at y 450 does not.
                int height = mHospitalConditionView.findViewById(R.id.hosiptal_lever_lv).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    private void setContentView(Context context) {
        // 这里是将布局文件转换成view对象
        mHospitalConditionView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_hospital_lever, null);
        // The hosiptal_lever_view and hosiptalLever_diss controls both close the popup without
        // reporting a choice.
        mHospitalConditionView.findViewById(R.id.hosiptal_lever_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView levelListView = (ListView) mHospitalConditionView.findViewById(R.id.hosiptal_lever_lv);
        levelListView.setAdapter(new Adapter());
        levelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional, but the popup is dismissed either way.
                if(onHospitalConditionClickListener !=null){
                    String name = mLevelList.get(position).getSelectName();
                    String code = mLevelList.get(position).getSelectCode();
                    onHospitalConditionClickListener.onClick(name, code, position);
                }
                dismiss();
            }
        });
        mHospitalConditionView.findViewById(R.id.hosiptalLever_diss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    static class ViewHolder {
        TextView content_tv;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLevelList == null ? 0 : mLevelList.size();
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
                // With a null root, the layout parameters of the item's root element are not
                // applied. The white background is set once, because it does not depend on
                // position.
                mLayoutInflater = LayoutInflater.from(mContext);
                view = mLayoutInflater.inflate(R.layout.adapter_textview_item, null);
                holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
                view.findViewById(R.id.content_layout).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The color is recomputed on every bind because rows are recycled. Without the else
            // branch, a reused row would stay green.
            if(mLevelList.get(position).getSelectName().equals(selectedName)){
                holder.content_tv.setTextColor(mContext.getResources().getColor(R.color.jk_green));
            }else{
                // Unselected rows use a fixed opaque color literal instead of a resource.
                holder.content_tv.setTextColor(0xff555555);
            }
            holder.content_tv.setText(mLevelList.get(position).getSelectName());
            return view;
        }
    }
}
