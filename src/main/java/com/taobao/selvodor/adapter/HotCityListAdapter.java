/*
 * Supplies a list of city entries to an AdapterView, showing each entry's label in a grid cell.
 * Cells are inflated from a layout and reused through a holder stored in each cell's tag.
 */
package com.taobao.selvodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.selvodor.business.out.RegionListItemCityData;
import com.taobao.alijk.in.portal.R;

import java.util.List;

public class HotCityListAdapter extends BaseAdapter {
    private List<RegionListItemCityData> cityEntities;
    private LayoutInflater inflater;

    public HotCityListAdapter(Context context, List<RegionListItemCityData> cityEntities) {
        this.cityEntities = cityEntities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no cells instead of failing here.
        if (cityEntities == null)
            return 0;
        else
            return cityEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return cityEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches an entry while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new cell is inflated and searched for its TextView; a recycled cell carries its
        // holder in the tag, so the lookup runs once per cell.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.city_list_grid_item_layout, null);
            holder.cityNameTv = (TextView) convertView.findViewById(R.id.city_list_grid_item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RegionListItemCityData regionEntity = cityEntities.get(position);
        holder.cityNameTv.setText(regionEntity.label);

        return convertView;
    }

    class ViewHolder {
        TextView cityNameTv;

    }

}
