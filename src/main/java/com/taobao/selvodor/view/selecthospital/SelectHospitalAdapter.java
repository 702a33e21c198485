/*
 * Binds a list of hospital records to the rows of a list view. getView inflates a row, or reuses a
 * recycled one, and caches the row's child views in a holder. hospitalInfoData then fills those
 * views from the record at that position. setHospitalData replaces the whole list, and getCount
 * treats a null list as empty. The static formatDistance turns a distance string in meters into a
 * short label in "m" or "km", or "" when it cannot be parsed.
 */
package com.taobao.selvodor.view.selecthospital;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.selvodor.adapter.DdtBaseAdapter;
import com.taobao.selvodor.ui.R;
import com.taobao.selvodor.view.widget.JKUrlImageView;
import com.taobao.ecoupon.depei.util.StringParseUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SelectHospitalAdapter extends DdtBaseAdapter{

    /**
     * Read by getCount and by binding. It is replaced only by reference in setHospitalData, so it
     * may become null, which getCount then reports as zero rows.
     */
    private List<SelectHospitalInfo> hospitalInfoList = new ArrayList<SelectHospitalInfo>();
    private Context mContext;

    public SelectHospitalAdapter(Context cx){
        mContext = cx;
    }

    /**
     * Only swaps the list reference. Nothing here asks the list view to redraw.
     */
    public void setHospitalData(List<SelectHospitalInfo> hospitalList){
        this.hospitalInfoList = hospitalList;
    }

    @Override
    public int getCount() {
        return hospitalInfoList==null? 0 : hospitalInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record, so callers of getItem receive an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int postion) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        HInfoViewHolder holder;
        // The placeholder, error image and corner radius are set only when a row is inflated. The
        // holder lets recycled rows skip every findViewById call.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hospital_info_item,
                    parent, false);
            holder = new HInfoViewHolder();
            holder.hospital_img = (JKUrlImageView) view.findViewById(R.id.hosiptal_img);
            holder.hospital_img.setPlaceHoldImageResId(R.drawable.jk_hospital_icon);
            holder.hospital_img.setErrorImageResId(R.drawable.jk_hospital_icon);
            holder.hospital_img.setRoundCornerViewFeature(10.0f);
            holder.hospital_name = (TextView) view.findViewById(R.id.hospital_name);
            holder.hospital_address = (TextView) view.findViewById(R.id.hospital_address);
            holder.doctor_number = (TextView) view.findViewById(R.id.doctor_number);
            holder.hospital_grade = (TextView) view.findViewById(R.id.hospital_grade);
            holder.hospital_km = (TextView) view.findViewById(R.id.hospital_km);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HInfoViewHolder) view.getTag();
        }
        // Binding runs for new and recycled rows alike, so a reused row always shows the record at
        // its current position.
        hospitalInfoData(holder, position);
        return view;
    }

    private void hospitalInfoData(HInfoViewHolder holder, int position){
        // Throws if position is outside the list. A null entry returns early, so the row keeps
        // whatever text and image it showed before.
        SelectHospitalInfo hospitalInfo = hospitalInfoList.get(position);
        if (null == hospitalInfo){
            return;
        }
        holder.hospital_name.setText(hospitalInfo.getHospitalName());
        holder.hospital_address.setText(hospitalInfo.getHospitalAddress());

        holder.hospital_grade.setText(hospitalInfo.getHospitalLevel());
        // A null count shows as 0. The label is the parsed number followed by the fd_doctornum
        // string resource.
        int doctorNum = 0;
        if(hospitalInfo.getHospitalDoctorNum() != null){
            doctorNum = StringParseUtil.parseInt(hospitalInfo.getHospitalDoctorNum());
        }
        holder.doctor_number.setText(doctorNum + mContext.getString(R.string.fd_doctornum));
        String distance = hospitalInfo.getHospitalDistance();
        // The empty text must be set explicitly, or a recycled row would keep the previous
        // hospital's distance.
        if (!TextUtils.isEmpty(distance)) {
            holder.hospital_km.setText(formatDistance(distance, 1));
        } else {
            holder.hospital_km.setText("");
        }
        // The fallback icon serves the same purpose for images: without it, a recycled row would
        // show the previous hospital's picture when there is no URL.
        if(!TextUtils.isEmpty(hospitalInfo.getHospitalImgUrl())){
            holder.hospital_img.getImageLoadFeature().skipAutoSize(true);
            holder.hospital_img.setImageUrl(hospitalInfo.getHospitalImgUrl());
        }else{
            holder.hospital_img.setImageResource(R.drawable.jk_hospital_icon);
        }

    }

    /**
     * Examples: "2500" gives 2.5 after dividing by 1000 and rounding to one decimal, so "2.5km".
     * "1500.75" gives 1.50075, rounded HALF_UP to "1.5km". "350.6" gives "350m", because intValue
     * truncates. Text that is not a number makes BigDecimal throw, and "" is returned. Dividing by
     * 1000 always gives a finite decimal, so divide without a MathContext cannot throw here.
     */
    public static String formatDistance(String km, int scale){
        String str = "";
        try {
            BigDecimal distance = new BigDecimal(km);
            // Comparisons use the truncated integer, so "1000.9" is not above 1000 and becomes
            // "1000m".
            if (distance.intValue() > 1000) {
                str = distance.divide(new BigDecimal("1000")).setScale(scale, RoundingMode.HALF_UP).toString() + "km";
            } else if (1000 > distance.intValue() && distance.intValue() > 100) {
                str = String.valueOf(distance.intValue()) + "m";
            } else {
                str = String.valueOf(distance.intValue()) + "m";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Caches one row's child views, stored as the row's tag.
     */
    static class HInfoViewHolder {
        JKUrlImageView hospital_img;
        TextView hospital_name;
        TextView hospital_address;
        TextView doctor_number;
        TextView hospital_grade;
        TextView hospital_km;
    }
}
