/*
 * Binds DrugFlowOutData records to timeline rows and shows the list in reverse, so its last record
 * is at the top. Each row shows the region with an optional bracketed type, the enterprise name,
 * and an authority line that is hidden when empty. Below these come a delegate block, chosen by
 * which of the two delegate names are set, and a date line, picked by which of inDate and outDate
 * are present. The top row is drawn in blue with the big dot and no line above it; the others are
 * gray with the small dot.
 */
package com.taobao.selvodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briretec.client.uitils.UIUtils;
import com.taobao.selvodor.business.out.DrugFlowOutData;
import com.taobao.alijk.in.portal.R;

import java.util.List;

public class DrugDetailListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as passed in; getCount and getView read it on every call.
     */
    private List<DrugFlowOutData> mListData;
    public DrugDetailListAdapter(Context context, List<DrugFlowOutData> lists){
        mContext = context;
        mListData = lists;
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
        
        // A fresh row looks its views up once and stores the holder in its tag, and a recycled row
        // reuses that holder. Every visibility, text and color below is therefore set in all
        // branches, or a value left by an earlier item would remain.
        if(null == convertView){
           
            convertView = LayoutInflater.from(mContext).inflate(R.layout.selvodor_inspection_activity_drug_detail_flow_listview_item, null);
            holder.topLine = convertView.findViewById(R.id.selvodor_inspection_drug_detail_item_top_line);
            holder.bottomLine = convertView.findViewById(R.id.selvodor_inspection_drug_detail_item_bottom_line);
            holder.bigDot = convertView.findViewById(R.id.selvodor_inspection_drug_detail_item_big_dot);
            holder.smallDot = convertView.findViewById(R.id.selvodor_inspection_drug_detail_item_small_dot);
            holder.region = (TextView) convertView.findViewById(R.id.selvodor_inspection_drug_detail_item_region);
            holder.inOutDate = (TextView) convertView.findViewById(R.id.selvodor_inspection_drug_detail_item_in_out_date);
            holder.entName = (TextView) convertView.findViewById(R.id.selvodor_inspection_drug_detail_item_ent_name);
            holder.authority = (TextView) convertView.findViewById(R.id.selvodor_inspection_drug_detail_item_authority);
            holder.delegateInfoContainer = convertView.findViewById(R.id.container_delegate_info);
            holder.tvDelegateIn = (TextView) convertView.findViewById(R.id.tv_delegate_in);
            holder.delegateDivider = convertView.findViewById(R.id.delegate_divider);
            holder.tvDelegateOut = (TextView) convertView.findViewById(R.id.tv_delegate_out);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //这里默认按照最新的上去，但是历史时间排列，所以这里做了倒序
        DrugFlowOutData item = mListData.get(mListData.size() - position - 1);
        // With entType "X" and region "R" the text is "[X] R"; an empty or null entType gives just
        // "R".
        String region = "";
        if(!TextUtils.isEmpty(item.entType)){
            region = "[" + item.entType + "] ";
        }
        holder.region.setText(region + item.region);
        holder.entName.setText(item.entName);
        holder.authority.setText(item.authority);
        // The text is set first, then the view is hidden when the authority is empty, so the line
        // takes no space.
        if(TextUtils.isEmpty(item.authority)){
            holder.authority.setVisibility(View.GONE);
        }else{
            holder.authority.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty treats null and "" alike, so the block is hidden when neither delegate
        // name holds text.
        if(TextUtils.isEmpty(item.fromAssRefEntname) && TextUtils.isEmpty(item.toAssRefEntName)){
            holder.delegateInfoContainer.setVisibility(View.GONE);
        }else{
            holder.delegateInfoContainer.setVisibility(View.VISIBLE);
            // At least one name is set here, so equality means both hold the same non-empty name;
            // the to-side type and name then go in the in view under the plain label.
            if(TextUtils.equals(item.fromAssRefEntname, item.toAssRefEntName)){
                //出入库委托方同一家企业，显示为委托方信息
                holder.delegateDivider.setVisibility(View.GONE);
                holder.tvDelegateOut.setVisibility(View.GONE);
                holder.tvDelegateIn.setVisibility(View.VISIBLE);
                setDelegateInfo("委托方", item.toAssEntType, item.toAssRefEntName, holder.tvDelegateIn);
                setDelegateContainerBg(true, holder.delegateInfoContainer);
            }else{
                // Only the to-side name is set, so it goes in the out view under the out-delegate
                // label.
                if(TextUtils.isEmpty(item.fromAssRefEntname)){
                    //只有出库委托方
                    holder.tvDelegateIn.setVisibility(View.GONE);
                    holder.delegateDivider.setVisibility(View.GONE);
                    holder.tvDelegateOut.setVisibility(View.VISIBLE);
                    setDelegateInfo("出库委托方", item.toAssEntType, item.toAssRefEntName, holder.tvDelegateOut);
                    setDelegateContainerBg(true, holder.delegateInfoContainer);
                }else{
                    // Only the from-side name is set, so it goes in the in view under the
                    // in-delegate label.
                    if(TextUtils.isEmpty(item.toAssRefEntName)){
                        //只有入库委托方
                        holder.tvDelegateOut.setVisibility(View.GONE);
                        holder.delegateDivider.setVisibility(View.GONE);
                        holder.tvDelegateIn.setVisibility(View.VISIBLE);
                        setDelegateInfo("入库委托方", item.fromAssEntType, item.fromAssRefEntname, holder.tvDelegateIn);
                        setDelegateContainerBg(true, holder.delegateInfoContainer);
                    }else{
                        //出入库委托方都显示
                        holder.delegateDivider.setVisibility(View.VISIBLE);
                        holder.tvDelegateIn.setVisibility(View.VISIBLE);
                        holder.tvDelegateOut.setVisibility(View.VISIBLE);
                        setDelegateInfo("出库委托方", item.toAssEntType, item.toAssRefEntName, holder.tvDelegateOut);
                        setDelegateInfo("入库委托方",item.fromAssEntType, item.fromAssRefEntname, holder.tvDelegateIn);
                        setDelegateContainerBg(false, holder.delegateInfoContainer);
                    }
                }
            }
            
        }
        
        // Four cases: both dates fill the two-argument format, only inDate or only outDate uses
        // its one-argument format, and neither uses the empty format. Null counts as missing.
        if(!TextUtils.isEmpty(item.inDate) && !TextUtils.isEmpty(item.outDate)){
            holder.inOutDate.setText(mContext.getResources().getString(R.string.selvodor_in_portal_drug_detail_item_in_out_date_format, item.inDate, item.outDate));            
        }else if(!TextUtils.isEmpty(item.inDate) && TextUtils.isEmpty(item.outDate)){
            holder.inOutDate.setText(mContext.getResources().getString(R.string.selvodor_in_portal_drug_detail_item_in_date_format, item.inDate));            
        }else if(TextUtils.isEmpty(item.inDate) && !TextUtils.isEmpty(item.outDate)){
            holder.inOutDate.setText(mContext.getResources().getString(R.string.selvodor_in_portal_drug_detail_item_out_date_format, item.outDate));            
        }else{
            holder.inOutDate.setText(mContext.getResources().getString(R.string.selvodor_in_portal_drug_detail_item_in_out_date_empty_format));
        }
       
        
        // Position 0 is the last record of the list after the reversal; it is drawn in blue with
        // the big dot and no line above it. Every other row sets all of these back, which a
        // recycled former top row needs.
        if(position == 0){
            holder.region.setTextColor(mContext.getResources().getColor(R.color.selvodor_ui_color_blue_20aade));
            holder.inOutDate.setTextColor(mContext.getResources().getColor(R.color.selvodor_ui_color_blue_20aade));
            holder.entName.setTextColor(mContext.getResources().getColor(R.color.selvodor_ui_color_blue_20aade));
            holder.bigDot.setVisibility(View.VISIBLE);
            holder.smallDot.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
        }else{
            holder.region.setTextColor(mContext.getResources().getColor(R.color.selvodor_ui_color_gray_666666));
            holder.inOutDate.setTextColor(mContext.getResources().getColor(R.color.selvodor_ui_color_gray_666666));
            holder.entName.setTextColor(mContext.getResources().getColor(R.color.selvodor_ui_color_4a4a4a));
            holder.bigDot.setVisibility(View.GONE);
            holder.smallDot.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
        }
        
        // The bottom line is hidden on the last row only when there are at least two rows; a
        // single row keeps its bottom line, while the position 0 branch hides its top line.
        if(position == mListData.size() - 1 && mListData.size() > 1){
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    /**
     * 设置中间部分（委托信息）布局背景
     * @param onlyEntrust : true 只显示委托方（可能是委托入库，委托出库，委托入库出库）
     *                      false : 委托入库与委托出库同时显示
     * @param container
     */
    private void setDelegateContainerBg(boolean onlyEntrust, View container){
        // Both branches set padding and background, so a recycled container never keeps the other
        // case's look. True gives zero padding on a transparent background; false gives 6dp left
        // and right and 5dp top and bottom, converted by UIUtils.dip2px, on the light gray color.
        if(onlyEntrust){
            container.setPadding(0, 0, 0, 0);
            container.setBackgroundColor(Color.TRANSPARENT);
        }else{
            container.setPadding(UIUtils.dip2px(mContext, 6), UIUtils.dip2px(mContext, 5), 
                    UIUtils.dip2px(mContext, 6), UIUtils.dip2px(mContext, 5));
            container.setBackgroundColor(mContext.getResources().getColor(R.color.ddt_light_gray));
        }
        
    }
    
    /**
     * Builds "flag type name" with a space after the flag and after a non-empty type, leaving
     * empty parts out. Example: flag "委托方", type "T", name "N" gives "委托方 T N"; an empty type and
     * name give "委托方 " with a trailing space.
     */
    private void setDelegateInfo(String flag,String type, String name, TextView textView){
        StringBuilder sb = new StringBuilder(flag);
        sb.append(" ");
        if(!TextUtils.isEmpty(type)){
            sb.append(type);
            sb.append(" ");
        }
        if(!TextUtils.isEmpty(name)){
            sb.append(name);
        }
        textView.setText(sb.toString());
    }

    /**
     * Views of one row, found once when the row is inflated and kept in its tag.
     */
    class ViewHolder{
        public View topLine;
        public View bottomLine;
        public View bigDot;
        public View smallDot;
        public TextView region;
        public TextView inOutDate;
        public TextView entName;
        public TextView authority;
        
        public View delegateInfoContainer;
        public TextView tvDelegateIn;
        public View delegateDivider;
        public TextView tvDelegateOut;
    }

}
