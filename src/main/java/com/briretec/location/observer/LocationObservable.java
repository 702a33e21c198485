/*
 * Keeps one process-wide registry of location listeners, split into two groups: those that receive
 * a location together with an address, and those that receive only the location. Callers subscribe
 * and unsubscribe per group, a notify call pushes to every listener of its group, and onDestroy
 * empties both. The lists are concurrent queues, so listeners may be added or removed while a
 * notify pass is iterating without that pass failing.
 */
package com.briretec.location.observer;

import com.briretec.location.LbsAddress;
import com.briretec.location.log.LocationAHMonitor;
import com.amap.api.location.AMapLocation;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LocationObservable extends ILocationObservable<AMapLocation, LbsAddress> {

    /**
     * The holder class loads on the first getInstance call, so the singleton is created lazily,
     * and JVM class initialisation makes its creation happen once.
     */
    static class Holder {
        private static final LocationObservable INSTANCE = new LocationObservable();

        private Holder() {}
    }

    public static LocationObservable getInstance() {
        return Holder.INSTANCE;
    }

    private LocationObservable() {}


    /**
     * 观察的队列，增加定位/地址结果,
     * properties : 定位结果，位置信息
     */
    private final ConcurrentLinkedQueue<LocationObserver<AMapLocation, LbsAddress>> mNeedLbsAddressObservers = new ConcurrentLinkedQueue<>();

    /**
     * notify events
     * add only AMapLocation
     */
    private final ConcurrentLinkedQueue<LocationObserver2<AMapLocation>> mOnlyAMapLocationObservers =
            new ConcurrentLinkedQueue<>();

    @Override
    public final void subscribe(LocationObserver<AMapLocation, LbsAddress> observer) {
        LocationAHMonitor.info("LocationObservable subscribe");
        if (null == observer) {
            return;
        }
        // Null is rejected above because ConcurrentLinkedQueue throws on null elements; the same
        // observer added twice is stored twice and is called twice per notify.
        mNeedLbsAddressObservers.add(observer);
    }

    @Override
    public final void subscribe2(LocationObserver2<AMapLocation> observer) {
        LocationAHMonitor.info("LocationObservable subscribe2");
        if (null == observer) {
            return;
        }
        mOnlyAMapLocationObservers.add(observer);
    }

    @Override
    public final void unSubscribe(LocationObserver<AMapLocation, LbsAddress> observer) {
        LocationAHMonitor.info("LocationObservable remove");
        if (null == observer) {
            return;
        }
        // remove drops only one occurrence, so an observer subscribed twice needs two calls.
        mNeedLbsAddressObservers.remove(observer);
    }

    @Override
    public final void unSubscribe2(LocationObserver2<AMapLocation> observer) {
        LocationAHMonitor.info("LocationObservable remove2");
        if (null == observer) {
            return;
        }
        mOnlyAMapLocationObservers.remove(observer);
    }

    @Override
    public final void notify(AMapLocation pData, LbsAddress tData) {
        LocationAHMonitor.info("LocationObservable notify " + mNeedLbsAddressObservers.size());
        // Iteration is weakly consistent: observers added during the pass may or may not be
        // reached, and one removed mid-pass may still be called once.
        for (LocationObserver<AMapLocation, LbsAddress> observer : mNeedLbsAddressObservers) {
            if (null == observer) {
                continue;
            }
            try {
                observer.onLocationChanged(pData, tData);
            } catch (Exception e) {
                e.printStackTrace();
                LocationAHMonitor.monitorLog("LocationObservable notify exception：" + e.getMessage());
            }
        }
    }

    @Override
    public final void notify2(AMapLocation pdata) {
        LocationAHMonitor.info("LocationObservable notify2 " + mOnlyAMapLocationObservers.size());
        for (LocationObserver2<AMapLocation> observer : mOnlyAMapLocationObservers) {
            if (null == observer) {
                continue;
            }
            try {
                observer.onLocationChanged(pdata);
            } catch (Exception e) {
                e.printStackTrace();
                LocationAHMonitor.monitorLog("LocationObservable notify2 exception：" + e.getMessage());
            }
        }
    }

    @Override
    final void onDestroy() {
        LocationAHMonitor.info("LocationObservable onDestroy");
        mNeedLbsAddressObservers.clear();
        mOnlyAMapLocationObservers.clear();
    }


}
