/*
 * Obtains a device id, keeping it in memory and in private shared preferences and fetching it
 * remotely when neither has one. getDeviceID posts a background task that tries the in-memory
 * value, then the stored value, then the remote request, which persists any id it gets. While an
 * earlier lookup has not finished, callers get that same Future instead of a new task.
 * getLocalDeviceID reads only memory and preferences, never the network. The "created" flag read
 * from preferences is sent with the remote request.
 */
package com.taobao.mobile.dipei;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.android.task.Coordinator;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.login.DeviceIdBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description<br>
 * 得到设备id
 */
public class DeviceIDManager {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static DeviceIDManager sInstance;
    /**
     * Shared by the background task and getLocalDeviceID; once non-empty, no further preference or
     * remote lookups happen.
     */
    private String mDeviceId;
    /**
     * Becomes true only when preferences hold the created flag "1", which saveDeviceID writes.
     */
    private boolean mCreated;

    /**
     * Most recent lookup; handed back to callers while it is still running.
     */
    private Future<String> mLastFuture;

    private DeviceIDManager(){ }

    public synchronized static DeviceIDManager getInstance(){
        if(sInstance == null){
            sInstance = new DeviceIDManager();
        }
        return sInstance;
    }

    private String getRemoteDeviceID(Context context) {

        DeviceIdBusiness business = new DeviceIdBusiness();
        // In the task, preferences are always read before this call, so mCreated already reflects
        // the stored flag.
        MtopResponse response = business.getDeviceId(mCreated);
        String deviceID = null;
        // Any failed, unsuccessful or data-less response returns null, and the Future then yields
        // null.
        if (response != null && response.isApiSuccess() && response.getDataJsonObject() != null) {
            try {
                // getString throws when "device_id" is missing; the catch leaves deviceID null and
                // nothing is saved.
                deviceID = response.getDataJsonObject().getString("device_id");
                saveDeviceID(context, deviceID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return deviceID;
    }

    private String getSharePreferenceDeviceID(Context context) {

        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("deviceId_store", Context.MODE_PRIVATE);
            String storeInfo = sp.getString("deviceId_jsoniInfo", "");
            // The flag is stored as a string, defaulting to "0" when absent.
            if (TextUtils.equals(sp.getString("deviceId_created", "0"), "1")) {
                mCreated = true;
            }
            TaoLog.Logi("DeviceIdManager", "mydeviceId  getSharedPreferences  deviceInfo:" + storeInfo);
            if (!TextUtils.isEmpty(storeInfo)) {
                try {
                    JSONObject jsobj = new JSONObject(storeInfo);
                    String deviceID = null;
                    if (jsobj != null) {
                        // optString gives "" when "deviceId" is absent; callers treat that as
                        // empty and fall through to the remote request.
                        deviceID = jsobj.optString("deviceId");
                        return deviceID;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private void saveDeviceID(Context context, String deviceID) {

        // Empty ids are not kept, so an empty remote result neither overwrites memory nor marks
        // the id as created.
        if (TextUtils.isEmpty(deviceID)) {
            return;
        }
        mDeviceId = deviceID;

        Map<String, String> deviceInfo = new HashMap<String, String>();
        deviceInfo.put("deviceId", deviceID);

        SharedPreferences pref = context.getSharedPreferences("deviceId_store", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as {"deviceId":"..."}, the shape getSharePreferenceDeviceID parses back.
        JSONObject jsInfo = new JSONObject(deviceInfo);
        TaoLog.Logi("DeviceIdManager", "mydeviceId savejson:" + jsInfo.toString());
        editor.putString("deviceId_jsoniInfo", jsInfo.toString());
        editor.putString("deviceId_created", "1");
        // commit writes synchronously, which runs on the background task when reached through
        // getDeviceID.
        editor.commit();
    }

    public Future<String> getDeviceID(final Context context, final String deviceModel) {

        // Deduplicates concurrent requests; a finished or absent Future starts a new lookup.
        if(mLastFuture != null && !mLastFuture.isDone()){
            TaoLog.Logi("DeviceIdManager", "getDeviceID return last");
            return mLastFuture;
        }else{
            TaoLog.Logi("DeviceIdManager", "getDeviceID work");
        }

        // Memory first, then preferences, then network; each step runs only if the previous left
        // the id empty.
        final FutureTask<String> future = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {

                if(TextUtils.isEmpty(mDeviceId)){
                    mDeviceId = getSharePreferenceDeviceID(context);
                }

                if(TextUtils.isEmpty(mDeviceId)){
                    mDeviceId = getRemoteDeviceID(context);
                }
                return mDeviceId;
            }
        });

        // The FutureTask runs inside a Coordinator task, so the returned Future completes only
        // when that task executes.
        Coordinator.TaggedRunnable runnable = new Coordinator.TaggedRunnable("getDeviceID task") {
            @Override
            public void run() {
                future.run();
            }
        };
        Coordinator.postTask(runnable);

        mLastFuture = future;

        return future;
    }

    public String getLocalDeviceID(final Context context){

        if(TextUtils.isEmpty(mDeviceId)){
            mDeviceId = getSharePreferenceDeviceID(context);
        }
        return mDeviceId;
    }
}
