/*
 * Binds scan-history items to rows whose layout and click target depend on the user type given at
 * construction. Type "1" uses a name-and-code row and opens DrugDetailActivity, while type "3"
 * uses a goods row with an image, a date and a colored flag label and opens GoodsDetailActivity.
 * The activity is named by class within the app's own package, and the item's code and the user
 * type always go into the intent.
 */
package com.taobao.selvodor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.model.ScanCodeHistoryItem;
import com.taobao.selvodor.view.widget.JKUrlImageView;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ScanCodeHistoryItem> mListData;
    /**
     * Assigned only in the constructor, so every row of one adapter uses the same layout and a
     * recycled row's holder always matches it.
     */
    private String mUserType;
    
    public HomeListAdapter(Context context, List<ScanCodeHistoryItem> lists, String userType){
        mContext = context;
        mListData = lists;
        mUserType = userType;
    }
    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Only "1" and "3" inflate a layout; each branch fills its own holder fields, and the
        // binding below reads only the fields that its branch filled.
        if(null == convertView){
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            if("1".equals(mUserType)){
                convertView = layoutInflater.inflate(R.layout.selvodor_inspection_activity_home_listview_item, null);
                holder.nameTv = (TextView) convertView.findViewById(R.id.selvodor_inspection_home_item_name);
                holder.codeTv = (TextView) convertView.findViewById(R.id.selvodor_inspection_home_item_code);
            }else if("3".equals(mUserType)){
                convertView = layoutInflater.inflate(R.layout.selvodor_inspection_activity_home_goods_item, null);
                holder.goodsIcon = (JKUrlImageView) convertView.findViewById(R.id.selvodor_inspection_goods_item_icon);
                holder.nameTv = (TextView) convertView.findViewById(R.id.selvodor_inspection_goods_item_name);
                holder.dataTv = (TextView) convertView.findViewById(R.id.selvodor_inspection_goods_item_date);
                holder.flagTv = (TextView) convertView.findViewById(R.id.selvodor_inspection_goods_item_flag);
            }
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final ScanCodeHistoryItem data = mListData.get(position);
        // A new listener is attached on every bind and captures this position's item, so a
        // recycled row opens the item it shows now, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("code", data.code);
                it.putExtra("userType", mUserType);
                //如果进入的是药品详情
                if("1".equals(mUserType)){
                    it.setClassName(GlobalConfig.getApplication().getPackageName(), "com.taobao.selvodor.activity.DrugDetailActivity");
                    //进入商品详情
                }else if("3".equals(mUserType)){
                    // Goods detail also gets the item's area, area name and history scan id.
                    it.putExtra("area", data.area);
                    it.putExtra("city_name", data.areaName);
                    it.putExtra("fromHistory", data.historyScanId);
                    it.setClassName(GlobalConfig.getApplication().getPackageName(), "com.taobao.selvodor.activity.GoodsDetailActivity");
                }
                mContext.startActivity(it);
            }});
        
        holder.nameTv.setText(data.name);
        if("1".equals(mUserType)){
            holder.codeTv.setText(data.code);
        }else if("3".equals(mUserType)){
            // Placeholder and error images are both set to the same default goods drawable before
            // the url is passed.
            holder.goodsIcon.setPlaceHoldImageResId(R.drawable.selvodor_spect_goods_default);
            holder.goodsIcon.setErrorImageResId(R.drawable.selvodor_spect_goods_default);
            holder.goodsIcon.setImageUrl(data.picture);
            holder.dataTv.setText(data.crtDate);
            holder.flagTv.setText(data.fleeFlagLable);
            // The flag label is red when fleeFlag equals "1" and light gray for any other value.
            holder.flagTv.setTextColor(data.fleeFlag.equals("1") ? mContext.getResources().getColor(R.color.selvodor_in_color_red_fe6c6c) : mContext.getResources().getColor(R.color.selvodor_ui_color_gray_dddddd));

        }
        return convertView;
    }
    
    /**
     * One holder type serves both layouts: codeTv is filled only for type "1", dataTv, flagTv and
     * goodsIcon only for type "3", and nameTv for both.
     */
    class ViewHolder{

        public TextView nameTv;
        public TextView codeTv;
        public TextView dataTv;
        public TextView flagTv;
        public JKUrlImageView goodsIcon;
    }

}
