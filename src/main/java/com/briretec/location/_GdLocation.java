/*
 * A process-wide singleton that runs one-shot location requests on a LocationFunctionImpl, queues
 * the callers' callbacks and delivers each result to all of them. init must run before
 * getInstance; otherwise debug builds throw and release builds get a _DefEmptyGdLocation. A
 * request may first be taken over by the static interceptor, then optionally asks for permissions,
 * then queues its callback, and starts the client only if no run is in progress. The impl calls
 * back onLocationChanged, which stops the client, notifies LocationObservable and, for a
 * successful fix with an interceptor set, waits for the interceptor's Chain.proceed. notifyFinish
 * then clears isRunning and drains the callback queue.
 */
package com.briretec.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.briretec.ahpermission.AhPermissionUtil;
import com.briretec.location.chain.AhLocationInterceptor;
import com.briretec.location.impl.LocationFunctionImpl;
import com.briretec.location.log.LocationAHMonitor;
import com.briretec.location.observer.LocationObservable;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 高德定位能力代理
 */
public class _GdLocation implements IAhLocation<LbsAddress>, AMapLocationListener {

    /**
     * Lazily built by getInstance with double-checked locking; onDestroy sets it back to null so
     * the next getInstance builds a fresh object and client.
     */
    private static volatile _GdLocation instance;
    /**
     * Set only by init; getInstance refuses to build the singleton while it is false.
     */
    private static volatile boolean hasInit;
    /**
     * Shared static hook. If its locationBefore returns true, the request stops there and this
     * class neither queues the callback nor starts the client.
     */
    private static volatile AhLocationInterceptor<LbsAddress> mInterceptor;
    private final LocationFunctionImpl mLocationImpl;
    /**
     * Callbacks waiting for the next result, guarded by synchronizing on the list itself;
     * notifyFinish empties it after each result.
     */
    private final List<AhLocationCallback<LbsAddress>> mOnceCallbackList = new ArrayList<>();
    /**
     * True from the moment a run is started until notifyFinish. Only the false-to-true transition
     * starts the client, so overlapping requests share one fix.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    private LbsAddress mLastLbsAddress;

    /**
     * Read by the constructor, so init must have stored it before the first getInstance. A null
     * here gives an impl whose methods all return early.
     */
    public static Context mContext;

    _GdLocation() {
        LocationAHMonitor.info("_GdLocation constructor");
        mLocationImpl = new LocationFunctionImpl(mContext);
        mLocationImpl.setLocationListener(this);
    }

    /**
     * Only records the context and the init flag and always returns true; the singleton itself is
     * created later by getInstance.
     */
    protected static synchronized boolean init(Application context) {
        LocationAHMonitor.info("_GdLocation init");
        mContext = context;
        hasInit = true;
        return true;
    }

    public static synchronized void insertInterceptor(AhLocationInterceptor<LbsAddress> interceptor) {
        LocationAHMonitor.monitorLog("_GdLocation insertInterceptor");
        mInterceptor = interceptor;
    }

    protected static _GdLocation getInstance() {
        if (hasInit) {
            if (instance == null) {
                synchronized (_GdLocation.class) {
                    if (instance == null) {
                        instance = new _GdLocation();
                    }
                }
            }
            return instance;
        } else {
            if (AhLocation.debuggable()) {
                throw new RuntimeException("_GdLocation::Init::Invoke init(context) first!");
            } else {
                LocationAHMonitor.monitorLog("_GdLocation::Init::Invoke init(context) first!");
                return _DefEmptyGdLocation.getInstance();
            }
        }
    }

    @Override
    public AMapLocation getLastLocation() {
        LocationAHMonitor.info("_GdLocation getLastLocation");
        return mLocationImpl.getLastKnownLocation();
    }

    /**
     * Reuses the config the impl last applied. This is null when the impl has no context, and
     * realStartLocation then falls back to the default config.
     */
    @Override
    public void startLocation(boolean isRequestPermission, @Nullable AhLocationCallback<LbsAddress> callback) {
        LocationAHMonitor.info("_GdLocation startLocation-01");
        startLocation(isRequestPermission, mLocationImpl.getLocationOption(), callback);
    }

    @Override
    public void startLocation(boolean isRequestPermission, @Nullable final AhLocationParamConfig locationParamConfig,
                              @Nullable final AhLocationCallback<LbsAddress> callback) {
        LocationAHMonitor.info("_GdLocation startLocation-02 autoApplyPermission:" + isRequestPermission);
        // A true result means the interceptor handled the request, so nothing below runs.
        final boolean ret = mInterceptor != null && mInterceptor.locationBefore(callback);
        if (mInterceptor != null) {
            LocationAHMonitor.info("_GdLocation locationBefore " + ret);
        }
        if (!ret) {
            // With a permission request the outcome is asynchronous. Grant runs the real start;
            // denial reports error code 12 without ever queuing the callback.
            if (isRequestPermission) {
                AhPermissionUtil.buildPermissionTask(mContext,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                LocationAHMonitor.commitSuccess("locationPermissionGranted");
                                realStartLocation(locationParamConfig, callback);
                            }
                        }).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        LocationAHMonitor.commitFail("locationPermissionGranted");
                        if (callback != null) {
                            callback.onFinish(getDefAMapLocation(12), null);
                        }
                    }
                }).execute();
            } else {
                realStartLocation(locationParamConfig, callback);
            }
        }
    }

    private void realStartLocation(@Nullable AhLocationParamConfig locationParamConfig, @Nullable AhLocationCallback<LbsAddress> callback) {
        // Even when no request was made, both coarse and fine permission must already be granted
        // on API 23 and above. If one is missing, it fails with code 12 before the callback is
        // queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int coarseLocation = ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            int fineLocation = ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            //不是已经授权对应权限
            if (coarseLocation != PackageManager.PERMISSION_GRANTED
                    || fineLocation != PackageManager.PERMISSION_GRANTED) {
                LocationAHMonitor.info("_GdLocation not Permission " + coarseLocation + "  " + fineLocation);
                LocationAHMonitor.commitFail("locationPermissionGranted");
                if (callback != null) {
                    callback.onFinish(getDefAMapLocation(12), null);
                }
                return;
            }
        }
        if (locationParamConfig == null) {
            locationParamConfig = AhLocationParamConfig.getDefConfig();
        }
        if (locationParamConfig.getOnceLocation()) {
            //单次定位的设置
            locationParamConfig.setOnceLocation(true);
            // Changes the config object that was passed in. Setting it to take the latest fix only
            // applies to once-location configs.
            locationParamConfig.setOnceLocationLatest(true);
        }
        // The callback is queued before the running check. A call made while a fix is in flight
        // therefore still receives that upcoming result.
        synchronized (mOnceCallbackList) {
            if (callback != null) {
                mOnceCallbackList.add(callback);
            }
        }
        if (isRunning.get()) {
            LocationAHMonitor.monitorLog("_GdLocation startLocationNoPermission->isRunning:true,callback:" + (callback == null ? "null" : callback.toString()));
        }
        // Only the caller that flips false to true applies its config and starts. For example, if
        // A starts and B arrives before the result with another config, B is only queued and both
        // get A's result.
        if (isRunning.compareAndSet(false, true)) {
            // setLocationOption returns true only when a different config was applied. The client
            // is stopped so the new option takes effect on the following start.
            if (mLocationImpl.setLocationOption(locationParamConfig)) {
                mLocationImpl.stopLocation();
            }
            LocationAHMonitor.info("_GdLocation startLocation");
            mLocationImpl.startLocation();
        }
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        LocationAHMonitor.info("_GdLocation stopLocation");
        // The client is stopped on every result, so each run yields one callback round even if the
        // config sets an interval.
        mLocationImpl.stopLocation();
        //通知订阅者
        LocationObservable.getInstance().notify2(aMapLocation);
        // Failures, null results and a missing interceptor skip the interceptor and finish at once
        // with a null address.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                && mInterceptor != null) {
            LocationAHMonitor.info("_GdLocation locationAfter");
            try {
                // notifyFinish runs only when the interceptor calls proceed. Until then isRunning
                // stays true and queued callbacks keep waiting.
                mInterceptor.locationAfter(aMapLocation, new AhLocationInterceptor.Chain<LbsAddress>() {
                    @Override
                    public void proceed(LbsAddress lbsAddress) {
                        if (lbsAddress == null) {
                            LocationAHMonitor.monitorLog("_GdLocation AhLocationInterceptor.Chain.proceed-->lbsAddress:null");
                        }
                        LocationAHMonitor.info("_GdLocation AhLocationInterceptor.Chain.proceed-->lbsAddress:" + JSONObject.toJSONString(lbsAddress));
                        mLastLbsAddress = lbsAddress;
                        notifyFinish(aMapLocation, lbsAddress);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LocationAHMonitor.monitorLog("_GdLocation locationAfter exception " + e.getMessage());
                // An exception thrown synchronously by locationAfter still completes the run,
                // without an address.
                notifyFinish(aMapLocation, null);
            }
        } else {
            notifyFinish(aMapLocation, null);
        }
    }

    private void notifyFinish(AMapLocation result, LbsAddress lbsAddress) {
        // 通知订阅者
        LocationObservable.getInstance().notify(result, lbsAddress);
        //通知所有回调
        if (result == null) {
            // Observers above saw the possibly null result, while callbacks get a placeholder with
            // error code 8 instead of null.
            result = getDefAMapLocation(8);
        }
        LocationAHMonitor.info("_GdLocation notifyFinish，mOnceCallbackList.size()->" + mOnceCallbackList.size());
        // Cleared before the callbacks run. A callback that starts a new request therefore starts
        // a new run instead of only being queued.
        isRunning.compareAndSet(true, false);
        synchronized (mOnceCallbackList) {
            // Iterating a copy and clearing the live list first keeps callbacks queued during this
            // loop for the next result, so they are not called now. The lock is reentrant for the
            // same thread.
            Iterator<AhLocationCallback<LbsAddress>> iterator = new ArrayList<>(mOnceCallbackList).iterator();
            mOnceCallbackList.clear();
            while (iterator.hasNext()) {
                AhLocationCallback<LbsAddress> next = iterator.next();
                if (null != next) {
                    next.onFinish(result, lbsAddress);
                }
                // Each callback is taken off the queue before its single call, so it receives
                // exactly one result.
                iterator.remove();
            }
        }
    }

    /**
     * Builds a placeholder result with a fixed provider string and the given error code, used when
     * no real fix is available.
     */
    protected final AMapLocation getDefAMapLocation(int errorCode) {
        AMapLocation aMapLocation = new AMapLocation("AhHealthAPPLocal");
        aMapLocation.setErrorCode(errorCode);
        return aMapLocation;
    }

    @Override
    public void onDestroy() {
        LocationAHMonitor.info("_GdLocation onDestroy");
        if (null != mLocationImpl) {
            // Destroys the impl's client. The static interceptor and init flag survive, and any
            // queued callbacks are dropped with this object.
            mLocationImpl.onDestroy();
        }
        instance = null;
    }


}
