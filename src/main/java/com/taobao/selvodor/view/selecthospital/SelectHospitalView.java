/*
 * A composite view that shows a pull-to-refresh hospital list under two header buttons. One button
 * opens a two-level city/area picker and the other a single-level condition picker. The host
 * supplies data through the setSelect...Data and setHospitalData methods and receives user actions
 * through SelectHospitalListener. When a header button is tapped with no picker data loaded, the
 * view asks the host to fetch it, and the host then passes the data back with isForce set to open
 * the picker. Picker choices are kept in mCityId, mAreaId and mHospitalDesc, so a reopened picker
 * shows the last selection.
 */
package com.taobao.selvodor.view.selecthospital;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.selvodor.ui.R;
import com.tmall.wireless.ui.widget.TMListView;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, TMListView.loadMoreListener {

    /**
     * Callbacks to the host: onClickArea and onClickCondition request picker data, selectCityArea
     * passes the chosen area code, and selectCondition passes the chosen condition name.
     */
    public interface SelectHospitalListener {
        public void onItemClick(int position);
        public void onClickArea();
        public void onClickCondition();
        public void onRefresh();
        public void onLoadMore();
        public void selectCondition(String condition);
        public void selectCityArea(String cityArea);
    }

    private Context  mContext;
    private LinearLayout mLlSelectArea;
    private LinearLayout mLlSelectSort;
    private ImageView mIvSelectArea;
    private TextView mTvSelectArea;
    private ImageView mIvSelectSort;
    private TextView mTvSelectSort;
    private TMPullToRefreshListView mLvHospitals;
    private SelectHospitalAdapter mSelectHospitalAdapter;
    private SelectHospitalListener mSelectHospitalListener;
    /**
     * Hospitals shown so far. Pages are appended here, and the adapter is handed this same list.
     */
    private List<SelectHospitalInfo> mSelectHospitals = new ArrayList<>();
    private List<SelectConditionInfo> mSelectConditionInfoList = new ArrayList<>();
    private List<SelectHospitalCityInfo> mSelectHospitalCityInfoList = new ArrayList<>();

    /**
     * Indexes into mSelectHospitalCityInfoList and into the chosen city's area list, used to
     * preselect rows when the area picker opens. Both start at the first entry.
     */
    private int mCityId = 0;
    private int mAreaId = 0;
    private String mAreaCode;
    /**
     * Last chosen condition name. The condition picker highlights the row whose text equals it, so
     * while it is null no row is highlighted.
     */
    private String mHospitalDesc;


    public SelectHospitalView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public void setSelectConditionData(List<SelectConditionInfo> selectConditionInfo) {
       setSelectConditionData(selectConditionInfo, false);
    }

    /**
     * Replaces the condition list. With isForce the picker opens at once, which is how a fetch
     * started by onClickCondition completes.
     */
    public void setSelectConditionData(List<SelectConditionInfo> selectConditionInfo, boolean isForce) {
        mSelectConditionInfoList = selectConditionInfo;
        if (isForce) {
            showHospitalConditionsPopupWindow();
        }
    }

    public void setSelectCityData(List<SelectHospitalCityInfo> selectCityInfo) {
        setSelectCityData(selectCityInfo, false);
    }

    /**
     * Replaces the city list, and with isForce opens the area picker. The stored indexes are reset
     * to 0 when the new list is too short, because the picker reads the city at mCityId; for
     * example mCityId 5 with a 3-city list becomes 0. An empty list opens nothing.
     */
    public void setSelectCityData(List<SelectHospitalCityInfo> selectCityInfo, boolean isForce) {
        mSelectHospitalCityInfoList = selectCityInfo;
        if (isForce) {
            if (mCityId >= mSelectHospitalCityInfoList.size()) {
                mCityId = 0;
                mAreaId = 0;
            }
            if (mSelectHospitalCityInfoList.size() > 0) {
                showSelectAreaPopWindow();
            }
        }
    }

    public void setHospitalData(List<SelectHospitalInfo> selectHospitalInfos) {
        setHospitalData(selectHospitalInfos, false);
    }

    /**
     * With isForce the list is replaced and scrolled to the top, as after a refresh. Otherwise the
     * page is appended, so 20 shown plus 10 new gives 30. A null or empty page adds nothing but
     * still refreshes the adapter.
     */
    public void setHospitalData(List<SelectHospitalInfo> selectHospitalInfos, boolean isForce) {
        if (isForce) {
            mSelectHospitals.clear();
        }
        if (selectHospitalInfos != null && selectHospitalInfos.size() > 0) {
            mSelectHospitals.addAll(selectHospitalInfos);
        }
        mSelectHospitalAdapter.setHospitalData(mSelectHospitals);
        mSelectHospitalAdapter.notifyDataSetChanged();
        if (isForce) {
            mLvHospitals.getRefreshableView().setSelection(0);
        }
    }

    public void setCityName(String cityName) {
        mTvSelectArea.setText(cityName);
    }

    public void setCityImage(int imageResId) {
        mIvSelectArea.setBackgroundResource(imageResId);
    }

    public void setSelectSort(String condition) {
        mTvSelectSort.setText(condition);
    }

    public void setSelectArea(String area) {
        mTvSelectArea.setText(area);
    }

    /**
     * Ends the load-more state. When result is true the list stays ready for another page;
     * otherwise loading finishes, with tab index 1 calling loadMoreOnFinish(false) and every other
     * tab the no-argument form.
     */
    public void setHasNext(int tabIndex, boolean result) {
        if (tabIndex == 1) {
            if (result) {
                mLvHospitals.getRefreshableView().loadMoreOnSuccessWithMore();
            } else {
                mLvHospitals.getRefreshableView().loadMoreOnFinish(false);
            }
        } else {
            if (result) {
                mLvHospitals.getRefreshableView().loadMoreOnSuccessWithMore();
            } else {
                mLvHospitals.getRefreshableView().loadMoreOnFinish();
            }
        }
    }


    public void setSelectHospitalListener(SelectHospitalListener selectHospitalListener) {
        this.mSelectHospitalListener = selectHospitalListener;
    }


    /**
     * Inflates the layout into this view and wires the list's auto load-more and pull-to-refresh
     * back to this class, which forwards both to the listener.
     */
    private void initView() {
        View view = inflate(mContext, R.layout.select_hospital_view, this);
        mLlSelectArea = (LinearLayout)view.findViewById(R.id.select_area_layout);
        mIvSelectArea = (ImageView)view.findViewById(R.id.select_area_iv);
        mTvSelectArea = (TextView)view.findViewById(R.id.select_area);
        mLlSelectSort = (LinearLayout) view.findViewById(R.id.select_sort_layout);
        mIvSelectSort = (ImageView)view.findViewById(R.id.select_sort_iv);
        mTvSelectSort = (TextView)view.findViewById(R.id.select_sort);
        mLvHospitals = (TMPullToRefreshListView) view.findViewById(R.id.select_hospital_list);
        mLvHospitals.getRefreshableView().enableAutoLoadMore(mContext, this);
        mLvHospitals.setOnRefreshListener(this);

        mSelectHospitalAdapter = new SelectHospitalAdapter(mContext);
        mLvHospitals.setAdapter(mSelectHospitalAdapter);

        mLvHospitals.setOnItemClickListener(this);
        mLlSelectArea.setOnClickListener(this);
        mLlSelectSort.setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only positions inside the loaded data are forwarded, and only when a listener is set.
        if (mSelectHospitals != null && mSelectHospitals.size() > position && mSelectHospitalListener != null) {
            mSelectHospitalListener.onItemClick(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The arrow switches to the open icon first; the picker's dismiss listener or a confirmed
        // choice switches it back. Without city data the host is asked to load it, instead of an
        // empty picker being opened.
        if (v.getId() == R.id.select_area_layout) {
            mIvSelectArea.setBackgroundResource(R.drawable.ddt_waimai_notice_less_arrow_icon);
            if (mSelectHospitalCityInfoList.size() > 0) {
                showSelectAreaPopWindow();
            } else {
                if (mSelectHospitalListener != null) {
                    mSelectHospitalListener.onClickArea();
                }
            }
        } else if (v.getId() == R.id.select_sort_layout) {
            // Same flow for the condition picker, keyed on whether condition data has been loaded.
            mIvSelectSort.setBackgroundResource(R.drawable.ddt_waimai_notice_less_arrow_icon);
            if (mSelectConditionInfoList.size() > 0) {
                showHospitalConditionsPopupWindow();
            } else {
                if (mSelectHospitalListener != null) {
                    mSelectHospitalListener.onClickCondition();
                }
            }
        }

    }

    @Override
    public void onLoadMore() {
        if (mSelectHospitalListener != null) {
            mSelectHospitalListener.onLoadMore();
        }
    }

    /**
     * Builds the left column from every city name and the right column from the areas of the city
     * at mCityId. It then opens the picker below the area button with the stored city and area
     * preselected. It needs a non-empty city list, and both callers check the size first.
     */
    private void showSelectAreaPopWindow(){
        List<String> twoLever = new ArrayList<>();
        for (int j = 0; j < mSelectHospitalCityInfoList.size(); j++) {
            twoLever.add(mSelectHospitalCityInfoList.get(j).getCityDesc());
        }
        List<String> oneLever = new ArrayList<>();
        List<SelectHospitalAreaInfo> selectHospitalAreaInfoList = mSelectHospitalCityInfoList.get(mCityId).getAreaInfoList();
        if (selectHospitalAreaInfoList != null) {
            for (int j = 0; j < selectHospitalAreaInfoList.size(); j++) {
                oneLever.add(selectHospitalAreaInfoList.get(j).getAreaDesc());
            }
        }
        final SelectPopupWindow selectPopupWindow = new SelectPopupWindow(mContext, twoLever, oneLever, mCityId, mAreaId);
        // Tapping a city only swaps the right column to that city's areas; nothing is stored until
        // an area is picked.
        selectPopupWindow.setTwoSelectClickListener(new SelectPopupWindow.TwoSelectClickListener() {
            @Override
            public void onTwoClick(String select, int id) {
                List<String> twoLever = new ArrayList<>();
                List<SelectHospitalAreaInfo> selectHospitalAreaInfoList = mSelectHospitalCityInfoList.get(id).getAreaInfoList();
                if (selectHospitalAreaInfoList != null) {
                    for (int j = 0; j < selectHospitalAreaInfoList.size(); j++) {
                        twoLever.add(selectHospitalAreaInfoList.get(j).getAreaDesc());
                    }
                }
                selectPopupWindow.setTwoList(twoLever);
            }

            @Override
            public void onTwoSelect(String select, int id, int id1) {
                // A confirmed pick stores both indexes so the next opening preselects them. It
                // also looks up the area code by the same indexes and reports it to the host.
                mTvSelectArea.setText(select);
                mCityId = id;
                mAreaId = id1;
                mAreaCode = mSelectHospitalCityInfoList.get(mCityId).getAreaInfoList().get(mAreaId).getAreaCode();
                mIvSelectArea.setBackgroundResource(R.drawable.ddt_waimai_notice_more_arrow_icon);
                if (mSelectHospitalListener != null) {
                    mSelectHospitalListener.selectCityArea(mAreaCode);
                }
            }
        });
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvSelectArea.setBackgroundResource(R.drawable.ddt_waimai_notice_more_arrow_icon);
            }
        });
        selectPopupWindow.showAsDropDown(mLlSelectArea);

    }

    private void showHospitalConditionsPopupWindow(){
        List<String> oneLever = new ArrayList<>();
        for (int j = 0; j < mSelectConditionInfoList.size(); j++) {
            oneLever.add(mSelectConditionInfoList.get(j).getSelectName());
        }
        // Opens the single-level picker with every condition name, highlighting the one equal to
        // mHospitalDesc.
        final SelectPopupWindow hospitalLeverPopWindow = new SelectPopupWindow(mContext, oneLever, mHospitalDesc);
        hospitalLeverPopWindow.setOneSelectClickListener(new SelectPopupWindow.OneSelectClickListener() {
            @Override
            public void onOneClick(String name, int position) {
                // The chosen name is kept for highlighting next time, shown on the sort button and
                // passed to the host.
                mHospitalDesc = name;
                mTvSelectSort.setText(mHospitalDesc);
                mIvSelectSort.setBackgroundResource(R.drawable.ddt_waimai_notice_more_arrow_icon);
                if (mSelectHospitalListener != null) {
                    mSelectHospitalListener.selectCondition(mHospitalDesc);
                }
            }
        });
        hospitalLeverPopWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mIvSelectSort.setBackgroundResource(R.drawable.ddt_waimai_notice_more_arrow_icon);
                    }
                });
        hospitalLeverPopWindow.showAsDropDown(mLlSelectSort);
    }




    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reloading is left to the host; its new first page replaces the list when passed to
        // setHospitalData with isForce.
        if (mSelectHospitalListener != null) {
            mSelectHospitalListener.onRefresh();
        }
    }
}
