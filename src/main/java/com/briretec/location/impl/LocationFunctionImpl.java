/*
 * Wraps a single AMapLocationClient for _GdLocation. It turns an AhLocationParamConfig into client
 * options, starts and stops the client, and caches the last successful fix. Each result is logged
 * and reported as success or failure, then forwarded to the one outer listener. When built with a
 * null context (debug builds throw instead), every method returns early, false or null. The
 * constructor applies the default config and registers itself as the client's listener, so a later
 * call with an equal config is skipped.
 */
package com.briretec.location.impl;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.Nullable;

import com.briretec.location.AhLocation;
import com.briretec.location.AhLocationParamConfig;
import com.briretec.location.log.LocationAHMonitor;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 封装定位的参数设置方法
 */
public class LocationFunctionImpl implements AMapLocationListener {

    /**
     * The null check on this field is the switch that disables every method when no context was
     * given.
     */
    private final Context mContext;

    private AMapLocationClientOption mLocationOption;

    private AMapLocationClient mLocationClient;

    /**
     * 代理类内部拥有，内部实现对外监听器的回调
     */
    private AMapLocationListener mListener;

    /**
     * 默认为{@link AhLocationParamConfig#getDefConfig()}
     */
    private AhLocationParamConfig mLocationParamConfigBuilder;

    /**
     * 缓存最近一次成功定位的结果
     */
    private AMapLocation mLastMapLocation;


    public LocationFunctionImpl(Context context) {
        this.mContext = context;
        if (mContext == null) {
            if (AhLocation.debuggable()) {
                throw new NullPointerException("LocationFunctionImpl context is null");
            }
            return;
        }
        LocationAHMonitor.info("LocationFunctionImpl constructor");
        mLocationClient = new AMapLocationClient(context);
        // Applying the default here records it as the current config, so a matching request later
        // does not reapply it.
        setLocationOption(AhLocationParamConfig.getDefConfig());
        mLocationClient.setLocationListener(this);
        //获取最近使用定位的一次定位
        mLastMapLocation = getLastKnownLocation();
    }

    @Nullable
    public AMapLocationClient getLocationClient() {
        return mLocationClient;
    }


    /**
     * 设置定位回调
     *
     * @param listener 回调接口
     */
    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * @param options option配置
     * @return 是否成功 经过初步过滤后，看看前后的变动情况，如果完全相同，则无需重新定位
     */
    public boolean setLocationOption(AhLocationParamConfig options) {
        // Returns true only when a config differing from the stored one was pushed to the client;
        // the caller uses this to decide whether to stop first.
        if (mContext == null) {
            return false;
        }
        if (options == null) {
            options = AhLocationParamConfig.getDefConfig();
        }
        //此处比较交由对象实现
        if (options.equals(mLocationParamConfigBuilder)) {
            return false;
        } else {
            //记录前一次的配置
            mLocationParamConfigBuilder = options;
        }
        LocationAHMonitor.monitorLog("LocationFunctionImpl configOption->" + options.toString());
        boolean changed = false;
        // One option object is created once, then overwritten field by field on each change and
        // handed back to the client.
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        mLocationOption.setLocationMode(options.getLocationMode());
        mLocationOption.setGpsFirst(options.getGpsFirst());
        mLocationOption.setHttpTimeOut(options.getHttpTimeOut());
        mLocationOption.setInterval(options.getInterval());
        mLocationOption.setNeedAddress(options.getNeedAddress());
        mLocationOption.setOnceLocation(options.getOnceLocation());
        mLocationOption.setOnceLocationLatest(options.getOnceLocationLatest());
        mLocationOption.setSensorEnable(options.getSensorEnable());
        mLocationOption.setWifiScan(options.getWifiScan());
        mLocationOption.setLocationCacheEnable(options.getLocationCacheEnable());
        // A static call, so the protocol is set on the option class rather than on this object.
        AMapLocationClientOption.setLocationProtocol(options.getMapLocationProtocol());
        mLocationClient.setLocationOption(mLocationOption);
        changed = true;
        return changed;
    }

    public void startLocation() {
        if (mContext == null) {
            return;
        }
        // Stops a running client before starting so options set since then are used.
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        if (mContext == null) {
            return;
        }
        mLocationClient.stopLocation();
    }

    public void onDestroy() {
        if (mContext == null) {
            return;
        }
        mLocationClient.stopLocation();
        mLocationClient.unRegisterLocationListener(this);
        // Background location is turned off with its notification removed before the client is
        // destroyed.
        mLocationClient.disableBackgroundLocation(true);
        mLocationClient.onDestroy();
    }

    public AhLocationParamConfig getLocationOption() {
        if (mContext == null) {
            return null;
        }
        // Returns the config last applied, as stored, rather than the client's option object.
        return mLocationParamConfigBuilder;
    }

    public AMapLocation getLastKnownLocation() {
        if (mContext == null) {
            return null;
        }
        //如果存在目标一次，则返回目标一次
        if (mLastMapLocation != null) {
            return mLastMapLocation;
        }
        //否则使用mLocationClient缓存位置
        return mLocationClient.getLastKnownLocation();
    }

    //后台定位
    private void enableBackgroundLocation(int notificationId, Notification notification) {
        if (mContext == null) {
            return;
        }
        LocationAHMonitor.info("LocationFunctionImpl enableBackgroundLocation");
        mLocationClient.enableBackgroundLocation(notificationId, notification);
    }

    private void disableBackgroundLocation(boolean removeNotification) {
        if (mContext == null) {
            return;
        }
        LocationAHMonitor.info("LocationFunctionImpl disableBackgroundLocation " + removeNotification);
        mLocationClient.disableBackgroundLocation(removeNotification);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        /**
         * 定位成功 errorCode返回0
         */
        if (aMapLocation != null) {
            LocationAHMonitor.info(new StringBuffer()
                    .append("LocationFunctionImpl ").append("onLocationChanged-->ret:")
                    .append(aMapLocation.getErrorCode())
                    .append(",long:").append(aMapLocation.getLongitude())
                    .append(",lat:").append(aMapLocation.getLatitude())
                    .append(",addr:").append(aMapLocation.getAddress())
                    .append(",adCode:").append(aMapLocation.getAdCode()).toString());
            // Every non-null result is reported as success or failure, and a null result is
            // reported with the marker "result_null".
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LocationAHMonitor.commitSuccess("location");
            } else {
                LocationAHMonitor.commitFail("location", "" + aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
            }
        } else {
            LocationAHMonitor.commitFail("location", "result_null", "null");
        }
        // Only successful fixes replace the cache, so a failed attempt leaves the previous good
        // location for getLastKnownLocation.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            //定位成功时
            mLastMapLocation = aMapLocation;
        }
        // Every result is forwarded, including null and failures; the listener decides how to
        // handle them.
        if (mListener != null) {
            mListener.onLocationChanged(aMapLocation);
        }
    }
}
