/*
 * Feeds DeviceInfoBean items to a ListView through the platform two-line item layout, title on the
 * first line and content on the second. setData replaces the list and asks the view to redraw;
 * each row's position doubles as its item id.
 */
package com.briretec.debug_tools.kit.devinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briretec.debug_tools.bean.DeviceInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The device info lines: each shows its label over its value.
 */
public class DeviceInfoListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 until setData is called.
     */
    private List<DeviceInfoBean> list = new ArrayList<>();

    public DeviceInfoListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DeviceInfoBean> list) {
        // Keeps the caller's list itself, so changes made to it later appear on the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DeviceInfoBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; a recycled row is refilled with this
            // position's data below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Both text views are set on every call, so a reused row never keeps the previous item's
        // text.
        DeviceInfoBean bean = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.content);
        return convertView;
    }
}
