/*
 * Stand-in for the AMap location SDK (outside code), a device: the position comes from a setting the
 * user makes, the strings "latitude" and "longitude" (and, optionally, "province", "city", "cityCode",
 * "adCode", "address") in the "amap_location" preferences. startLocation delivers it to the listener
 * on the main thread (again every interval ms unless onceLocation), or an error
 * (ERROR_CODE_FAILURE_LOCATION) while it is not set.
 */
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.SharedPreferences;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastLocation;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = readSetting();
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                lastLocation = location;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private AMapLocation readSetting() {
        SharedPreferences setting = context.getSharedPreferences("amap_location", Context.MODE_PRIVATE);
        AMapLocation location = new AMapLocation("setting");
        try {
            location.setLatitude(Double.parseDouble(setting.getString("latitude", "")));
            location.setLongitude(Double.parseDouble(setting.getString("longitude", "")));
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no location set");
            location.setLocationDetail("set latitude and longitude in the amap_location preferences");
            return location;
        }
        location.setProvince(setting.getString("province", null));
        location.setCity(setting.getString("city", null));
        location.setCityCode(setting.getString("cityCode", null));
        location.setAdCode(setting.getString("adCode", null));
        if (option.needAddress) {
            location.setAddress(setting.getString("address", null));
        }
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    /**
     * Does nothing in this stub, as does disableBackgroundLocation below, so no notification
     * appears; in the AMap SDK enabling runs locating as a foreground service that shows the given
     * notification, so it keeps going while the app is in the background.
     */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
    }

    public void disableBackgroundLocation(boolean removeNotification) {
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
