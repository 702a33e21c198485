/*
 * Builds the rows of a city picker list from totalCityList, using three row kinds chosen by
 * getItemViewType: row 0 shows the current location, row 1 shows a grid of hot cities when
 * hotCityList has entries, and other rows show a city name under an index header. getView asks
 * getItemViewType for each position and builds the matching row. Only the plain city rows reuse
 * convertView through ViewHolder; the location and hot-city rows are inflated anew on each call.
 * The current-location record is held in mCurCityData and replaced through setLocateInfo, which
 * redraws the list. Taps go out through two callbacks set by the caller: chosen cities go to
 * OnCityItemClickListener, and requests to start locating go to OnLocateItemClickListener.
 */
package com.taobao.selvodor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.selvodor.business.out.RegionListItemCityData;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.view.JKGridView;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
    private List<RegionListItemCityData> totalCityList;
    private List<RegionListItemCityData> hotCityList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Current-location entry; an empty label means no city is known yet, and its locating flag
     * tells whether a location lookup is running.
     */
    private RegionListItemCityData mCurCityData;
    private OnCityItemClickListener mListener;
    private OnLocateItemClickListener mLocateListener;
    
    /**
     * Number of row kinds, matching the values 0, 1 and 2 that getItemViewType returns; the
     * framework requires each returned type to be below this count.
     */
    private final int VIEW_TYPE = 3; 
    /**
     * Caches the name and index-header views of a plain city row, so a recycled row skips the view
     * lookups.
     */
    class ViewHolder{
    	TextView cityNameTv;
    	TextView cityKeyTv;
    }
    
    public CityListAdapter(Context context, RegionListItemCityData curCityData, List<RegionListItemCityData> totalCityList, List<RegionListItemCityData> hotCityList){
        this.context = context;
        this.mCurCityData = curCityData;
        this.totalCityList = totalCityList;
        this.hotCityList = hotCityList;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getItemViewType(int position) {
        // Without hot cities only position 0 is special, so position 1 becomes a plain city row;
        // with hot cities, positions 0 and 1 keep their own types. Example: with hotCityList
        // empty, position 1 gives 2; with three hot cities, it gives 1.
        if (hotCityList == null || hotCityList.size() <= 0) {
            if (position <= 0) return position;
            return 2;
        }
        
        if (position < 2) return position;
        
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }
    
    /**
     * Rows map one for one to totalCityList, so the location row (and, with hot cities, the
     * hot-city row) still uses up a slot in it even though that row's view does not read the
     * entry.
     */
    @Override
    public int getCount() {
        return totalCityList == null ? 0 : totalCityList.size();
    }

    @Override
    public Object getItem(int position) {
        return totalCityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
    	final RegionListItemCityData cityEntity;
    	View resultView = null;
        int type = getItemViewType(position);
        if(type == 0){
            // Inflated fresh on each call without convertView, so the visibility set below always
            // starts from the layout's defaults.
            resultView = inflater.inflate(R.layout.select_city_location_item, null);
            final View locatingLayout = resultView.findViewById(R.id.cur_city_locating);
            final TextView getLocationTv = (TextView)resultView.findViewById(R.id.cur_city_locate_warn);
            final TextView curCityNameTv = (TextView)resultView.findViewById(R.id.cur_city_name_tv);
            final ImageView locatingIcon = (ImageView) resultView.findViewById(R.id.selvodor_inspection_home_locating_icon);
            final Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.selvodor_locate_loading);
            final LinearInterpolator linearInterpolator = new LinearInterpolator();
            alphaAnimation.setInterpolator(linearInterpolator);

            // Empty label means no city is known yet; the row shows either the running locate
            // animation or a prompt that starts locating when tapped.
            if(TextUtils.isEmpty(mCurCityData.label)){
                if(mCurCityData.locating){
                    locatingLayout.setVisibility(View.VISIBLE);
                    locatingIcon.startAnimation(alphaAnimation);
                    getLocationTv.setVisibility(View.GONE);
                    curCityNameTv.setVisibility(View.GONE);
                }else{
                    locatingLayout.setVisibility(View.GONE);
                    getLocationTv.setVisibility(View.VISIBLE);
                    curCityNameTv.setVisibility(View.GONE);
                    resultView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	// Switches the row to the locating look at once; a later setLocateInfo
                        	// call rebuilds the row from the updated data.
                        	locatingLayout.setVisibility(View.VISIBLE);
                            locatingIcon.startAnimation(alphaAnimation);
                        	getLocationTv.setVisibility(View.GONE);
                            curCityNameTv.setVisibility(View.GONE);
                            mLocateListener.onLocateItemClick(mCurCityData);
                        }
                    });
                }
            }else{
                // A known city shows its name, and tapping the row reports mCurCityData as the
                // chosen city.
                getLocationTv.setVisibility(View.GONE);
                curCityNameTv.setVisibility(View.VISIBLE);
                curCityNameTv.setText(mCurCityData.label);
                resultView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(mListener != null){
							mListener.onCityItemClick(mCurCityData);
						}
					}
				});
            }
        }else if(type == 1){
            resultView = inflater.inflate(R.layout.recent_city_item, null);
            TextView recentCityTv = (TextView) resultView.findViewById(R.id.recent_city_tv);
            JKGridView recentCityGv = (JKGridView) resultView.findViewById(R.id.recent_city_gv);
            // Grid positions index hotCityList directly, so the tapped cell's entry is the one
            // reported.
            if(hotCityList != null && hotCityList.size() > 0){
                recentCityGv.setAdapter(new HotCityListAdapter(context, hotCityList));
                recentCityGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final RegionListItemCityData cityData = hotCityList.get(position);
                        if(mListener != null){
                            mListener.onCityItemClick(cityData);
                        }
                    }
                });
                recentCityTv.setVisibility(View.VISIBLE);
    			recentCityGv.setVisibility(View.VISIBLE);
            }else{
            	recentCityTv.setVisibility(View.GONE);
            	recentCityGv.setVisibility(View.GONE);
            }
        }else{
    		// Only plain city rows are recycled; the tag holds the ViewHolder created when the row
    		// was first inflated.
    		if(convertView == null){
    			holder = new ViewHolder();
    			convertView = inflater.inflate(R.layout.city_list_item_layout, null);
    			holder.cityNameTv = (TextView)convertView.findViewById(R.id.city_name_tv);
    			holder.cityKeyTv = (TextView)convertView.findViewById(R.id.city_key_tv);
    			convertView.setTag(holder);
    		}else{
                holder = (ViewHolder)convertView.getTag();    			
    		}
    		resultView = convertView;
            cityEntity = totalCityList.get(position);
            // Reset first, since a recycled row may still have its header hidden from an earlier
            // position.
            holder.cityKeyTv.setVisibility(View.VISIBLE);
    		holder.cityKeyTv.setText(getAlpha(cityEntity.key));
    		holder.cityNameTv.setText(cityEntity.label);
    		// The index header shows only on the first city of each key group. Example: positions
    		// 5 and 6 both have key "B", so row 5 shows "B" and row 6 hides its header.
    		if(position > 0){
    			RegionListItemCityData lastCity = totalCityList.get(position - 1);
    			if(lastCity.key.equals(cityEntity.key)){
    				holder.cityKeyTv.setVisibility(View.GONE);
    			}else{
    				holder.cityKeyTv.setVisibility(View.VISIBLE);    				
    			}
    		}
    		// Only the name text takes taps, and it reports the entry captured for this position.
    		holder.cityNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(mListener != null){
						mListener.onCityItemClick(cityEntity);
					}
                }
            });
        }
    	
        return resultView;
	}

	/**
	 * Maps the reserved keys "0" and "1" to fixed header labels and passes any other key through
	 * unchanged; key must be non-null.
	 */
	private String getAlpha(String key) {
		if (key.equals("0")) {
			return "定位";
		} else if (key.equals("1")) {
			return "历史";
		} else {
			return key;
		}
	}
	
	/**
	 * Replaces the current-location entry and redraws, which rebuilds the location row from the
	 * new label and locating flag.
	 */
	public void setLocateInfo(RegionListItemCityData cityData){
	    this.mCurCityData = cityData;
	    notifyDataSetChanged();
	}
  
    public interface OnCityItemClickListener{
    	void onCityItemClick(RegionListItemCityData item);
    }
    
	public void setOnCityItemClickListener(OnCityItemClickListener listener){
		mListener = listener;
	}
	
	public interface OnLocateItemClickListener{
        void onLocateItemClick(RegionListItemCityData item);
    }
    
    public void setOnLocateItemClickListener(OnLocateItemClickListener listener){
        mLocateListener = listener;
    }

}
