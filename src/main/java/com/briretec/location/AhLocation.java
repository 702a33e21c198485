/*
 * Acts as the public entry point for location: init must succeed before getInstance hands out the
 * shared object, and every instance method then delegates to _GdLocation.getInstance().
 * Interceptors are added through _GdLocation, and openDebug changes how getInstance reacts when
 * init has not succeeded. The actual location state lives in _GdLocation, not in this class.
 */
package com.briretec.location;

import android.app.Application;
import android.content.Context;

import com.briretec.location.chain.AhLocationInterceptor;
import com.briretec.location.impl.LocationFunctionImpl;
import com.briretec.location.log.LocationAHMonitor;
import com.amap.api.location.AMapLocation;

public class AhLocation implements IAhLocation<LbsAddress> {
    /**
     * hasInit becomes true only when _GdLocation.init returns true, so after a false result a
     * later init call tries again.
     */
    private static volatile boolean hasInit = false;
    private static volatile AhLocation instance;
    private static volatile boolean debuggable = false;

    public static void init(Application application) {
        if (!hasInit) {
            LocationAHMonitor.info("AhLocation init start.");
            hasInit = _GdLocation.init(application);
            LocationAHMonitor.info("AhLocation init over.");
        }
    }

    public static synchronized void insertInterceptor(AhLocationInterceptor<LbsAddress> interceptor){
        _GdLocation.insertInterceptor(interceptor);
    }

    public static synchronized void openDebug() {
        AhLocation.debuggable = true;
        LocationAHMonitor.info("AhLocation openDebug.");
    }

    public static boolean debuggable() {
        return debuggable;
    }


    /**
     * Before a successful init, debug mode throws. Otherwise it logs and returns a new object that
     * is never stored in instance, so calls made after init still get the shared singleton.
     */
    public static AhLocation getInstance() {
        if (!hasInit) {
            if (debuggable) {
                throw new RuntimeException("AhLocation::Init::Invoke init(context) first!");
            }
            LocationAHMonitor.monitorLog("AhLocation::Init::Invoke init(context) first!");
            return new AhLocation();
        }

        // Double-checked locking: the volatile field makes a fully constructed object visible to
        // threads that skip the lock.
        if (null == instance) {
            synchronized (AhLocation.class) {
                if (null == instance) {
                    instance = new AhLocation();
                }
            }
        }

        return instance;
    }


    @Override
    public AMapLocation getLastLocation() {

        // The call goes through the static _GdLocation.getInstance(), so it reaches the same
        // backend whether this object is the singleton or the pre-init throwaway.
        return _GdLocation.getInstance().getLastLocation();
    }

    @Override
    public void startLocation(boolean needUpToDate, AhLocationCallback<LbsAddress> listener) {
        _GdLocation.getInstance().startLocation(needUpToDate, listener);
    }


    @Override
    public void startLocation(boolean needUpToDate, AhLocationParamConfig config, AhLocationCallback<LbsAddress> listener) {
        _GdLocation.getInstance().startLocation(needUpToDate, config, listener);
    }

    /**
     * Each call builds a new LocationFunctionImpl; nothing is cached here.
     */
    public LocationFunctionImpl createLocationFunctionImpl(Context context) {
        return new LocationFunctionImpl(context);
    }


    @Override
    public void onDestroy() {
        _GdLocation.getInstance().onDestroy();
    }

}
