/*
 * An IntentService that preloads network responses into TMACache according to a remote
 * configuration. onHandleIntent checks the "tmCache" switch, sets up TMACacheMgr, parses the
 * configuration into TMCacheItem trees held in the shared requests vector, and fires the "startup"
 * items when on Wi-Fi. An activity-lifecycle callback then fires the items whose triggerPage
 * matches each created activity's simple class name. handleRequest scans requests on a pooled
 * thread and submits one doNetRequest task per matching item. doNetRequest skips items not yet
 * expired, fills each child's dynamic parameter from the parent's response or the user id,
 * recurses into the children, and saves the response body under the item key.
 */
package com.tmall.wireless.cache.api;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Predicate;
import com.tmall.wireless.cache.config.TMACacheConfigManager;
import com.tmall.wireless.cache.data.TMCacheItem;
import com.tmall.wireless.cache.data.TMCacheNetRequest;
import com.tmall.wireless.cache.data.TMCacheNetResponse;
import com.tmall.wireless.common.application.TMGlobals;
import com.tmall.wireless.common.configcenter.TMConfigCenterManager;
import com.tmall.wireless.common.core.ITMAccountManager;
import com.tmall.wireless.common.core.TMParametersProxyFactory;
import com.tmall.wireless.common.datatype.TMAccountInfo;
import com.tmall.wireless.common.util.TMNetworkUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TMCacheJobService extends IntentService {

    public static final String TAG = "tma_cache";

    /**
     * Filled by extractRequests and scanned by pool tasks while they hold this vector's lock;
     * Vector.add locks the same monitor, so additions wait until a running scan has finished.
     */
    private final Vector<TMCacheItem> requests = new Vector<>();

    /**
     * Created lazily in handleRequest, which is synchronized on the instance, so one instance
     * never creates two pools.
     */
    private ExecutorService mThreadPool = null;

    /**
     * Static and guarded by the class lock, so the callback is registered at most once per process
     * even if the service is recreated.
     */
    private static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    private ITMAccountManager accountManager;
    private TMNetworkUtil.ITMNetStatusChangeListener netListener;

    /**
     * When true, extractRequests reads the bundled asset tm_cache_config.json instead of the
     * config manager's object.
     */
    private boolean userLocalConfigFile = false;

    public TMCacheJobService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        JSONObject turnOff = TMConfigCenterManager.getInstance().getConfigDataObject("tmCache");
        if (TMACacheUtil.DEBUG) {
            Log.w(TAG, "cacheConfig=" + turnOff);
        }

        // A null switch object lets the service continue; an object whose "status" is false or
        // absent (optBoolean defaults to false) stops it.
        if (turnOff != null) {
            boolean isoff = turnOff.optBoolean("status");
            if (!isoff) {
                if (TMACacheUtil.DEBUG) {
                    Log.w(TAG, "TMCache turn off");
                }
                stopSelf();
                return;
            }
        }

        // Without a downloaded configuration, TMACacheMgr is still set up before the service
        // stops, but no requests are loaded.
        if (TMACacheConfigManager.getInstance().mJsonObj == null) {
            if (TMACacheUtil.DEBUG) {
                Log.w(TAG, "no net cacheConfig, stop service!!!");
            }
            TMACacheMgr.getsInstance().setUp(getApplication());
            stopSelf();
            return;
        }

        registerCrossActivityLifeCycle();

        if (accountManager == null) {
            accountManager = TMParametersProxyFactory.getProxy().getAccountManager();
        }

        // setUp runs before extractRequests, because parsing asks TMACacheMgr whether each key has
        // expired and fills its mConfigCacheMap.
        TMACacheMgr.getsInstance().setUp(getApplication());
        extractRequests();
        // Off Wi-Fi the "startup" items are not fired here; a listener is added once, guarded by
        // the null check.
        if (TMNetworkUtil.isWifiNetwork(TMGlobals.getApplication())) {
            handleRequest("startup");
        } else {
            if (netListener == null) {
                netListener = new TMNetworkUtil.ITMNetStatusChangeListener() {
                };
                TMNetworkUtil.addNetStatusChangeListener(netListener);
            }
        }
    }

    private void registerCrossActivityLifeCycle() {
        synchronized (TMCacheJobService.class) {
            if (activityLifecycleCallbacks == null) {
                activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        // The page name is the simple class name, matched case-insensitively, so
                        // an activity class com.example.MainActivity fires items whose triggerPage
                        // is "mainactivity".
                        String page = activity.getClass().getSimpleName();
                        handleRequest(page);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                };
                getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        }
    }

    /**
     * Returns as soon as the scan task is submitted, so the logged time covers only submission,
     * not the network work.
     */
    final synchronized void handleRequest(final String pageName) {
        if (mThreadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        }
        final long begin = System.currentTimeMillis();
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The lock on requests is held only while matching tasks are submitted; the
                // requests themselves run in separate pool tasks.
                synchronized (requests) {
                    for (final TMCacheItem item : requests) {
                        String tp = item.triggerPage;
                        // 筛选不需要
                        if (!pageName.equalsIgnoreCase(tp)) {
                            continue;
                        }

                        // After its request the task clears the item's futureTask and params, so a
                        // later run of the same item has no params.
                        Callable<String> netCallable = new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                String ret = doNetRequest(item);
                                item.futureTask = null;
                                item.params = null;
                                return ret;
                            }
                        };
                        item.futureTask = mThreadPool.submit(netCallable);
                    }
                }
            }
        });

        if (TMACacheUtil.DEBUG) {
            Log.e(TAG, "pageName=" + pageName + ",net loop use time = " +
                    (System.currentTimeMillis() - begin));
        }
    }


    /**
     * Returns the response body on success and null when the item is skipped, the send fails, or
     * the response is unsuccessful or empty; it is called from pool tasks and recursively for
     * children.
     */
    private String doNetRequest(final TMCacheItem item) {

        // isAlreadyExpire was fixed at parse time from TMACacheMgr.isThisKeyExpired.
        if (!item.isAlreadyExpire) {
            if (TMACacheUtil.DEBUG) {
                Log.w(TAG, "request not expire, skip " + item);
            }
            return null;
        }

        // 缓存中的数据时间还不到,就忽略这个请求
        if (item.expireSeconds > 0) {// 0表示不会过期?
            // With expireSeconds 60 and saveTime t, the item is skipped while t + 60000 > now, so
            // it is refetched only once 60 seconds have passed since the save.
            if (item.expireSeconds * 1000 + item.saveTime > System.currentTimeMillis()) {
                if (TMACacheUtil.DEBUG) {
                    Log.w(TAG, "request not expire doNetRequest return," + item);
                }
                return null;
            }
        } else if (item.saveTime > 0) {
            if (TMACacheUtil.DEBUG) {
                Log.w(TAG, "request not fetch doNetRequest return," + item);
            }
            return null;
        }


        TMCacheNetRequest request = new TMCacheNetRequest(item);
        TMCacheNetResponse response = null;
        // Only UnsupportedEncodingException is caught here, leaving response null so the next
        // check returns null.
        try {
            response = request.send();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (response == null) {
            if (TMACacheUtil.DEBUG) {
                Log.w(TAG, "doNetRequest response=null," + item);
            }
            return null;
        }

        String targetStr = response.result;


        if (response.success && !stringEmpty(targetStr)) {

            List<TMCacheItem> children = item.children;
            if(children!=null && children.size()>0){
                // The body is parsed once and the same document is shared by every child's
                // JsonPath lookup.
                Object document = Configuration.defaultConfiguration().jsonProvider().parse(targetStr);
                for (TMCacheItem child : children) {
                    String dyParams = child.dynamicParams;
                    if(!stringEmpty(dyParams)){
                        // dynamicParams names a key in the child's params whose value is either a
                        // JsonPath into the parent response or a token starting with "#".
                        String jsonPath = child.params.optString(dyParams);
                        if(!jsonPath.startsWith("#")) {
                            String data;
                            try {
                                // With params {"itemId":"$.data.id"} and a body
                                // {"data":{"id":"42"}}, data becomes "42"; a non-string result
                                // fails the cast, and since ClassCastException is a
                                // RuntimeException, that child is skipped without a request.
                                data = (String) JsonPath.read(document, jsonPath, new Predicate[0]);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                continue;
                            }

                            try {
                                child.params.put(dyParams, data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(TMACacheUtil.DEBUG){
                                Log.e(TAG, "parse json jsonPath=" + jsonPath + ",data=" + data);
                            }
                            // A child key "detail" becomes "detail42", so each distinct parent
                            // value is cached under its own key.
                            child.key= child.key + data;
                            if(TMACacheUtil.DEBUG){
                                Log.e(TAG, "change key to dynamic key:" + child.key);
                            }
                        }else{
                            //uid
                            if("#uid".equalsIgnoreCase(jsonPath)){
                                if(accountManager!=null){
                                    TMAccountInfo accountInfo = accountManager.getAccountInfo();

                                    if(accountInfo!=null && accountInfo.getUserId()!=null){
                                        try {
                                            child.params.put(dyParams, accountInfo.getUserId());
                                            if(TMACacheUtil.DEBUG){
                                                Log.e(TAG, "change dynamicParams:"+dyParams +",==>" + accountInfo.getUserId());
                                            }
                                        } catch (JSONException e) {
                                            if(TMACacheUtil.DEBUG){
                                                Log.e(TAG, "get #uid has error");
                                            }
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }
                        }
                        // Children run on the same thread through the same expiry checks, and only
                        // those with a non-empty dynamicParams are requested here.
                        doNetRequest(child);
                    }
                }
            }
            // The parent is saved after all its children are handled, using the platform default
            // charset for the bytes.
            TMACacheUtil.getTMACache().saveToCache(item.key, targetStr.getBytes());
        } else {
            if (TMACacheUtil.DEBUG) {
                Log.w(TAG, "request get null data " + item);
            }
            return null;
        }
        return targetStr;
    }

    /**
     * 加载请求
     */
    final void extractRequests() {
        try {
            JSONObject obj;

            if (userLocalConfigFile) {
                InputStream inputStream = getApplication().getAssets().open("tm_cache_config.json");
                StringBuilder sb = new StringBuilder();
                // The asset is read in 512-byte chunks until read returns zero or -1, and each
                // chunk is decoded with the default charset.
                byte[] bs = new byte[512];
                int len = 0;
                len = inputStream.read(bs);
                while (len > 0) {
                    sb.append(new String(bs, 0, len));
                    len = inputStream.read(bs);
                }


                if (TMACacheUtil.DEBUG) {
                    Log.d(TAG, sb.toString());
                }
                obj = new JSONObject(sb.toString());
            } else {
                obj = TMACacheConfigManager.getInstance().mJsonObj;
            }

            // A null configuration stops the service and leaves requests unchanged.
            if (obj == null) {
                stopSelf();
                if (TMACacheUtil.DEBUG) {
                    Log.e(TAG, "config data is null,stopService!!!");
                }
                return;
            }

            JSONArray array = obj.optJSONArray("configs");
            if (array != null && array.length() > 0) {
                for (int i = 0, len = array.length(); i < len; i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    TMCacheItem item = parseTMCacheItem(jsonObject);
                    // Each item is registered in the manager's map under its key as well as
                    // appended to requests.
                    TMACacheMgr.getsInstance().mConfigCacheMap.put(item.key, item);
                    requests.add(item);
                }

                // The shared configuration object is cleared only after a non-empty "configs"
                // array has been loaded.
                TMACacheConfigManager.getInstance().mJsonObj = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (TMACacheUtil.DEBUG) {
                Log.e(TAG, "extractRequests occur error!!!");
            }
        }
    }

    /**
     * The expiry check runs while only key, expireSeconds and needSession are set on the item;
     * children are parsed recursively, each with its own expiry check.
     */
    private TMCacheItem parseTMCacheItem(JSONObject jsonObject) throws JSONException {
        TMCacheItem item;
        item = new TMCacheItem();
        item.key = jsonObject.optString("key");
        item.expireSeconds = jsonObject.optInt("expireSeconds");
        item.needSession = jsonObject.optBoolean("needSession");
        boolean isExpire = TMACacheMgr.getsInstance().isThisKeyExpired(item);
        if(TMACacheUtil.DEBUG){
            Log.w(TAG, "key=" + item.key + ",expire status=" + isExpire);
        }
        item.isAlreadyExpire = isExpire;
        item.url = jsonObject.optString("url");
        item.type = jsonObject.optString("type");
        item.api = jsonObject.optString("api");
        item.api_v = jsonObject.optString("api_v");
        item.triggerPage = jsonObject.optString("triggerPage");
        item.dynamicParams = jsonObject.optString("dynamicParams");
        item.needSession = jsonObject.optBoolean("needSession");
        item.needEcode = jsonObject.optBoolean("needEcode");
        item.needSM = jsonObject.optBoolean("needSM");
        item.params = jsonObject.optJSONObject("params");
        JSONArray child = jsonObject.optJSONArray("children");
        if (child != null && child.length() > 0) {
            item.children = new ArrayList<>(2);
            for (int j = 0; j < child.length(); j++) {
                // getJSONObject throws JSONException for an entry that is not an object, and the
                // exception propagates up to extractRequests.
                JSONObject k = child.getJSONObject(j);
                item.children.add(parseTMCacheItem(k));
            }
        }
        return item;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (TMACacheUtil.DEBUG) {
            Log.d(TAG, "onCreate");
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (TMACacheUtil.DEBUG) {
            Log.d(TAG, "onDestroy");
        }
    }

    /**
     * True only for null or zero length; a string of spaces counts as non-empty.
     */
    public static boolean stringEmpty(String str) {
        if (str == null) {
            return true;
        }
        return str.length() == 0;
    }

}
