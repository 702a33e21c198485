/*
 * Shows goods flow entries as a vertical timeline, where each row has a title, a description, a
 * dot, and connecting lines above and below it. getView reads mListData from its end, so list
 * position 0 shows the last stored entry. The top line of the first row is transparent and the
 * bottom line of the last row is hidden, so the timeline begins and ends at a dot. Rows are
 * recycled through convertView, with the ViewHolder kept in the view's tag.
 */
package com.taobao.selvodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.selvodor.business.out.GoodsFlowOutData;
import com.taobao.alijk.in.portal.R;

import java.util.List;

public class GoodsDetailListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsFlowOutData> mListData;
    public GoodsDetailListAdapter(Context context, List<GoodsFlowOutData> lists){
        mContext = context;
        mListData = lists;
    }
    @Override
    public int getCount() {
        // The list must be non-null, and its size is read on every call, so the count follows the
        // list as it changes.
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
        
        if(null == convertView){
           
            convertView = LayoutInflater.from(mContext).inflate(R.layout.selvodor_inspection_activity_goods_detail_flow_listview_item, null);
            holder.topLine = convertView.findViewById(R.id.selvodor_inspection_goods_detail_item_top_line);
            holder.bottomLine = convertView.findViewById(R.id.selvodor_inspection_goods_detail_item_bottom_line);
            holder.bigDot = convertView.findViewById(R.id.selvodor_inspection_doods_detail_item_big_dot);
            holder.title = (TextView) convertView.findViewById(R.id.selvodor_inspection_goods_detail_item_ent_title);
            holder.desc = (TextView) convertView.findViewById(R.id.selvodor_inspection_goods_detail_item_desc);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //这里默认按照最新的上去，但是历史时间排列，所以这里做了倒序
        GoodsFlowOutData item = mListData.get(mListData.size() - position - 1);
        // Example: with 3 entries, position 0 shows entry 2 and position 2 shows entry 0.
        holder.title.setText(item.lable);
        holder.desc.setText(item.content);
        
        // The first row paints its top line transparent so nothing runs above the first dot; every
        // other row draws it gray, which also resets recycled rows.
        if(position == 0){
            holder.topLine.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }else{
            holder.topLine.setBackgroundColor(mContext.getResources().getColor(R.color.selvodor_in_color_gray_ebebeb));
        }
        
        // The last row hides its bottom line and every other row shows it, which also resets
        // recycled rows.
        if(position == mListData.size() - 1 && mListData.size() > 0){
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    /**
     * Holds a row's views; bigDot is looked up but getView does not change it.
     */
    class ViewHolder{
        public View topLine;
        public View bottomLine;
        public View bigDot;
        public TextView title;
        public TextView desc;

    }

}
