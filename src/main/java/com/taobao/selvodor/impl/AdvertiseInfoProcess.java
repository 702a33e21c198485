package com.taobao.selvodor.impl;

import android.os.Handler;

import com.taobao.selvodor.business.AdvertiseBusiness;
import com.taobao.selvodor.business.out.AdvertiseInfo;
import com.taobao.selvodor.business.out.AdvertiseInfoList;
import com.taobao.selvodor.utils.AdvertiseEvent;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Fetches the splash advertisement of the app named by setAdvertiseFromType and hands it to the
 * flash loading thread, which downloads its image and posts it to the splash view.
 */
public class AdvertiseInfoProcess implements IRemoteBusinessRequestListener {
    /** The ad type of the splash (flash) advertisement: the flash loading thread's type. */
    private static final String FLASH_AD_TYPE = "1";
    private static final AdvertiseInfoProcess instance = new AdvertiseInfoProcess();

    private String mAppName;
    private AdvertiseInfo mPending;

    public static AdvertiseInfoProcess getInstance() {
        return instance;
    }

    public void setAdvertiseFromType(String appName) {
        mAppName = appName;
    }

    public void onCreate() {
        LoadingAdvertiseThread thread = LoadingAdvertiseThread.getFlashInstance();
        if (!thread.isAlive()) {
            EventBus.getDefault().register(this);
            thread.start();
        }
        AdvertiseBusiness business = new AdvertiseBusiness();
        business.setRemoteBusinessRequestListener(this);
        business.getAliDocAdvertiseInfo(mAppName, FLASH_AD_TYPE);
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
        AdvertiseInfoList list = (AdvertiseInfoList) data;
        if (list != null && list.result != null && !list.result.isEmpty()) {
            send(list.result.get(0));
        }
    }

    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, MtopResponse response) {
    }

    /** The flash thread's handler is there once the thread reports it ready (event 2). */
    public synchronized void onEvent(AdvertiseEvent event) {
        if (event.type == AdvertiseEvent.FLASH_ADVERTISE_THREAD_INITI_DONE && mPending != null) {
            send(mPending);
        }
    }

    private synchronized void send(AdvertiseInfo info) {
        Handler handler = LoadingAdvertiseThread.getFlashInstance().getLoadingHanlder();
        if (handler == null) {
            mPending = info;
            return;
        }
        mPending = null;
        handler.obtainMessage(1, 1, 0, info).sendToTarget();
    }
}
