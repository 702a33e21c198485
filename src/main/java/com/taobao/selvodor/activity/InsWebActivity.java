/*
 * Hosts a web page inside the browser activity and gives it a JavaScript bridge object,
 * "AKInspection", whose execute method dispatches page requests for navigation, status bar height,
 * scanning, user info, location and logout. When launched with the portal flag, it also requests a
 * device location if none is cached and listens for local location and logout broadcasts. On a
 * successful location result, or when a sticky home-page city event arrives, it pushes location
 * JSON to the page as a "locationUpdate" event. The web view field is filled on the first
 * onResume, and every method that fires events or reads the page URL uses that field.
 */
package com.taobao.selvodor.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briretec.ahpermission.AhPermissionUtil;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.client.uitils.UIUtils;
import com.briretec.router.core.AHRouter;
import com.briretec.scan.BarcodeScanCallback;
import com.briretec.scan.BarcodeScanner;
import com.briretec.scan.ScanConfig;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.out.RegionListItemCityData;
import com.taobao.selvodor.eventBus.PortalOptionEvent;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.location.data.DdtLocation;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.utils.InspectionDataManager;
import com.taobao.selvodor.utils.JKOrangeUrlUtil;
import com.taobao.selvodor.utils.ScanUtils;
import com.taobao.selvodor.webview.BrowserActivity;
import com.uc.alijkwebview.taobao.webview.UrlUtils;
import com.taobao.diandian.util.AHLog;

import de.greenrobot.event.EventBus;

/**
 * Registers this activity under the router path "/portal/webPage", so it can be opened by path as
 * well as by an explicit intent.
 */
@Route(path = "/portal/webPage")
public class InsWebActivity extends BrowserActivity {

    /**
     * Config key for the portal URL; getPortalIntent and getUserInfo both read it, so the host
     * check compares against the same address the portal was opened with.
     */
    private static final String ORANGE_PORTAL_URL_KEY = "portal_url";
    /**
     * Only getPortalIntent sets this extra to true; onCreate, onDestroy and onEventMainThread all
     * branch on the resulting flag, so receiver registration and unregistration stay paired.
     */
    private static final String KEY_IS_PORTAL_PAGE = "isPortalPage";

    /**
     * The six selection fields are filled only from a home-page city event; while city name and
     * code are both empty, getLocationJsonString falls back to other sources.
     */
    private String selectCityCode;
    private String selectCityName;
    private String selectProvName;
    private String selectCountyName;
    private String selectLongitude;
    private String selectLatitude;

    private LocationManager mLocationManager;
    /**
     * Obtained from the browser fragment in the first onResume and null before then.
     */
    private WVUCWebView mWebView;
    private boolean isPortalPage;

    /**
     * Uses the application as context, so it can be built without an activity at hand; the URL is
     * read from config each time the intent is built.
     */
    public static Intent getPortalIntent() {
        Intent intent = new Intent();
        intent.setClass(GlobalConfig.getApplication(), InsWebActivity.class);
        intent.putExtra(KEY_IS_PORTAL_PAGE, true);
        intent.putExtra("url", JKOrangeUrlUtil.getInstance().getUrl(ORANGE_PORTAL_URL_KEY));
        return intent;
    }

    // 广播监听，登出后跳到登录页
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // NEW_TASK with CLEAR_TASK clears every activity in the task, including this one, so
            // the login screen is left alone; cached inspection data is reset afterwards.
            if ("com.briretec.inspection.logout".equals(intent.getAction())) {

                Intent loginIntent = new Intent(InsWebActivity.this, LoginSelectActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
                InspectionDataManager.reset();
            }
        }
    };
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a successful result pushes location to the page; a failure is just logged.
            if ("LocationManager.ACTION_LOCATION".equals(intent.getAction())) {
                boolean success = intent.getBooleanExtra("LocationManager.ACTION_LOCATION.EXTRA.IS.SUCCESS", false);

                AHLog.Logi(TAG, "BroadcastReceiver:" + intent.getAction() + " success:" + success);
                if (success) {
                    fireLocationUpdateEvent();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBarRight();
        isPortalPage = getIntent().getBooleanExtra(KEY_IS_PORTAL_PAGE, false);
        // Non-portal pages skip the location request and the receivers entirely.
        if (isPortalPage) {
            initAddress();
            initBroadcastReceiver();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check makes the setup run once per instance, although onResume runs on every
        // return to the screen; a text zoom of 100 keeps page text at its CSS size whatever the
        // system font scale.
        if (mWebView == null) {
            mWebView = getBrowserFragment().getWebView();
            mWebView.getSettings().setTextZoom(100);
            InspectionJsBridge inspectionJsBridge = new InspectionJsBridge();
            if (mWebView != null)
                mWebView.addJsObject("AKInspection", inspectionJsBridge);
        }
    }

    /**
     * 初始化地址
     */
    private void initAddress() {
        mLocationManager = LocationManager.getInstance();
        // A location is requested only when none is cached and none is already in progress, so
        // reopening the portal does not stack requests; the null callback means the result arrives
        // only through the location broadcast.
        if (mLocationManager.getLbsLocation() == null && !mLocationManager.getIsLocating()) {
            mLocationManager.updateLocation(null);
        }
    }

    /**
     * Both receivers use LocalBroadcastManager, so only broadcasts sent through it inside this app
     * process reach them.
     */
    private void initBroadcastReceiver() {
        /** 定位结果回调 */
        LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).registerReceiver(
                locationReceiver,
                new IntentFilter("LocationManager.ACTION_LOCATION"));
        /** 用户登出结果回调 */
        IntentFilter intentFilter = new IntentFilter("com.briretec.inspection.logout");
        LocalBroadcastManager.getInstance(GlobalConfig.getApplication().getApplicationContext()).registerReceiver(
                loginReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Unregisters under the same flag that guarded registration in onCreate, before the
        // superclass teardown.
        if (isPortalPage) {
            // 销毁定位BroadcastReceiver
            if (locationReceiver != null) {
                LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).unregisterReceiver(
                        locationReceiver);
            }
            if (loginReceiver != null) {
                LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).unregisterReceiver(
                        loginReceiver);
            }
        }

        super.onDestroy();

    }

    /**
     * EventBus calls methods with this name on the main thread for each PortalOptionEvent posted
     * to a registered subscriber.
     */
    public void onEventMainThread(PortalOptionEvent event) {
        if (!isPortalPage) {
            return;
        }
        // Removing the sticky copy stops the same selection from being delivered again to a later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(event);

        /**
         * 解析事件,根据EventType类型区分处理
         */
        if (event != null) {
            // Only LOCATE_FROM_HOME is handled; the six chosen fields replace the current
            // selection, are pushed to the page, and are then saved.
            if (event.mEventType == PortalOptionEvent.EventType.LOCATE_FROM_HOME) {
                RegionListItemCityData infoInData = event.infoInData;
                this.selectCityName = infoInData.label;
                this.selectCityCode = infoInData.value;
                this.selectProvName = infoInData.provName;
                this.selectCountyName = infoInData.countyName;
                this.selectLongitude = infoInData.longitude;
                this.selectLatitude = infoInData.latitude;

                fireLocationUpdateEvent();

                // 保存到preference里
                InspectionDataManager.getInstance().saveHomeLastCity(infoInData);
            }
        }
    }

    /**
     * ****************************** JSBridge 操作 *****************************
     */
    class InspectionJsBridge extends WVApiPlugin {

        /**
         * Params are parsed with fastjson, and a parse failure leaves paramMap null; only openUrl
         * reads it. Returning true marks the action as handled, and unknown actions return false.
         * Scan, openUrl and logOut answer no callback, and scan results reach the page through the
         * scanSuccess and scanFail events instead.
         */
        @Override
        public boolean execute(String action, String params, WVCallBackContext callback) {
            JSONObject paramMap;
            try {
                paramMap = JSON.parseObject(params);
            } catch (Exception e) {
                paramMap = null;
                AHLog.Loge(TAG, "parse params error: " + e.getMessage());
            }
            switch (action) {
                case "openUrl":
                    // 跳转页面
                    if (paramMap != null && !TextUtils.isEmpty(paramMap.getString("url"))) {
                        AHRouter.open(InsWebActivity.this, paramMap.getString("url"));
                    }
                    return true;
                case "getStatusBarHeight":
                    // 获取状态栏高度
                    JSONObject callbackMap = new JSONObject();
                    // On API levels below 21 the height reported to the page is always 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        callbackMap.put("height", UIUtils.getStatusBarHeight(InsWebActivity.this));
                    } else {
                        callbackMap.put("height", 0);
                    }
                    callback.success(callbackMap.toString());
                    return true;
                case "scan":
                    // 扫描
                    scan();
                    return true;
                case "getUserInfo":
                    // 获取用户信息
                    getUserInfo(callback);
                    return true;
                case "getLocation":
                    // 获取本地位置
                    callback.success(getLocationJsonString());
                    return true;
                case "logOut":
                    //退出登录
                    LoginManager.getInstance().logout();
                    return true;
            }
            return false;
        }
    }

    /**
     * After the host check, the stored user info string is parsed and the login token is added
     * under "drugsessionid". For example, a page on host A with the portal configured on host B
     * gets an error. If the stored string is empty, or parsing fails before the object is built,
     * jsonObject stays null and success receives the JSON text "null".
     */
    private void getUserInfo(WVCallBackContext callback) {
        // The user info with its login token goes only to a page on the portal's own host.
        String portalHost = UrlUtils.getHost(JKOrangeUrlUtil.getInstance().getUrl(ORANGE_PORTAL_URL_KEY));
        // A config URL with no readable host makes this fail for every page.
        if (portalHost == null || !portalHost.equals(UrlUtils.getHost(mWebView.getUrl()))) {
            callback.error();
            return;
        }
        String userInfoString = InspectionDataManager.getInstance().getUserInfoJsonString();
        JSONObject jsonObject = null;
        try {
            if (!TextUtils.isEmpty(userInfoString)) {
                jsonObject = JSONObject.parseObject(userInfoString);
                jsonObject.put("drugsessionid", LoginManager.getInstance().getLoginToken());
            }
        } catch (Exception e) {
            AHLog.Loge(TAG, "parse userInfo error: " + e.getMessage());
        }
        callback.success(JSONObject.toJSONString(jsonObject));
    }

    /**
     * 扫描二维码
     */
    private void scan() {
        // The builder runs task when the permissions are granted and denied otherwise; the page
        // gets no event if they are denied.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ScanConfig scanConfig = new ScanConfig.ConfigBuilder().setPageClassName("def_Activity").build();
                BarcodeScanner.getInstance().startScan(InsWebActivity.this, scanConfig, new BarcodeScanCallback() {
                    @Override
                    public void scanResult(MaScanResult maScanResult) {
                        // An empty or missing result only shows a toast, and the page receives no
                        // event.
                        if (maScanResult == null || TextUtils.isEmpty(maScanResult.text)) {
                            MessageUtils.showToast("无法识别的二维码");
                        } else {
                            // A code that ScanUtils recognises as a hot patch code is handled
                            // there and is not forwarded to the page.
                            boolean result = ScanUtils.isHotPatchQrCode(InsWebActivity.this, maScanResult.text);
                            if (result) {
                                return;
                            }
                            String content = "";
                            if (maScanResult != null && !TextUtils.isEmpty(maScanResult.text)) {
                                content = maScanResult.text;
                            }

                            // The scanSuccess payload is the current location JSON with the
                            // scanned text added under "content".
                            JSONObject resultJson = JSONObject.parseObject(getLocationJsonString());
                            resultJson.put("content", content);
                            mWebView.fireEvent("scanSuccess", resultJson.toJSONString());
                        }
                    }

                    @Override
                    public void fail(int i, String s) {
                        AHLog.Logw("ParserHelper", "scan result fail");
                        JSONObject failJson = new JSONObject();
                        failJson.put("code", i);
                        failJson.put("message", s);
                        mWebView.fireEvent("scanFail", failJson.toJSONString());
                    }
                });
            }
        };
        Runnable denied = new Runnable() {
            @Override
            public void run() {
                AHLog.Logw("ParserHelper", "Manifest.permission.CAMERA denied");
                MessageUtils.showToast("请到设置中开启码上稽查的摄像头权限和存储权限");
            }
        };
        AhPermissionUtil.buildPermissionTask(InsWebActivity.this, permissions).setTaskOnPermissionGranted(task).setTaskOnPermissionDenied(denied).execute();

    }

    /**
     * 刷新定位
     */
    private void fireLocationUpdateEvent() {
        AHLog.Logi(TAG, "fireLocationUpdateEvent: cityName=" + selectCityName);
        // Sends the same JSON the getLocation bridge action returns, so pushed and pulled location
        // always agree.
        mWebView.fireEvent("locationUpdate", getLocationJsonString());
    }

    /**
     * 获取地址信息的json字符串
     */
    private String getLocationJsonString() {
        // Sources are tried in order: home selection, live LBS location, then saved last city. A
        // fallback applies only when both city name and code are empty; if either is set, all six
        // selection values are used as they are.
        String cityName = this.selectCityName;
        String cityCode = this.selectCityCode;
        String provinceName = this.selectProvName;
        String countyName = this.selectCountyName;
        String longitude = this.selectLongitude;
        String latitude = this.selectLatitude;
        // 如果首页获取的地址为空 则使用在线的地址信息
        if (TextUtils.isEmpty(cityName) && TextUtils.isEmpty(cityCode)) {
            DdtLocation ddtLocation = LocationManager.getInstance().getLbsLocation();
            if (ddtLocation != null) {
                cityName = ddtLocation.getCityName();
                cityCode = ddtLocation.getCityId();
                provinceName = ddtLocation.getProvName();
                countyName = ddtLocation.getCountyName();
                longitude = String.valueOf(ddtLocation.getLongitude());
                latitude = String.valueOf(ddtLocation.getLatitude());
            }
        }
        // 如果首次获取的在线的地址也为空 则采用缓存里上次选择城市
        if (TextUtils.isEmpty(cityName) && TextUtils.isEmpty(cityCode)) {
            // This fallback sets only name and code; province, county and coordinates keep their
            // earlier values. For example, with no selection and no live location, the result has
            // cityName and cityCode but null for the rest, and fastjson's default output drops
            // null keys.
            RegionListItemCityData cityData = InspectionDataManager.getInstance().getHomeLastCity();
            if (cityData != null) {
                cityName = cityData.label;
                cityCode = cityData.value;
            }
        }
        /** 需要的json格式
         * { cityName: (In App保留参数)
         cityCode:(In App保留参数)
         provName: (In App保留参数)
         countyName: (In App保留参数)
         longitude: (经度）
         latitude: （纬度）
         }
         */
        JSONObject resultMap = new JSONObject();
        resultMap.put("cityName", cityName);
        resultMap.put("cityCode", cityCode);
        resultMap.put("provName", provinceName);
        resultMap.put("countyName", countyName);
        resultMap.put("longitude", longitude);
        resultMap.put("latitude", latitude);
        return resultMap.toJSONString();
    }

}
