/*
 * Keeps one app-wide location. It runs a one-shot AMap position fix, turns the coordinates into a
 * city through a remote address lookup, and also holds a city the user picked by hand, which
 * getLocation prefers while the manual flag is set. A request starts in updateLocation, passes a
 * location-permission task, then starts the AMap client under a 15-second watchdog task; a good
 * fix triggers the address lookup. The lookup result or any failure is posted to a main-looper
 * Handler, whose handleMessage tears down the client and then calls drainCallbacks to clear the
 * in-progress flag, notify and empty the listener list, and send a local broadcast. Failed or
 * timed-out fixes are retried, with at most two AMap attempts per request.
 */
package com.taobao.selvodor.location;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.briretec.ahpermission.AhPermissionUtil;
import com.briretec.client.uitils.MessageUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.AddressHelperBusiness;
import com.taobao.selvodor.location.data.DdtLocation;
import com.taobao.selvodor.location.data.out.DiandianCity;
import com.taobao.diandian.util.AHLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Implements Handler.Callback so that results posted from the AMap and network callbacks are
 * handled on the main thread, and IRemoteBusinessRequestListener to receive the address lookup
 * result.
 */
public class LocationManager implements Handler.Callback, IRemoteBusinessRequestListener {
    private static final String TAG = "LocationManager";
    /**
     * Shared instance, created lazily by getInstance with the application context.
     */
    private static LocationManager mLocationManager;
    private AddressHelperBusiness mBusiness;
    private Context mContext;
    private AMapLocationClient mLocationClient;
    private AMapLocation mAMapLocation;
    /**
     * City resolved from the latest accepted fix and address lookup; onSuccess replaces it, and
     * nothing here resets it to null.
     */
    private DdtLocation mLocationInfo;
    /**
     * City chosen by hand, loaded from CityStorage at construction or set by updateByChangeCity;
     * clearManualLocation sets it back to null.
     */
    private DdtLocation mManualLocationInfo;
    /**
     * Guarded by mListenerListLock. Listeners are one-shot: drainCallbacks removes all of them
     * after notifying them once.
     */
    private List<LocationChangedListener> mLocationChangedListeners = new ArrayList<>();
    /**
     * Set when a caller wins the compareAndSet in updateLocation and reset by drainCallbacks, so
     * only one request runs at a time while later callers only add listeners.
     */
    private AtomicBoolean mIsUpdating = new AtomicBoolean(false);
    private ReentrantReadWriteLock mListenerListLock = new ReentrantReadWriteLock();
    private boolean mUseManualLocation;
    /**
     * Watchdog for the current attempt. Its cancelled state tells the AMap listener whether a
     * callback still belongs to a live attempt.
     */
    private AsyncTask<Void, Void, Void> mTimerKiller;
    /**
     * Bound to the main looper, so handleMessage, and with it listener callbacks and toasts, runs
     * on the UI thread whichever thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Counts AMap start calls in the current request. It is reset to 0 on an accepted fix or when
     * the request gives up.
     */
    private int retry = 0;//重试次数
    /**
     * Wall-clock start of the current attempt, used to measure how long the fix took.
     */
    private long timeMiles;
    public static final String LOCATION_BROAD_ACTION = "LocationManager.ACTION_LOCATION";
    public static final String LOCATION_BROAD_ACTION_EXTRA_IS_SUCCESS = LOCATION_BROAD_ACTION + ".EXTRA.IS.SUCCESS";

    public boolean useManualLocation() {
        return mUseManualLocation;
    }

    /**
     * Returns the manual city while the manual flag is set. Otherwise it returns the located city,
     * which stays null until an address lookup succeeds.
     */
    public DdtLocation getLocation() {
        if (mUseManualLocation) {
            return mManualLocationInfo;
        }
        return mLocationInfo;
    }

    public DdtLocation getManualLocation() {
        return mManualLocationInfo;
    }

    public DdtLocation getLbsLocation() {
        return mLocationInfo;
    }

    /**
     * When no fix is held, this starts a request but returns at once without waiting, so that call
     * returns null. Each listener callback also clears the field before checking the new fix.
     */
    public AMapLocation getAMapLocation() {
        if (mAMapLocation == null) {
            updateLocation(null);
        }
        return mAMapLocation;
    }

    private synchronized void disableLocation() {
        mIsUpdating.set(false);
    }

    /**
     * ArrayList allows duplicates, so a listener added twice is notified twice by the next
     * drainCallbacks.
     */
    public void addLocationChangedListener(LocationChangedListener listener) {
        mListenerListLock.writeLock().lock();
        try {
            mLocationChangedListeners.add(listener);
        } finally {
            mListenerListLock.writeLock().unlock();
        }
    }

    public void removeLocationChangedListener(LocationChangedListener listener) {
        mListenerListLock.writeLock().lock();
        try {
            mLocationChangedListeners.remove(listener);
        } finally {
            mListenerListLock.writeLock().unlock();
        }
    }

    /**
     * The method is synchronized, so the inner check under the class lock runs with that lock
     * already held.
     */
    public static synchronized LocationManager getInstance() {
        if (mLocationManager == null) {
            synchronized (LocationManager.class) {
                if (mLocationManager == null) {
                    mLocationManager = new LocationManager(GlobalConfig.getApplication().getApplicationContext());
                }
            }
        }
        return mLocationManager;
    }

    private long mServerBeginTime;
    private long mEndTime;
    private long mBeginTime;
    private long mAmapBeginTime;
    private long mAmapEndTime;
    private long mServerEndTime;

    public LocationManager(Context context) {
        // Only the application context is kept, so the long-lived instance holds no Activity
        // context.
        mContext = context.getApplicationContext();
        init();
    }

    private void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The Runnable is invoked through Thread.run rather than start, so it executes
                // synchronously on the constructing thread and manual-city state is loaded before
                // the constructor returns.
                replacedByManualCity();
            }
        }).run();
    }

    public synchronized void updateLocation(LocationChangedListener listener) {
        // The start timestamps are reset even when a request is already running and this call only
        // adds a listener.
        mBeginTime = mAmapBeginTime = System.currentTimeMillis();
        if (listener != null) {
            addLocationChangedListener(listener);
        }
        // Only the caller that flips the flag from false to true starts an attempt; concurrent
        // callers just wait in the listener list.
        if (mIsUpdating.compareAndSet(false, true)) {
            startLocation();
        }
    }

    private void startLocation() {
        // Both location permissions are requested. Granting runs one attempt; denial fails the
        // whole request.
        AhPermissionUtil.buildPermissionTask(mContext,
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}).setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                Properties properties = new Properties();
                properties.put("name", "定位");
                try {
                    TBS.Ext.commitEvent("41532", properties);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The 15-second watchdog is armed before the client starts, so a fix that never
                // arrives still ends or retries the attempt.
                setTimerKiller(15);
                try {
                    timeMiles = System.currentTimeMillis();
                    // An existing client is reused and counted here. Because each AMap callback
                    // destroys the client, retries normally take the other branch.
                    if (mLocationClient != null) {
                        retry++;
                        mLocationClient.startLocation();
                    } else {
                        mLocationClient = new AMapLocationClient(mContext);
                        initLocationOption(mLocationClient);
                        // startLocationAsync builds a second client in the background. Its
                        // onPostExecute keeps the client already in the field, destroys the extra
                        // one, and then counts and starts the attempt.
                        startLocationAsync();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                AHLog.Logw(TAG, "Permission denied");
                MessageUtils.showToast("请到设置中开启阿里健康的定位权限");
                // Denial ends the request: the flag is cleared, every waiting listener gets
                // onLocationUpdateFailed, and a broadcast reports false.
                drainCallbacks(false);
            }
        }).execute();
    }

    private void initLocationOption(AMapLocationClient client) {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // The client is set for a high-accuracy one-shot fix with an address, an active Wi-Fi scan
        // and mock locations rejected. One-shot means each startLocation gives one callback to
        // mAmapListener.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        client.setLocationOption(mLocationOption);
        // 设置定位监听
        client.setLocationListener(mAmapListener);
    }

    /**
     * 在后台线程中初始化高德定位，完成后开始定位
     */
    private void startLocationAsync() {
        new AsyncTask<Void, Void, AMapLocationClient>() {

            @Override
            protected AMapLocationClient doInBackground(Void... params) {
                AMapLocationClient locationClient = null;
                try {
                    AHLog.Logv(TAG, "Get LocationManagerProxy Async...");
                    locationClient = new AMapLocationClient(mContext);
                    initLocationOption(locationClient);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return locationClient;
            }

            @Override
            protected void onPostExecute(AMapLocationClient result) {
                // Whichever client is already in the field wins, and a different freshly built
                // client is destroyed so that only one client stays alive.
                if (mLocationClient == null) {
                    mLocationClient = result;
                } else if (result != null && result != mLocationClient) {
                    result.onDestroy();
                }
                if (mLocationClient != null) {
                    AHLog.Logv(TAG, "requestLocationData...");
                    retry++;
                    mLocationClient.startLocation();
                }
            }
        }.execute();
    }

    private void setTimerKiller(final int time) {
        cancelTimerKiller();
        mTimerKiller = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... commands) {
                int index = 0;
                // Sleeps in one-second steps and checks for cancellation, so a cancel ends the
                // wait within about a second. With time 15, it waits up to 15 seconds.
                while (index < time && !isCancelled()) {
                    SystemClock.sleep(1000);
                    index++;
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void unused) {
                if (!isCancelled()) {
                    // Acts only if the request is still active; if a fix already completed it, the
                    // flag has been cleared.
                    if (mIsUpdating.get()) {
                        AHLog.Logd(TAG, "LocationManager >> time out!");
                        stopLocate();
                        Properties properties = new Properties();
                        properties.put("name", "定位");
                        properties.put("timeid", "gd locate time out");
                        TBS.Ext.commitEvent("41533", properties);
                        // Shares the retry limit with failed fixes: after the first timed-out
                        // attempt retry is 1, so one more attempt runs; a second timeout resets
                        // the count and fails all listeners.
                        if (retry < 2) {
                            startLocation();
                        } else {
                            retry = 0;
                            drainCallbacks(false);
                        }
                    }
                }
            }

            @Override
            protected void onCancelled() {
            }
        };
        AHLog.Logd(TAG, "TimeKiller >> start!");
        mTimerKiller.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private synchronized void cancelTimerKiller() {
        if (mTimerKiller != null) {
            // cancel(true) interrupts the sleeping worker. A cancelled AsyncTask does not run
            // onPostExecute, so the timeout branch is skipped.
            mTimerKiller.cancel(true);
            AHLog.Logd(TAG, "TimeKiller >> canceled!");
        }
    }

    /**
     * A missing watchdog counts as cancelled, so a callback arriving with no attempt armed is
     * ignored.
     */
    private synchronized boolean isTimerKillerCanceled() {
        if (mTimerKiller != null) {
            AHLog.Logd(TAG, "TimeKiller >> canceled=" + mTimerKiller.isCancelled());
            return mTimerKiller.isCancelled();
        }
        return true;
    }

    private AMapLocationListener mAmapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocationPoint) {
            mAMapLocation = null;
            // The client is stopped and destroyed after every callback, so the next attempt always
            // builds a fresh client.
            stopLocate();
            // The first callback of an attempt cancels the watchdog below, so any later callback
            // for that attempt finds it cancelled and is dropped.
            if (isTimerKillerCanceled()) {
                return;
            }
            cancelTimerKiller();
            AHLog.Logi(TAG, "LocationManager gdlocate status:" + (aMapLocationPoint == null ?
                    "-1" : aMapLocationPoint.getErrorInfo() + "--" + aMapLocationPoint.getErrorCode() + "--" + aMapLocationPoint.getLocationDetail()));
            // A fix is accepted only with error code 0 and both coordinates above 0.05. Anything
            // else, including a null point, counts as a failure and may be retried.
            if (aMapLocationPoint != null && aMapLocationPoint.getErrorCode() == 0 && aMapLocationPoint.getLatitude() > 0.05
                    && aMapLocationPoint.getLongitude() > 0.05) {
                mAMapLocation = aMapLocationPoint;
                long i = System.currentTimeMillis() - timeMiles;
                // Fixes slower than 5000 ms are reported in a separate event as well as in the
                // normal timing event.
                if(i>5000){
                    Properties properties = new Properties();
                    properties.put("name", "定位");
                    properties.put("timeid", "gd large locate time");
                    properties.put("time", i);
                    TBS.Ext.commitEvent("41533", properties);
                }
                Properties properties = new Properties();
                properties.put("name", "定位");
                properties.put("timeid", "gd locate time");
                properties.put("time", i);
                TBS.Ext.commitEvent("41533", properties);
                retry = 0;
                AHLog.Logd(TAG, "LocationManager >> aliloc: " + aMapLocationPoint.getLongitude()
                        + "," + aMapLocationPoint.getLatitude() + "," + (i));
                // Success is not reported yet: listeners are notified only after the address
                // lookup answers through onSuccess or onError.
                updateLocationAddress(aMapLocationPoint.getLatitude(), aMapLocationPoint.getLongitude());
            } else {
                Properties properties = new Properties();
                properties.put("name", "定位");
                properties.put("timeid", "gd locate fail");
                TBS.Ext.commitEvent("41533", properties);
                if(aMapLocationPoint!=null && aMapLocationPoint.getErrorCode() != 0){
                    Properties p = new Properties();
                    p.put("name", "定位");
                    p.put("timeid", "gd fail id");
                    p.put("errorcode", aMapLocationPoint.getErrorCode());
                    TBS.Ext.commitEvent("41533", p);
                }
                // Example: the first start made retry 1, and 1 < 2 allows one more attempt, which
                // raises it to 2. A second failure resets it and posts a failure message with a
                // toast text.
                if (retry < 2) {
                    startLocation();
                } else {
                    retry = 0;
                    Message msg = mHandler.obtainMessage();
                    MessageContent content = new MessageContent();
                    content.msg = "定位失败";
                    content.success = false;
                    msg.obj = content;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * 从城市管理器中初始化手动选择位置的城市信息，并赋值给定位城市变量
     */
    private synchronized void replacedByManualCity() {
        CityStorage.CityInfo cityInfo = CityStorage.getInstance().getCity();
        boolean manualLocation = cityInfo.manual;
        // A manual city is restored only when the stored flag is set and both the id and the name
        // are present; otherwise the manual flag stays false.
        if (manualLocation && !TextUtils.isEmpty(cityInfo.cityName) && !TextUtils.isEmpty(cityInfo.cityId)) {
            mManualLocationInfo = new DdtLocation(0, 0, null, null, null);
            mManualLocationInfo.setCityName(cityInfo.cityName);
            mManualLocationInfo.setCityId(cityInfo.cityId);
            // posx is treated as longitude and posy as latitude, the same order updateByChangeCity
            // uses when storing them.
            mManualLocationInfo.setLongitude(cityInfo.posx);
            mManualLocationInfo.setLatitude(cityInfo.posy);
            mUseManualLocation = true;
        }
    }

    public void addListenerIfIsLocating(LocationChangedListener listener) {
        AHLog.Logd(TAG, "try adding location Listener:" + listener);
        // If no request is running, the listener is not added and will never be called;
        // updateLocation both adds it and starts a request.
        if (mIsUpdating.get() && mLocationChangedListeners != null) {
            mListenerListLock.writeLock().lock();
            try {
                mLocationChangedListeners.add(listener);
                AHLog.Logd(TAG, "try adding location Listener success");
            } finally {
                mListenerListLock.writeLock().unlock();
            }
        }
    }

    /**
     * @return 是否正在定位
     */
    public boolean getIsLocating() {
        return mIsUpdating.get();
    }

    public void updateByChangeCity(String cityId, String cityName, double posx,
                                   double posy) {
        mUseManualLocation = true;
        // Picking the city that was just located clears the manual choice, which undoes the flag
        // set above and resets the stored city.
        if(mLocationInfo!= null
                && !TextUtils.isEmpty(cityId) && cityId.equals(mLocationInfo.getCityId())
                && !TextUtils.isEmpty(cityName) && cityName.equals(mLocationInfo.getCityName())){
            //选择的城市就是当前的定位城市，重置城市管理器
            clearManualLocation();
            return;
        }

        // An existing object is updated in place, so any caller already holding the result of
        // getManualLocation sees the new values.
        if (mManualLocationInfo == null) {
            mManualLocationInfo = new DdtLocation(posx, posy, cityName, null, null);
        } else {
            mManualLocationInfo.setAddress(cityName);
            mManualLocationInfo.setLongitude(posx);
            mManualLocationInfo.setLatitude(posy);
        }
        mManualLocationInfo.setCityId(cityId);
        mManualLocationInfo.setCityName(cityName);
        // Saved with the manual flag true, so replacedByManualCity restores this city at the next
        // construction.
        CityStorage.getInstance().setCity(new CityStorage.CityInfo(mManualLocationInfo.getCityId(),
                mManualLocationInfo.getCityName(), true, posx, posy));
    }

    public synchronized void clearManualLocation() {
        mUseManualLocation = false;
        mManualLocationInfo = null;
        // The stored city is overwritten only once a located city exists. Before that, the stored
        // manual city stays and is restored on the next start.
        if (mLocationInfo != null) {
            CityStorage.getInstance().setCity(new CityStorage.CityInfo(null, null, false, 0, 0));
        }
    }


    private void updateLocationAddress(double latitude, double longitude) {
        AHLog.Logd(TAG, "LocationManager >> mtop GetCityList:" + latitude + ","
                + longitude);
        mBusiness = new AddressHelperBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
        // Longitude is passed first, then latitude, both as decimal strings. The reply arrives in
        // onSuccess or onError because this instance is the listener.
        mBusiness.getAddressByPosxy(String.valueOf(longitude), String.valueOf(latitude));
        mServerBeginTime = System.currentTimeMillis();
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object reqContext, int errorCode, MtopResponse response) {
        // Posted through the handler so that teardown, the toast and listener failure callbacks
        // run on the main thread.
        Message msg = mHandler.obtainMessage();
        MessageContent content = new MessageContent();
        content.success = false;
        content.msg = "暂时无法获取您的当前准确位置信息";
        msg.obj = content;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object reqContext, int responseCode, Object response) {
        // A null response is treated as a failed lookup below.
        DiandianCity diandianCity = (DiandianCity) response;
        Message msg = mHandler.obtainMessage();
        MessageContent content = new MessageContent();
        if (diandianCity != null) {
            mLocationInfo = new DdtLocation(diandianCity.getLongitude(),
                    diandianCity.getLatitude(),
                    diandianCity.getCityName(),
                    diandianCity.getDistrict(),
                    diandianCity.getProvince());
            mLocationInfo.setCityId(diandianCity.getCityId());
            mLocationInfo.setCityName(diandianCity.getCityName());
            mLocationInfo.setCountyName(diandianCity.getDistrict());
            mLocationInfo.setProvName(diandianCity.getProvince());
            mLocationInfo.setAddress(diandianCity.getAddress());
            mLocationInfo.setTimeStamp(System.currentTimeMillis());
            content.success = true;

            // When the new fix lands in the same city, matching both id and name, as the manual
            // choice, the manual choice is dropped so getLocation returns the located city.
            if (mUseManualLocation && mLocationInfo != null && mManualLocationInfo != null
                    && !TextUtils.isEmpty(mLocationInfo.getCityId())
                    && mLocationInfo.getCityId().equals(mManualLocationInfo.getCityId())
                    && !TextUtils.isEmpty(mLocationInfo.getCityName())
                    && mLocationInfo.getCityName().equals(mManualLocationInfo.getCityName())) {

                //选择的城市就是当前定位城市，重置城市管理器
                clearManualLocation();
            }
        } else {
            content.success = false;
            content.msg = "暂时无法获取您的当前准确位置信息";
        }
        // On success msg stays null, so handleMessage shows no toast.
        msg.obj = content;
        mHandler.sendMessage(msg);
    }

    private void drainCallbacks(boolean success) {
        final List<LocationChangedListener> listeners;
        // The list is copied and cleared under the lock and the listeners are called after it is
        // released. A listener that re-registers or calls updateLocation from its callback is kept
        // for the next round instead of changing the list being iterated.
        mListenerListLock.writeLock().lock();
        try {
            disableLocation();
            listeners = new ArrayList<>(mLocationChangedListeners);
            mLocationChangedListeners.clear();
        } finally {
            mListenerListLock.writeLock().unlock();
        }

        final int N = listeners.size();
        for (int i = 0; i < N; i++) {
            if (success) {
                // On success, listeners get both the located city and the manual city, and the
                // manual city may be null.
                listeners.get(i).onLocationChanged(getLbsLocation(), getManualLocation());
            } else {
                listeners.get(i).onLocationUpdateFailed();
            }

        }
        // The broadcast runs after the listeners, so receivers that never registered a listener
        // also learn the outcome.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                new Intent(LOCATION_BROAD_ACTION).putExtra(LOCATION_BROAD_ACTION_EXTRA_IS_SUCCESS, success));
    }

    /**
     * 释放
     */
    public void destory() {
        // The business listener is detached before destroy, so a late lookup reply no longer
        // reaches onSuccess or onError.
        if (mBusiness != null) {
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness.destroy();
        }
        stopLocate();
    }

    private void stopLocate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Location changed listener.
     */
    public interface LocationChangedListener {
        /**
         * call-back method.
         *
         * @param lbsLocation    the located position
         * @param manualLocation the manually chosen position
         */
        public void onLocationChanged(DdtLocation lbsLocation,
                                      DdtLocation manualLocation);

        /**
         * Called when the location could not be obtained.
         */
        public void onLocationUpdateFailed();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every message first detaches the address business and stops the client before the toast
        // and the listener callbacks.
        destory();
        MessageContent obj = (MessageContent) msg.obj;
        if (obj != null) {
            if (!TextUtils.isEmpty(obj.msg)) {
                MessageUtils.showToast(obj.msg);
            }
            drainCallbacks(obj.success);
        }
        return true;
    }

    /**
     * Carries an optional toast text and the outcome from the AMap or network callbacks to
     * handleMessage.
     */
    static class MessageContent {
        public String msg;
        public boolean success;
    }
}
