/*
 * Lazily created singleton that tears down app-wide state on exit. destroy shuts down the config
 * container, removes a notification, closes the database, resets location flags and state, and
 * posts a sticky AliPay release event.
 */
package com.taobao.mobile.dipei;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.eventBus.AliPayReleaseEventMessage;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.location.CityStorage;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.data.MyDbHelper;
import com.taobao.mobile.dipei.util.TaoHelper;
import com.taobao.wswitch.business.ConfigContainer;

import de.greenrobot.event.EventBus;

public class TaobaoUnInitializer {

    private static final String TAG = "TaobaoUnInitializer";
    private static TaobaoUnInitializer initializer;

    private TaobaoUnInitializer() {

    }

    /**
     * Synchronized, so concurrent callers share one instance.
     */
    public static synchronized  TaobaoUnInitializer instance() {
        if( initializer == null) {
            initializer = new TaobaoUnInitializer();
        }
        return initializer;
    }

    public synchronized void destroy() {

        TaoLog.Logd(TAG, "destroy" );
        ConfigContainer.getInstance().uninit();
        TaoLog.Logd(TAG, "ui app destroy end");
        TaoHelper.removeNotify(97);
        // A database close failure is printed, not rethrown, so the location cleanup below still
        // runs.
        try{
            TaoLog.Logv("tao", "close db");
            MyDbHelper.destory();
        }catch(Exception e) {
            e.printStackTrace();
        }
        GlobalConfig.hasLocated = false;
        GlobalConfig.activity = null;
        CityStorage.getInstance().clearState();
        LocationManager.getInstance().destory();
        // Posted sticky, so subscribers registering after this call still receive the event.
        EventBus.getDefault().postSticky( new AliPayReleaseEventMessage());
    }

}
