/*
 * Serves as a do-nothing location backend held as a lazily created singleton. Both startLocation
 * overloads answer at once on the caller's thread with a placeholder location built from
 * CONTENT_NULL_ERROR_CODE and a null converted result. getLastLocation returns null, and onDestroy
 * has nothing to release.
 */
package com.briretec.location;

import com.amap.api.location.AMapLocation;

class _DefEmptyGdLocation extends _GdLocation {
    private static volatile _DefEmptyGdLocation instance = null;

    /**
     * 单例方式
     */
    protected static _DefEmptyGdLocation getInstance() {
        if (instance == null) {
            // Locks on _GdLocation.class, so creation is serialized with any other code that
            // synchronizes on that class.
            synchronized (_GdLocation.class) {
                if (instance == null) {
                    instance = new _DefEmptyGdLocation();
                }
            }
        }
        return instance;
    }


    @Override
    public void startLocation(boolean needUpToDate, AhLocationCallback<LbsAddress> listener) {
        // A null listener is skipped silently; otherwise onFinish runs before startLocation
        // returns, and the config argument of the other overload is ignored.
        if (listener != null) {
            listener.onFinish(getDefAMapLocation(AhLocationCallback.CONTENT_NULL_ERROR_CODE),null);
        }
    }

    @Override
    public void startLocation(boolean needUpToDate, AhLocationParamConfig config, AhLocationCallback<LbsAddress> listener) {
        if (listener != null) {
            listener.onFinish(getDefAMapLocation(AhLocationCallback.CONTENT_NULL_ERROR_CODE),null);
        }
    }

    @Override
    public AMapLocation getLastLocation() {
        return null;
    }

    @Override
    public void onDestroy() {

    }
}
