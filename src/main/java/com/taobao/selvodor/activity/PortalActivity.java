/*
 * Home screen of an inspection app. It shows a scan button, an input-code button for user type "1"
 * only, the scan history for the current user type, and the current city. The city comes from
 * LocationManager, a city-picker event or the last saved home city. Scanning needs a known city,
 * so a missing city sends the user through location checks to the city picker first. Broadcast
 * receivers for connectivity, location results and logout are registered in onCreate and removed
 * in onDestroy. An EventBus subscription between onStart and onStop receives the city chosen
 * elsewhere, and list scrolling pins a history header and moves an up button.
 */
package com.taobao.selvodor.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.briretec.ahpermission.AhPermissionUtil;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.client.uitils.UIUtils;
import com.briretec.scan.BarcodeScanCallback;
import com.briretec.scan.BarcodeScanner;
import com.briretec.scan.ScanConfig;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.adapter.HomeListAdapter;
import com.taobao.selvodor.base.InBaseActivity;
import com.taobao.selvodor.business.out.RegionListItemCityData;
import com.taobao.selvodor.eventBus.PortalOptionEvent;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.location.data.DdtLocation;
import com.taobao.selvodor.model.ScanCodeHistoryItem;
import com.taobao.selvodor.utils.InspectionActivityManager;
import com.taobao.selvodor.utils.InspectionDataManager;
import com.taobao.selvodor.utils.RoutUtils;
import com.taobao.selvodor.utils.ScanUtils;
import com.taobao.selvodor.view.InspectionCustomDialog;
import com.taobao.selvodor.view.iconfont.IconFont;
import com.taobao.diandian.util.AHLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PortalActivity extends InBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Static, so it is shared by every instance. exitBy2Click sets it on the first back press, and
     * a Timer thread clears it 2000 ms later.
     */
    private static Boolean isExit = false;
    private ImageView mScanCodeBtn;
    private LinearLayout mInputCodeBtn;
    private IconFont mMyBtn;
    private ListView mListView;
    private HomeListAdapter mAdapter;
    /**
     * Backing list for mAdapter. refreshHistoryList clears and refills this same list instance
     * instead of assigning a new one, then notifies the adapter.
     */
    private List<ScanCodeHistoryItem> mListData = new ArrayList<>();
    private String mUserType;
    private View mHeaderView;
    private View mHistoryView;
    /**
     * Wraps mHeaderView so it can be added as a ListView header, which needs AbsListView layout
     * params.
     */
    private FrameLayout filterHeaderContainer;

    private View mEmptyView;
    private View mCommonFootView;
    /**
     * Empty string, not null, means no city is known. showSetLocationDialog and onStart test for
     * that with TextUtils.isEmpty.
     */
    private String mCityName;
    private String mCityCode;
    private InspectionCustomDialog mLocateDialog;
    private View mLocatingTv;
    private TextView mLocationTv;
    private ImageView mLocatingIcon;
    private Animation mAlphaAnimation;

    protected LocationManager mLocationManager;

    /**
     * Pinned container outside the list. onScroll adds mHistoryView to it while the list header is
     * scrolled away and empties it when the header is back at the top.
     */
    private FrameLayout mCommonFilterContainer;

    private View mUpIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemBarTransparent();
        setContentView(R.layout.selvodor_inspection_activity_home_layout);
        initData();
        initView();
        initAddress();
        initBroadcastReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the history every time the page returns to the foreground, so entries added on
        // other screens appear here.
        refreshHistoryList();
    }

    private void initData() {
        mUserType = InspectionDataManager.getInstance().getUserType();

        // A saved city only seeds the display. showAddress overwrites both fields as soon as a
        // real location arrives.
        RegionListItemCityData cityData = InspectionDataManager.getInstance().getHomeLastCity();
        if(cityData != null) {
            mCityName = cityData.label;
            mCityCode = cityData.value;
        } else {
            mCityName = "";
            mCityCode = "";
        }
    }

    private void initView() {
        RelativeLayout mActionBar = (RelativeLayout)findViewById(R.id.home_action_bar);
        // On KitKat and later, setSystemBarTransparent lets content draw under the status bar, so
        // the action bar is made taller by the status bar height to keep its contents below it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final RelativeLayout.LayoutParams ActionBarLayoutParams = (RelativeLayout.LayoutParams)mActionBar.getLayoutParams();
            ActionBarLayoutParams.height += UIUtils.getStatusBarHeight(this);
        }

        mMyBtn = (IconFont)findViewById(R.id.selvodor_inspection_home_my_btn);
        mLocatingIcon = (ImageView) findViewById(R.id.selvodor_inspection_home_locating_icon);
        mAlphaAnimation = AnimationUtils.loadAnimation(this, R.anim.selvodor_locate_loading);
        mAlphaAnimation.setInterpolator(new LinearInterpolator());
        // The locating icon animates and the "locating" layout stays visible until showAddress or
        // a city event hides it and shows mLocationTv.
        mLocatingIcon.startAnimation(mAlphaAnimation);
        mLocatingTv = findViewById(R.id.selvodor_inspection_home_locating_layout);
        mLocatingTv.setVisibility(View.VISIBLE);
        mLocationTv = (TextView) findViewById(R.id.selvodor_inspection_home_locate);
        mLocationTv.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.selvodor_inspection_home_listview);
        mMyBtn.setOnClickListener(this);
        mCommonFilterContainer = (FrameLayout)findViewById(R.id.selvodor_inspection_history_filter);

        initListView();
        initBottomView();
    }

    private void initBottomView() {
        mUpIcon = findViewById(R.id.selvodor_inspection_up);
        mUpIcon.setVisibility(View.VISIBLE);
        mUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });
    }

    private void initListView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mHeaderView = inflater.inflate(R.layout.selvodor_inspection_activity_home_listview_header, null);
        mHistoryView = inflater.inflate(R.layout.selvodor_inspection_activity_home_history_header, null);
        mScanCodeBtn = ((ImageView)mHeaderView.findViewById(R.id.selvodor_inspection_home_scan_btn));
        mInputCodeBtn = (LinearLayout)mHeaderView.findViewById(R.id.selvodor_inspection_home_input_btn);
        // Only user type "1" gets the manual code entry button. For other types it is hidden and
        // has no click listener.
        if("1".equals(mUserType)) {
            mInputCodeBtn.setOnClickListener(this);
            mInputCodeBtn.setVisibility(View.VISIBLE);
        } else {
            mInputCodeBtn.setVisibility(View.GONE);
        }

        mScanCodeBtn.setOnClickListener(this);
        filterHeaderContainer = new FrameLayout(this);
        filterHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
        filterHeaderContainer.addView(mHeaderView);

        mListView.addHeaderView(filterHeaderContainer);

        // One footer layout holds both the empty-state view and the common foot view.
        // refreshHistoryList toggles them by item count.
        View emptyLayout = inflater.inflate(R.layout.selvodor_inspection_activity_home_listview_empty, null);
        mEmptyView = emptyLayout.findViewById(R.id.selvodor_inspection_home_listview_empty_layout);
        mCommonFootView = emptyLayout.findViewById(R.id.selvodor_inspection_home_listView_foot_layout);
        mListView.addFooterView(emptyLayout);
        mAdapter = new HomeListAdapter(this, mListData, mUserType);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
    }

    private void refreshHistoryList() {
        // Types other than "1" and "3" leave newList null, so the current list contents are kept
        // unchanged.
        List<ScanCodeHistoryItem> newList = null;
        if ("1".equals(mUserType)){
            newList = InspectionDataManager.getInstance().getScanCodeHistory();
        } else if ("3".equals(mUserType)) {
            newList = InspectionDataManager.getInstance().getScanGoodsCodeHistory();
        }

        if(newList != null) {
            mListData.clear();
            mListData.addAll(newList);
        }

        // With 0 items the empty view shows. With 1 to 3 items neither footer part shows. With 4
        // or more items only the common foot view shows. For example, 5 history items hide the
        // empty view and show the foot.
        if(mListData.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mCommonFootView.setVisibility(View.GONE);
        } else if(mListData.size() > 3) {
            mEmptyView.setVisibility(View.GONE);
            mCommonFootView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mCommonFootView.setVisibility(View.GONE);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void initAddress() {
        // If a location is already cached it is shown directly. Otherwise a request is started,
        // unless one is already running. The listener is removed first so the same callback is
        // never registered twice.
        mLocationManager = LocationManager.getInstance();
        DdtLocation ddtLocation = mLocationManager.getLbsLocation();
        if(ddtLocation==null){
            if (!mLocationManager.getIsLocating()) {
                mLocationManager.removeLocationChangedListener(mLocationCallback);
                mLocationManager.updateLocation(mLocationCallback);
            }
        }else{
            showAddress(ddtLocation);
        }
	}

    /**
     * A null location means failure. The field keeps its previous city, or a tip if none is known,
     * and then the toast is shown. isEnabledLocation is called only for its side effect: it shows
     * the "location off" dialog when needed, and its result is ignored.
     */
    private void showAddress(DdtLocation ddtLocation) {
        if(ddtLocation == null){
            mLocatingTv.setVisibility(View.GONE);
            mLocationTv.setVisibility(View.VISIBLE);
            if("".equals(mCityName)) {
                mLocationTv.setText(R.string.selvodor_in_portal_location_tip);
            } else {
                // Names longer than 5 characters are cut to 5 plus "...". For example, "ABCDEFG"
                // becomes "ABCDE...". The same rule appears in the success branch and in
                // onEventMainThread.
                if(mCityName.length() > 5) {
                    mLocationTv.setText(mCityName.substring(0,5)+"...");
                } else {
                    mLocationTv.setText(mCityName);
                }
            }
            MessageUtils.showToast(R.string.selvodor_in_portal_location_fail_tip, Toast.LENGTH_SHORT);
            isEnabledLocation();
        }else{
            mCityName = ddtLocation.getCityName();
            mCityCode = ddtLocation.getCityId();
            if (mCityName.length() > 5) {
                mLocationTv.setText(mCityName.substring(0,5)+"...");
            } else {
                mLocationTv.setText(mCityName);
            }

            mLocatingTv.setVisibility(View.GONE);
            mLocationTv.setVisibility(View.VISIBLE);

            // A successful location is persisted as the home city with an empty key, so initData
            // can show it on the next launch.
            RegionListItemCityData newCity = new RegionListItemCityData();
            newCity.label = mCityName;
            newCity.value = mCityCode;
            newCity.key = "";
            InspectionDataManager.getInstance().saveHomeLastCity(newCity);
        }
    }

    private void initBroadcastReceiver() {
        // The location broadcast is only listened to for user type "3". The connectivity and
        // logout receivers are registered for everyone.
        if("3".equals(mUserType)) {
            LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).registerReceiver(mLocationReceiver
                    , new IntentFilter("LocationManager.ACTION_LOCATION"));
        }
        getActivity().registerReceiver(mNetChangeReceiver
                , new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //logout event
        IntentFilter intentFilter = new IntentFilter("com.briretec.inspection.logout");
        LocalBroadcastManager.getInstance(GlobalConfig.getApplication().getApplicationContext()).registerReceiver(mLoginReceiver, intentFilter);
    }

    /**
     * On logout, a new task with LoginSelectActivity replaces the whole back stack, and the shared
     * inspection data is reset afterwards.
     */
    BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.briretec.inspection.logout".equals(intent.getAction())) {
                Intent goIntent = new Intent(PortalActivity.this, LoginSelectActivity.class);
                goIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(goIntent);

                InspectionDataManager.reset();
            }
        }
    };
    private BroadcastReceiver mNetChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A connectivity change while no location is cached triggers a new request. In any
            // other case a cached location, if present, is shown again.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    && LocationManager.getInstance().getLbsLocation() == null) {
                mLocationManager.removeLocationChangedListener(mLocationCallback);
                mLocationManager.updateLocation(mLocationCallback);
            } else {
                if (LocationManager.getInstance().getLbsLocation() != null) {
                    DdtLocation ddtLocation = LocationManager.getInstance().getLbsLocation();
                    showAddress(ddtLocation);
                }
            }
        }
    };
    /**
     * Passed to LocationManager.updateLocation. Both outcomes end in showAddress, and a failed
     * update is shown as showAddress(null).
     */
    private final LocationManager.LocationChangedListener mLocationCallback = new LocationManager.LocationChangedListener() {
        @Override
        public void onLocationChanged(DdtLocation cur, DdtLocation pre) {
            showAddress(cur);
        }

        @Override
        public void onLocationUpdateFailed() {
            showAddress(null);
        }
    };

    private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("LocationManager.ACTION_LOCATION".equals(intent.getAction())) {
                // A missing success extra counts as failure and leads to showAddress(null).
                boolean success = intent.getBooleanExtra("LocationManager.ACTION_LOCATION.EXTRA.IS.SUCCESS", false);
                AHLog.Logi(TAG, "BroadcastReceiver:"+intent.getAction()+" success:"+success);
                if(success) {
                    DdtLocation ddtLocation = LocationManager.getInstance().getLbsLocation();
                    showAddress(ddtLocation);
                } else {
                    showAddress(null);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Scanning is not started directly. showSetLocationDialog first makes sure a city is
        // known.
        if (id == R.id.selvodor_inspection_home_scan_btn) {
            showSetLocationDialog();
        } else if (id == R.id.selvodor_inspection_home_input_btn) {
            Intent intent = new Intent();
            intent.putExtra("userType", mUserType);
            // The target is addressed by class name and receives the user type as the "userType"
            // extra.
            intent.setClassName(getApplicationContext().getPackageName(), "com.taobao.selvodor.activity.InputCodeActivity");
            startActivity(intent);
        } else if (id == R.id.selvodor_inspection_home_my_btn) {
            RoutUtils.switchPanel(this, ProfileActivity.class, null);
        } else if (id == R.id.selvodor_inspection_home_locate) {

            // The city picker is given the current city name and code, which may be empty strings.
            Bundle bundle = new Bundle();
            bundle.putString("city_name",mCityName);
            bundle.putString("city_code", mCityCode);
            RoutUtils.switchPanel(this, SelectCityListActivity.class, bundle);

        }
    }

    private void showSetLocationDialog() {
        // Without both a city name and a code, the user is routed through location checks to the
        // city picker. Scanning needs both fields, because they are passed to
        // ScanUtils.handleScanResult.
        if(TextUtils.isEmpty(mCityName)||TextUtils.isEmpty(mCityCode)){
            getLocationPermission();
        }else {

            //获取摄像头权限，摄像权限和存储权限
            AhPermissionUtil.buildPermissionTask(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {

                            // The page class name "def_Activity" is the only setting given to the
                            // scanner.
                            ScanConfig scanConfig = new ScanConfig.ConfigBuilder().setPageClassName("def_Activity").build();
                            BarcodeScanner.getInstance().startScan(PortalActivity.this, scanConfig, new BarcodeScanCallback() {
                                @Override
                                public void scanResult(MaScanResult maScanResult) {
                                    // A null result or empty text is reported as an unrecognised
                                    // code, and nothing more is done.
                                    if (maScanResult == null || TextUtils.isEmpty(maScanResult.text)) {
                                        MessageUtils.showToast("无法识别的二维码");
                                        return;
                                    }
                                    // ScanUtils.isHotPatchQrCode decides whether the code is
                                    // consumed there. Only when it returns false is the result
                                    // handled with the current user type and city.
                                    if (ScanUtils.isHotPatchQrCode(PortalActivity.this, maScanResult.text)) return;
                                    ScanUtils.handleScanResult(PortalActivity.this, maScanResult, mUserType, mCityCode, mCityName);
                                }

                                @Override
                                public void fail(int i, String s) {
                                    AHLog.Logw("ParserHelper", "scan result fail");
                                }
                            });
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    AHLog.Logw("ParserHelper", "Manifest.permission.CAMERA denied");
                    MessageUtils.showToast("请到设置中开启码上稽查的摄像头权限和存储权限");
                }
            }).execute();
        }
    }

    @Override
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                return true;
        }
        return handled;
    }

    /**
     * The first back press shows a toast and arms the flag. A second press within 2000 ms finishes
     * the activity. After that time the Timer resets the flag and the next press only shows the
     * toast again.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            MessageUtils.showToast(this.getString(R.string.selvodor_in_portal_inspection_exit_by_2_click));

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * Mirrors initBroadcastReceiver. The connectivity receiver goes through the activity, and the
     * other two go through LocalBroadcastManager.
     */
    private void unRegisterBroadcastReceivers() {
        if(mLocationReceiver != null) {
            LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).unregisterReceiver(mLocationReceiver);
        }
        if(mNetChangeReceiver != null) {
            getActivity().unregisterReceiver(mNetChangeReceiver);
        }
        if(mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).unregisterReceiver(mLoginReceiver);
        }
    }

    @Override
    public void onDestroy() {
        unRegisterBroadcastReceivers();
        // The listener is removed so that LocationManager no longer calls showAddress on this
        // destroyed activity.
        LocationManager.getInstance().removeLocationChangedListener(mLocationCallback);
        super.onDestroy();
    }

    private void setSystemBarTransparent() {
        // On Lollipop and later, the layout extends under a transparent status bar. On KitKat the
        // translucent status flag is used. initView adds the status bar height to the action bar
        // for both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21及以上，overlay模式，来实现沉浸式
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration delivers a PortalOptionEvent that was posted while another screen,
        // such as the city picker, was in front.
        EventBus.getDefault().registerSticky(this);
        // With a cached location there is nothing more to do. Otherwise, if no city is known, the
        // locating state is shown again and a new request is started.
        if (LocationManager.getInstance().getLbsLocation() != null) {
            return;
        }
        if (TextUtils.isEmpty(mCityName) || TextUtils.isEmpty(mCityCode)) {
            mLocatingIcon.setAnimation(mAlphaAnimation);
            mLocatingTv.setVisibility(View.VISIBLE);
            mLocationTv.setVisibility(View.GONE);
            mLocationManager.removeLocationChangedListener(mLocationCallback);
            mLocationManager.updateLocation(mLocationCallback);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The sticky event is removed first, so the next onStart does not deliver it again. Only
     * LOCATE_FROM_HOME changes the city, and its choice is shown and saved like a located city.
     */
    public void onEventMainThread(PortalOptionEvent event){

        EventBus.getDefault().removeStickyEvent(event);
        if(event != null) {
            if (event.mEventType == PortalOptionEvent.EventType.LOCATE_FROM_HOME) {
                RegionListItemCityData cityData = event.infoInData;
                mCityName = cityData.label;
                mCityCode = cityData.value;

                if (mCityName.length() > 5) {
                    mLocationTv.setText(mCityName.substring(0,5)+"...");
                } else {
                    mLocationTv.setText(mCityName);
                }

                mLocatingTv.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.VISIBLE);
                InspectionDataManager.getInstance().saveHomeLastCity(cityData);
            }
        }
    }

    private void getLocationPermission() {
        // Stops when isEnabledLocation returns false. In that case it may already have shown the
        // "location off" dialog, or another activity is in front.
        if (!isEnabledLocation()) return;
        //在sdk23以后要动态获得定位权限，然后再执行后面的代码
        AhPermissionUtil.buildPermissionTask(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("city_name", mCityName);
                        bundle.putString("city_code", mCityCode);
                        // Once location permission is granted, the user picks a city. The scan
                        // itself only starts after a later click, once a city is set.
                        RoutUtils.switchPanel(PortalActivity.this, SelectCityListActivity.class, bundle);
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                MessageUtils.showToast("扫码稽查需要您的位置信息,请在系统设置中,打开“定位服务”并允许“码上稽查”获取您的位置");
            }
        }).execute();
    }

    /**
     * 是否允许定位
     */
    public boolean isEnabledLocation() {

        // Returns false without any dialog when this activity is not the current one. Returns true
        // when the GPS or network provider is enabled, or when a location is already cached.
        // Otherwise it shows the dialog and returns false.
        if (!(InspectionActivityManager.getInstance().getCurrentActivity() instanceof PortalActivity))
            return false;
        android.location.LocationManager locationManager
                = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean ok = false;
        // An exception from isProviderEnabled is logged and treated as location being off.
        try {
            if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) || locationManager
                    .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                ok = true;
            }
        } catch (Exception e) {
            AHLog.Loge(TAG, "lm.isProviderEnabled exception:" + e);
        }

        DdtLocation ddtLocation = LocationManager.getInstance().getLbsLocation();
        if (ok || ddtLocation != null) {
            return true;
        }
        // The dialog is built once and reused, and it is shown again only if it is not already
        // showing. "Open" leads to the system location settings, and "Cancel" leads to the city
        // picker.
        if (mLocateDialog == null) {
            InspectionCustomDialog.Builder builder = new InspectionCustomDialog.Builder(PortalActivity.this);
            builder.setTitle("定位服务未开启");
            builder.setMessage("扫码稽查需要您的位置信息,请在系统设置中,打开“定位服务”并允许“码上稽查”获取您的位置。");
            builder.setRightButton("去开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("city_name", mCityName);
                    bundle.putString("city_code", mCityCode);
                    RoutUtils.switchPanel(PortalActivity.this, SelectCityListActivity.class, bundle);
                }
            });
            mLocateDialog = builder.create();
            mLocateDialog.show();
        } else {
            if (!mLocateDialog.isShowing()) {
                mLocateDialog.show();
            }
        }
        return false;
    }

    @Override
    public String getPageName() {
        return "Page_Selvodor_MSFX_Home";
    }

    /**
     * First visible position from the previous onScroll call. onScroll compares it with the new
     * value to detect the header leaving or returning.
     */
    private int lastFirstVisibleItem;
    /**
     * -1 means the up icon's resting y has not been captured yet.
     */
    private float originalY = -1;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (mUpIcon != null) {
            if (originalY == -1) {
                // Before layout, getY returns 0, so capturing waits for a non-zero value. That
                // value then stays as the resting position.
                if (mUpIcon.getY() != 0) {
                    originalY = mUpIcon.getY();
                }
            }
        }
        // Position 0 is the header container. Any value above 0 means the header has scrolled
        // away, so the history header is pinned. The child count check keeps it from being added
        // twice.
        if(firstVisibleItem > 0) {
            if(mCommonFilterContainer.getChildCount() <= 0) {
                mCommonFilterContainer.addView(mHistoryView);
            }
        } else {
            if(mCommonFilterContainer.getChildCount() > 0) {
                mCommonFilterContainer.removeAllViews();
            }
        }

        if (mUpIcon != null) {
            // Only the exact 0 to 1 and 1 to 0 changes animate. The icon moves up by
            // UIUtils.dip2px(53) pixels over 300 ms, or back to originalY. For example, with
            // originalY 1800 and dip2px returning 159, it moves to 1641.
            if (lastFirstVisibleItem == 0 && firstVisibleItem == 1) {
                mUpIcon.clearAnimation();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mUpIcon, "y", mUpIcon.getY(),
                        originalY - UIUtils.dip2px(getActivity(), 53));
                objectAnimator.setDuration(300);
                objectAnimator.start();
            } else if (lastFirstVisibleItem == 1 && firstVisibleItem == 0) {
                mUpIcon.clearAnimation();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mUpIcon, "y", mUpIcon.getY(), originalY);
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }
        }

        // Saved after both checks so the next call compares against this position.
        lastFirstVisibleItem = firstVisibleItem;
    }
}
