/*
 * Runs a city picker screen: a sectioned city list with a locate row, an optional history row and
 * region sections, plus a letter sidebar and a floating overlay that names the current section.
 * onCreate chooses between a remote region request and a cached file. The cache is read on a
 * worker thread and posted through EventBus back to onEventMainThread, and a successful request is
 * saved to that same cache. Both paths end in showData, which rebuilds the lists and section index
 * and creates the adapter on first use. Location state lives in mCurCityData, which initAddress,
 * both broadcast receivers and the adapter share. Choosing a city saves it to history, posts a
 * sticky PortalOptionEvent and finishes.
 */
package com.taobao.selvodor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.adapter.CityListAdapter;
import com.taobao.selvodor.base.InBaseActivity;
import com.taobao.selvodor.business.DrugDetailBusiness;
import com.taobao.selvodor.business.out.RegionListItemCityData;
import com.taobao.selvodor.business.out.RegionListItemOutData;
import com.taobao.selvodor.business.out.RegionListOutData;
import com.taobao.selvodor.eventBus.PortalOptionEvent;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.location.data.DdtLocation;
import com.taobao.selvodor.utils.HomeDataStorage;
import com.taobao.selvodor.utils.InspectionDataManager;
import com.taobao.selvodor.view.InspectionCustomDialog;
import com.taobao.selvodor.view.LetterListView;
import com.taobao.android.task.Coordinator;
import com.taobao.diandian.util.AHLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Routed under "/portal/locate". The activity itself implements the scroll, city click, locate
 * click and remote business callbacks, so it passes `this` to the list, the adapter and the
 * business object.
 */
@Route(path = "/portal/locate")
public class SelectCityListActivity extends InBaseActivity implements
        OnScrollListener, CityListAdapter.OnCityItemClickListener,
        CityListAdapter.OnLocateItemClickListener, IRemoteBusinessRequestListener {
    /**
     * Null until the first region data arrives, which is why every path that updates the locate
     * row checks it first.
     */
    protected CityListAdapter mCityListAdapter;

    private TextView mOverlay;
    private ListView mTotalCityLv;
    private LetterListView mLettersLv;

    private Handler mHandler;
    private OverlayThread mOverlayThread;

    /**
     * Maps a section label, as returned by getAlpha, to the first list position of that section.
     * It is rebuilt by initTotalCityList.
     */
    private HashMap<String, Integer> mAlphaIndexer;
    /**
     * Set by initOverlay. onScroll ignores scroll events until the overlay exists.
     */
    private boolean mReady = false;
    /**
     * True only while the user drags or flings. The letter sidebar clears it so that scrolls
     * caused by setSelection do not rewrite the overlay text.
     */
    private boolean mIsScroll = false;
    private DrugDetailBusiness mBusiness;
    private boolean mFromScan;

    private List<RegionListItemCityData> mHistoryCityList;
    protected List<RegionListItemCityData> mHotCityList = new ArrayList<RegionListItemCityData>();
    protected List<RegionListItemCityData> mTotalCityList = new ArrayList<RegionListItemCityData>();
    /**
     * Passed to the adapter as the locate row's data, then changed in place by several paths and
     * handed back through setLocateInfo.
     */
    protected RegionListItemCityData mCurCityData = new RegionListItemCityData();
    private InspectionCustomDialog mLocateDialog;
    /**
     * Set when the user asks to relocate or opens location settings. While it is set, a failed
     * location broadcast shows the settings dialog, and onResume retries once.
     */
    private boolean mRelocate;
    private String mCityCode;
    private String mLocationCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selvodor_inspection_select_city_activity);
        initData();
        initView();
        registerReceiver();
        // initBusiness must run before getAddressData, because requestData uses mBusiness.
        initBusiness();
        // Registered before getAddressData so that the cache result posted from the worker thread
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        getAddressData();
        initAddress();
    }

    /**
     * With no known location, marks the locate row and starts an update unless one is already
     * running. The result comes back through mLocationReceiver.
     */
    private void initAddress(){
        DdtLocation location = LocationManager.getInstance().getLbsLocation();
        if(location == null){
            showAddress(null);
            if(!LocationManager.getInstance().getIsLocating()) {
                LocationManager.getInstance().updateLocation(null);
            }
        }else {
            showAddress(location);
        }
    }

    /**
     * Covers three states: locating (only the flag changes and any old label is kept), idle with
     * no location (label and value cleared), and located (city, id, province, county and
     * coordinates copied in).
     */
    private void showAddress(DdtLocation location){

        if(location == null){
            if(LocationManager.getInstance().getIsLocating()){
                mCurCityData.locating = true;
                if(mCityListAdapter != null){
                    mCityListAdapter.setLocateInfo(mCurCityData);
                }
            }else{
                mCurCityData.label = "";
                mCurCityData.value = "";
                mCurCityData.locating = false;
                if(mCityListAdapter != null){
                    mCityListAdapter.setLocateInfo(mCurCityData);
                }
            }

        }else {
            mLocationCity = location.getCityName();
            mCityCode = location.getCityId();

            mCurCityData.label = mLocationCity;
            mCurCityData.value = mCityCode;
            mCurCityData.locating = false;

            mCurCityData.provName = location.getProvName();
            mCurCityData.countyName = location.getCountyName();
            // Coordinates are stored as text through String.valueOf, so a latitude of 30.5 becomes
            // "30.5".
            mCurCityData.longitude = String.valueOf(location.getLongitude());
            mCurCityData.latitude = String.valueOf(location.getLatitude());

            if (mCityListAdapter != null) {
                mCityListAdapter.setLocateInfo(mCurCityData);
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFromScan = intent.getBooleanExtra("fromScan", false);
        }
        // Read once at creation. initTotalCityList later rewrites the keys of these same objects.
        mHistoryCityList = InspectionDataManager.getInstance().getCityHistory();
    }

    private void initView() {
        showActionBar(getString(R.string.selvodor_in_portal_select_locate_city));
        mTotalCityLv = (ListView) findViewById(R.id.total_city_lv);
        mLettersLv = (LetterListView) findViewById(R.id.total_city_letters_lv);
        // The sidebar shows its history entry only when history exists. This matches
        // initTotalCityList, which adds the history header under the same condition.
        if (mHistoryCityList != null && mHistoryCityList.size() > 0) {
            mLettersLv.setDisplayHistoryData(true);
        }else{
            mLettersLv.setDisplayHistoryData(false);
        }
        mHandler = new Handler();
        mOverlayThread = new OverlayThread();
    }


    /**
     * Runs on every data load. The lists are rebuilt each time, but the adapter is created and
     * wired only once and keeps the same list objects that initTotalCityList clears and refills.
     */
    private void initData(RegionListOutData regionListOutData) {
        initTotalCityList(regionListOutData);
        if (null == mCityListAdapter) {
            mCityListAdapter = new CityListAdapter(SelectCityListActivity.this,
                    mCurCityData, mTotalCityList, mHotCityList);
            mCityListAdapter.setOnCityItemClickListener(this);
            mCityListAdapter.setOnLocateItemClickListener(this);
            mTotalCityLv.setAdapter(mCityListAdapter);
            mTotalCityLv.setOnScrollListener(this);
        }
        // The letter listener and the overlay setup run on every call. initOverlay adds its window
        // only once.
        mLettersLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
        initOverlay();
    }

    private void initBusiness() {
        mBusiness = new DrugDetailBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    private void requestData() {
        showLoading();
        // The reply arrives in onSuccess or onError, and both of them dismiss the loading view.
        mBusiness.requestRegionList(3);
    }

    /**
     * On a connectivity change with no known location, this starts a location update and stops.
     * Otherwise it copies only the city name and id into the locate row, not the province, county
     * or coordinates.
     */
    private BroadcastReceiver mNetChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (LocationManager.getInstance().getLbsLocation() == null) {
                    LocationManager.getInstance().updateLocation(null);
                    return;
                }
            }
            //网络定位状态切换
            if (LocationManager.getInstance().getLbsLocation() != null) {
                DdtLocation location = LocationManager.getInstance().getLbsLocation();
                mLocationCity = location.getCityName();
                mCityCode = location.getCityId();
                mCurCityData.label = mLocationCity;
                mCurCityData.value = mCityCode;
                mCurCityData.locating = false;
                if (mCityListAdapter != null) {
                    mCityListAdapter.setLocateInfo(mCurCityData);
                }
            }
        }
    };

    /**
     * The location receiver uses the application's LocalBroadcastManager and the network receiver
     * uses the activity. unRegisterBroadcastReceivers undoes both.
     */
    private void registerReceiver() {
        LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).registerReceiver(mLocationReceiver, new IntentFilter("LocationManager.ACTION_LOCATION"));
        getActivity().registerReceiver(mNetChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 初始化总的列表
     */
    public void initTotalCityList(RegionListOutData regionListOutData) {
        // Cleared first so that a second load does not duplicate rows in the lists the adapter
        // already holds.
        mHotCityList.clear();
        mTotalCityList.clear();

        //添加定位Item
        RegionListItemCityData locateItem = new RegionListItemCityData();
        // Locate header row. getAlpha maps its key "0" to the locate label, so the sidebar can
        // jump to it.
        locateItem.label = "定位";
        locateItem.key = "0";
        locateItem.value = "";
        mTotalCityList.add(locateItem);

        //添加历史，有历史记录才添加
        if (mHistoryCityList != null && mHistoryCityList.size() > 0) {
            //添加历史Item
            RegionListItemCityData historyItem = new RegionListItemCityData();
            historyItem.label = "历史";
            historyItem.key = "1";
            historyItem.value = "";
            mTotalCityList.add(historyItem);
            //历史城市的key值都设为"历史"
            for (int i = 0; i < mHistoryCityList.size(); i++) {
                // History cities go into the hot list, not the total list. Their key is set to the
                // same text that getAlpha returns for the history header key "1".
                mHistoryCityList.get(i).key = "历史";
            }
            //历史记录中的城市放入热门中
            mHotCityList.addAll(mHistoryCityList);

        }

        List<RegionListItemOutData> regionListItemOutData = regionListOutData.result;
        // Region sections are appended in order, and each section contributes its slist of cities.
        for (int i = 0; i < regionListItemOutData.size(); i++) {
            List<RegionListItemCityData> list = regionListItemOutData.get(i).slist;
            mTotalCityList.addAll(list);
        }
        // Records the index wherever a key differs from the previous one. For keys
        // ["0","1","A","A","B"] this gives {locate:0, history:1, A:2, B:4}. If a key shows up
        // again later, put overwrites its earlier start.
        mAlphaIndexer = new HashMap<>();
        for (int i = 0; i < mTotalCityList.size(); i++) {
            String Key = mTotalCityList.get(i).key;
            // The blank sentinel makes sure the first row is always indexed.
            String priKey = " ";
            if ((i - 1) >= 0) {
                priKey = mTotalCityList.get(i - 1).key;
            }
            if (!priKey.equals(Key)) {
                String k = getAlpha(Key);
                mAlphaIndexer.put(k, i);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                || scrollState == SCROLL_STATE_FLING) {
            mIsScroll = true;
        } else {
            mIsScroll = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Scrolls not started by the user, such as setSelection from the sidebar, do not touch the
        // overlay.
        if (!mIsScroll) {
            return;
        }
        if (mReady) {
            // firstVisibleItem is used directly as an index into mTotalCityList.
            String key = mTotalCityList.get(firstVisibleItem).key;
            String text = getAlpha(key);
            if (mOverlay != null) {
                mOverlay.setText(text);
                mOverlay.setVisibility(View.VISIBLE);
            }
            // Removing the pending hide before posting again means the overlay disappears 700 ms
            // after the last scroll event, not the first.
            mHandler.removeCallbacks(mOverlayThread);
            mHandler.postDelayed(mOverlayThread, 700);
        }
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object o, int i, MtopResponse mtopResponse) {
        dismissLoading();
        hideAllExceptionView();
        showErrorView(mtopResponse.getRetMsg());
        // Besides the error view, a toast is shown only when the int argument equals 2.
        if (i == 2) {
            MessageUtils.showToast(mtopResponse.getRetMsg());
        }
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object o, int i, Object objs) {
        dismissLoading();
        hideAllExceptionView();
        if (objs != null) {
            RegionListOutData regionListOutData = (RegionListOutData) objs;
            if (regionListOutData.result != null &&
                    regionListOutData.result.size() > 0) {
                saveCache(regionListOutData);
                showData(regionListOutData);
                return;
            }
        }
        showEmptyView();

    }

    private void saveCache(RegionListOutData data) {
        // Uses the same file name as loadCache, so the next cache load reads this result.
        String fileName = HomeDataStorage.refreshFileName();
        AHLog.Logd(TAG, "saveCache:" + fileName);
        HomeDataStorage.saveObject(fileName, data);
    }

    /**
     * The flag from InspectionDataManager picks the network or the cache. A cache miss still falls
     * back to the network through onEventMainThread.
     */
    private void getAddressData() {
        boolean needRefresh = InspectionDataManager.getInstance().getNeedNewUserAddress();
        if(needRefresh){
            requestData();
        }else {
            loadCache();
        }
    }

    /**
     * The file is read on a Coordinator thread. Only an object that was actually read gets hasData
     * set to true.
     */
    private void loadCache() {
        AHLog.Logd(TAG, "load cache start");
        showLoading();
        // 线程池执行线程
        Coordinator.execute(new Runnable() {
            public void run() {
                String fileName = HomeDataStorage.refreshFileName();
                AHLog.Logd(TAG, "loadCache: " + fileName);
                RegionListOutData regionListOutData = (RegionListOutData) HomeDataStorage.readObject(fileName);
                if (regionListOutData == null) {
                    regionListOutData = new RegionListOutData();
                }else {
                    regionListOutData.hasData = true;
                }
                // EventBus发送事件, 到主线程里面刷新数据
                EventBus.getDefault().post(regionListOutData);
            }
        });
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted RegionListOutData.
     */
    public void onEventMainThread(RegionListOutData regionListOutData){
        if(regionListOutData.hasData){
            showData(regionListOutData);
        }else {
            requestData();
        }
    }

    /**
     * initAddress runs again so the adapter, which may have just been created, receives the
     * current locate state.
     */
    private void showData(RegionListOutData regionListOutData){
        dismissLoading();
        initData(regionListOutData);
        initAddress();
    }

    @Override
    public void onLocateItemClick(RegionListItemCityData cityData) {
        // Tapping the locate row does something only when no location is known. It then sets
        // mRelocate so that a failure brings up the settings dialog.
        if (LocationManager.getInstance().getLbsLocation() == null) {
            mRelocate = true;
            LocationManager.getInstance().updateLocation(null);
        }
    }

    @Override
    public void onCityItemClick(RegionListItemCityData cityData) {
        confirmSelectCity(cityData);
    }

    /**
     * 获取Alpha值
     */
    private String getAlpha(String key) {
        // Header keys "0" and "1" become display labels, and any other key, such as "B", is
        // returned unchanged.
        if (key.equals("0")) {
            return "定位";
        } else if (key.equals("1")) {
            return "历史";
        } else {
            return key;
        }
    }

    /**
     * 初始化浮动Item
     */
    private void initOverlay() {
        mReady = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        if (mOverlay == null) {
            mOverlay = (TextView) inflater.inflate(
                    R.layout.city_move_overlay, null);
            mOverlay.setVisibility(View.INVISIBLE);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(mOverlay, lp);
        }
    }

    private class LetterListViewListener implements
            LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Cleared so that the onScroll caused by setSelection below returns early.
            mIsScroll = false;
            // Letters with no index entry are ignored, for example the history letter when no
            // history exists.
            if (mAlphaIndexer != null && mAlphaIndexer.get(s) != null) {
                int position = mAlphaIndexer.get(s);
                mTotalCityLv.setSelection(position);
                mOverlay.setText(s);
                mOverlay.setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(mOverlayThread);
                mHandler.postDelayed(mOverlayThread, 700);
            }
        }
    }

    /**
     * Posted on the main-thread Handler, not run on a separate thread. It hides the overlay with
     * GONE.
     */
    class OverlayThread implements Runnable {
        @Override
        public void run() {
            if (mOverlay != null) {
                mOverlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The overlay window is removed before finish. The event is posted as sticky so a subscriber
     * that registers later still receives it.
     */
    private void confirmSelectCity(RegionListItemCityData infoInData) {
        windowManagerRemoveView();
        PortalOptionEvent mEvent = new PortalOptionEvent();
        mEvent.infoInData = infoInData;
        if (mFromScan) {
            mEvent.mEventType = PortalOptionEvent.EventType.LOCATE_FROM_SCAN;
        } else {
            mEvent.mEventType = PortalOptionEvent.EventType.LOCATE_FROM_HOME;
        }
        InspectionDataManager.getInstance().saveHistoryCity(infoInData);
        EventBus.getDefault().postSticky(mEvent);
        finish();
    }

    private void windowManagerRemoveView() {
        // Setting mOverlay to null lets confirmSelectCity and then onDestroy both call this
        // without removing the view twice.
        if (mOverlay != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(mOverlay);
            mOverlay = null;
        }
    }


    @Override
    public void onDestroy() {
        if (mBusiness != null) {
            // The listener is detached before destroy so no late reply reaches this activity.
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness.destroy();
            mBusiness = null;
        }
        // Pending hide callbacks are removed before the handler is dropped.
        if (mHandler != null) {
            mHandler.removeCallbacks(mOverlayThread);
            mOverlayThread = null;
            mHandler = null;
        }
        windowManagerRemoveView();
        if (mLocateDialog != null && mLocateDialog.isShowing()) {
            mLocateDialog.dismiss();
        }
        unRegisterBroadcastReceivers();
        // 清空EventBus中保存的事件
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void unRegisterBroadcastReceivers(){
        LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).unregisterReceiver(mLocationReceiver);
        getActivity().unregisterReceiver(mNetChangeReceiver);
    }

    /**
     * Treats location as enabled if either GPS or the network provider is on, and an exception
     * counts as disabled. It returns false and shows the dialog only when location is disabled and
     * no location is known. The dialog is built once and shown again on later calls.
     */
    private boolean isEnabledLocation() {
        android.location.LocationManager lm = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        try {
            enabled = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            AHLog.Loge(TAG, "lm.isProviderEnabled exception:" + e);
        }
        DdtLocation location = LocationManager.getInstance().getLbsLocation();
        if (!enabled && location == null) {
            if (mLocateDialog == null) {
                InspectionCustomDialog.Builder builder = new InspectionCustomDialog.Builder(this);
                builder.setTitle("定位服务未开启");
                builder.setMessage("扫码稽查需要您的位置信息,请在系统设置中,打开“定位服务”并允许“码上稽查”获取您的位置。");
                builder.setRightButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set so that onResume retries location after the user returns from system
                        // settings.
                        mRelocate = true;
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling clears the relocate request, so later failures stay silent.
                        mRelocate = false;
                        dialog.dismiss();
                    }
                });
                mLocateDialog = builder.create();
                mLocateDialog.show();
            } else if (!mLocateDialog.isShowing()) {
                mLocateDialog.show();
            }
            return false;
        }
        return true;
    }

    private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("LocationManager.ACTION_LOCATION".equals(intent.getAction())) {
                // A missing extra counts as a failure.
                boolean success = intent.getBooleanExtra("LocationManager.ACTION_LOCATION.EXTRA.IS.SUCCESS", false);
                AHLog.Logi(TAG, "BroadcastReceiver:" + intent.getAction() + " success:" + success);
                // 更新城市列表
                if (success) {
                    DdtLocation location = LocationManager.getInstance().getLbsLocation();
                    mLocationCity = location.getCityName();
                    mCityCode = location.getCityId();
                    mCurCityData.label = mLocationCity;
                    mCurCityData.value = mCityCode;
                    mCurCityData.locating = false;
                    if (mCityListAdapter != null) {
                        mCityListAdapter.setLocateInfo(mCurCityData);
                    }
                } else {
                    // On failure the locate row is cleared rather than left in the locating state.
                    mCurCityData.label = "";
                    mCurCityData.value = "";
                    mCurCityData.locating = false;
                    if(mCityListAdapter != null) {
                        mCityListAdapter.setLocateInfo(mCurCityData);
                    }

                    // The settings dialog appears only after a relocation the user asked for, not
                    // after automatic updates.
                    if(mRelocate) {
                        isEnabledLocation();
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // mRelocate is cleared before the retry, so if this retry fails the dialog does not open
        // again. It stays false on first start, so nothing happens then.
        if (mRelocate) {
            if (LocationManager.getInstance().getLbsLocation() == null) {
                mRelocate = false;
                LocationManager.getInstance().updateLocation(null);
            }
        }
    }
}
