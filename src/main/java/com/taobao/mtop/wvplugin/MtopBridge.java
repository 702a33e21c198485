/*
 * Turns a JSON parameter string from a WindVane JS call into an MTOP request and returns the
 * outcome as an MtopResult on the Android main thread. sendRequest reads the user agent and page
 * URL from the plugin. On a shared single-thread scheduler it then parses the parameters, builds
 * the MtopRequest and RemoteBusiness, registers an RbListener, starts the request and optionally
 * schedules a timeout. Success, error and timeout race through the listener, and only the first
 * one produces a result. parseResult converts the response, and dispatchToMainThread posts it to a
 * main-looper Handler that calls the plugin's wvCallback.
 */
package com.taobao.mtop.wvplugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import anetwork.channel.statist.StatisticData;

import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.MtopResponse.ResponseSource;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges WindVane JS calls to MTOP requests.
 */
class MtopBridge{

    /**
     * Message code used for results posted to mHandler; handleMessage ignores any other code.
     */
    private static final int NOTIFY_RESULT = 500;
    private static final String TAG = "MtopWVBridge";

    /**
     * The sessionOption value that turns the login UI off in buildRemoteBusiness; any other value,
     * including the default below, leaves it on.
     */
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly"; 
    private static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";
    
    /**
     * Held weakly so pending requests do not keep the plugin alive; every reader must handle get()
     * returning null.
     */
    private WeakReference<MtopWVPlugin> wvPluginRef=null;
    
    /**
     * Static and single-threaded, so parsing, request setup, timeouts and response conversion for
     * all bridges run one at a time on the same worker thread.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

    
    public MtopBridge(MtopWVPlugin mtopWVPlugin){
        wvPluginRef=new WeakReference<MtopWVPlugin>(mtopWVPlugin);  
    }
    
    /**
     * Affects results of requests already in flight too, because the handler reads this field at
     * delivery time.
     */
    public void setWvPluginRef(MtopWVPlugin mtopWVPlugin){
    	wvPluginRef=new WeakReference<MtopWVPlugin>(mtopWVPlugin);
    }
    
    /**
     * A null result, which parseResult returns when the callback context has been collected, is
     * dropped and no message is sent.
     */
    private void dispatchToMainThread(MtopResult mtopResult) {
        if (mtopResult != null) {
        	mHandler.obtainMessage(NOTIFY_RESULT, mtopResult).sendToTarget();
        }
    }
    
    /**
     * Bound to the main looper so wvCallback runs on the UI thread whichever thread dispatched the
     * result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
        	
            switch (msg.what) {
                case NOTIFY_RESULT: {
                    if (msg.obj instanceof MtopResult) {
                    	if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                            TBSdkLog.d(TAG, "call result, retString: " + ((MtopResult)msg.obj).toString());
                        }
                        // The plugin may have been collected since the request started; in that
                        // case the result is discarded.
                        MtopWVPlugin mtopWv=wvPluginRef.get();
                        if(mtopWv!=null){
                        	mtopWv.wvCallback((MtopResult) msg.obj);
                        }
                        
                    }
                    break;
                }
            }
        }
    };

    
    /**
     * Sends an MTOP request built from the JS parameters.
     * 
     * @param wvCallBackContext
     * @param params
     */
    void sendRequest(final WVCallBackContext wvCallBackContext, final String params) {
        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "Send Params: " + params);
        }

        // Read on the calling thread before submitting, so the worker never touches the plugin;
        // both stay null if the plugin is already gone.
        final String ua;
        final String pageUrl;

        MtopWVPlugin mtopWv=wvPluginRef.get();
        if(mtopWv!=null){
        	ua=mtopWv.getUserAgent();
            pageUrl = mtopWv.getCurrentUrl();

        }else{
        	ua=null;
            pageUrl = null;
        }

            scheduledExecutorService.submit(new Runnable() {
                public void run() {
                	try {
                        // Invalid JSON or a missing api field makes parseParams return null, which
                        // is answered with HY_PARAM_ERR and no network request.
                        final ServerParams paramObj = parseParams(params);
                        if(paramObj==null){
                        	MtopResult mtopResult=new MtopResult(wvCallBackContext);
                        	mtopResult.addData("ret", new JSONArray().put("HY_PARAM_ERR"));
                            dispatchToMainThread(mtopResult);
                        }else{
                            MtopRequest mtopRequest = buildMtopRequest(paramObj);
                            RemoteBusiness remoteBusiness = buildRemoteBusiness(mtopRequest, paramObj, ua);
                            remoteBusiness.setPageUrl(pageUrl);
                            // The listener owns the single-delivery flag shared by the success,
                            // error and timeout paths.
                            final RbListener rbListener = new RbListener(wvCallBackContext, remoteBusiness);
                            remoteBusiness.registeListener(rbListener);
                            remoteBusiness.startRequest();
                            
                            // cancel the request and answer with the cached response once the timeout expires
                            if (paramObj.timeout > 0) {
                                // A timeout of 0, which includes absent or negative values clamped
                                // by parseParams, schedules nothing, so the request relies on the
                                // network callbacks alone.
                                scheduledExecutorService.schedule(new Runnable() {
                                    public void run() {
                                        rbListener.onTimeOut();
                                    }
                                }, paramObj.timeout, TimeUnit.MILLISECONDS); 
                            }
                        }
						
					} catch (Exception e) {
						// Any exception while building or starting the request is answered with
						// HY_FAILED so the JS side still gets a callback.
						TBSdkLog.e(TAG, "send Request failed"+e);
						MtopResult mtopResult = new MtopResult(wvCallBackContext);
                        mtopResult.addData("ret", new JSONArray().put("HY_FAILED")); 
                        dispatchToMainThread(mtopResult);
					}

                }
            });
        
    }

    /**
     * Parses the JS API parameters into a ServerParams entity.
     * 
     * @param params
     * @return the parsed parameters, or null if they are not valid JSON
     */
    private ServerParams parseParams(String params) {
        ServerParams mParams = null;
        try {
            mParams = new ServerParams();
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when api is missing, which lands in the catch block and yields
            // null; the other fields all have defaults.
            mParams.api = jsonObject.getString("api");
            mParams.v = jsonObject.optString("v", "*");
            mParams.post = jsonObject.optInt("post", 0) != 0; // defaults to GET
            mParams.ecode = jsonObject.optInt("ecode", 0) != 0;
            // isSec is shifted down by one: absent or 0 gives -1, which buildRemoteBusiness treats
            // as no wua, and 1 gives 0.
            mParams.wuaFlag = jsonObject.optInt("isSec", 0) - 1;
            mParams.ttid = jsonObject.optString("ttid");
            // timeout takes priority; timer is read only when timeout is absent or JSON null.
            if (!jsonObject.isNull("timeout")) {
                mParams.timeout = jsonObject.optInt("timeout", 0);
            } else {
                mParams.timeout = jsonObject.optInt("timer", 0);
            }
            // Clamped to 0..60000 ms, so -5 becomes 0 and 90000 becomes 60000.
            if (mParams.timeout < 0) {
                mParams.timeout = 0;
            } else if (mParams.timeout > 60000) {
                mParams.timeout = 60000;
            }

            mParams.type = jsonObject.optString("type", "");

            mParams.sessionOption = jsonObject.optString("sessionOption", AUTO_LOGIN_WITH_MANUAL);

            JSONObject dataParam = jsonObject.optJSONObject("param");
            if (dataParam != null) {
                Iterator<String> it = dataParam.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Every value is stored as a string via addData, and scalars are also
                    // rewritten in place as strings so dataString carries them quoted, e.g.
                    // {"n":1} becomes {"n":"1"}; arrays and objects stay nested JSON.
                    Object value = dataParam.get(key);
                    mParams.addData(key, value.toString());
                    if (!(value instanceof JSONArray) && !(value instanceof JSONObject)) {
                        dataParam.put(key, value.toString());
                    }
                }
                mParams.dataString = dataParam.toString();
            }
            // extra request headers
            JSONObject headers = jsonObject.optJSONObject("ext_headers");
            if (headers != null) {
                Iterator<String> iter = headers.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = headers.getString(key);
                    // Headers with an empty name or value are skipped rather than sent.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        mParams.addHeader(key, value);
                    }
                }
            }

        } catch (JSONException e) {
            // Any JSON error discards the partly filled object, so callers see a single null for
            // invalid input.
            mParams = null;
            TBSdkLog.e(TAG, "parseParams error, param=" + params);
        }
        return mParams;
    }

    /**
     * Builds the MTOP request.
     * 
     * @param paramObj
     */
    private MtopRequest buildMtopRequest(ServerParams paramObj) {
        MtopRequest reqObj = new MtopRequest();
        reqObj.setApiName(paramObj.api);
        reqObj.setVersion(paramObj.v);
        reqObj.setNeedEcode(paramObj.ecode);
        // A session is always requested; whether the login UI may appear is decided separately in
        // buildRemoteBusiness.
        reqObj.setNeedSession(true);
        // Data is set only when a non-blank param object was supplied; dataParams is assigned
        // either way.
        if (StringUtils.isNotBlank(paramObj.dataString)) {
            reqObj.setData(paramObj.dataString);
        }
        reqObj.dataParams = paramObj.getDataMap();
        return reqObj;
    }

    /**
     * Builds the RemoteBusiness.
     * 
     * @param reqObj
     * @param paramObj
     * @param ua
     */
    private RemoteBusiness buildRemoteBusiness(MtopRequest reqObj, ServerParams paramObj, String ua) {
        // A blank ttid from JS falls back to the SDK's global ttid.
        RemoteBusiness remoteBusiness = RemoteBusiness.build(reqObj, StringUtils.isBlank(paramObj.ttid) ? SDKConfig.getInstance().getGlobalTtid() : paramObj.ttid);
        // Only the exact string AutoLoginOnly disables the login UI; an omitted sessionOption
        // defaults to the manual-login value.
        remoteBusiness.showLoginUI(!paramObj.sessionOption.equals(AUTO_LOGIN_ONLY));
        remoteBusiness.protocol(ProtocolEnum.HTTP);
        remoteBusiness.useCache();
        // A negative flag means isSec was absent or 0, so useWua is not called.
        if (paramObj.wuaFlag >= 0) {
            remoteBusiness.useWua(paramObj.wuaFlag);
        }

        remoteBusiness.reqMethod(paramObj.post ? MethodEnum.POST : MethodEnum.GET);

        if (paramObj.getHeaders() != null) {
            remoteBusiness.headers(paramObj.getHeaders());
        }

        // The WebView user agent is passed in its own headers call, after the ext_headers map.
        if (StringUtils.isNotBlank(ua)) {
            Map<String, String> header = new HashMap<String, String>();
            header.put("User-Agent", ua);
            remoteBusiness.headers(header);
        }

        // Only the exact lowercase values json and originaljson are accepted, and they are
        // upper-cased to match the enum constant names; anything else leaves setJsonType uncalled.
        if (!StringUtils.isBlank(paramObj.type) && ("json".equals(paramObj.type) || "originaljson".equals(paramObj.type))) {
            remoteBusiness.setJsonType(JsonTypeEnum.valueOf(paramObj.type.toUpperCase()));
        }
        
        return remoteBusiness;
    }

    /**
     * MTOP callback listener.
     */
    private class RbListener implements IRemoteCacheListener, IRemoteListener {
        /**
         * Weak so a destroyed WebView's callback context can be collected; parseResult handles the
         * resulting null.
         */
        private WeakReference<WVCallBackContext> wvCallBackContextRef;
        private RemoteBusiness remoteBusiness;

        /**
         * Set once by whichever of onTimeOut, onSuccess or onError runs first; the others then do
         * nothing.
         */
        private AtomicBoolean isFinish = new AtomicBoolean(false);
        /**
         * The latest cached response from onCached, used as the answer if the timeout fires first;
         * if it is still null, the reply is MP_TIME_OUT.
         */
        private MtopResponse cachedResponse;

        public RbListener(WVCallBackContext wvCallBackContext, RemoteBusiness rb){
            wvCallBackContextRef = new WeakReference<WVCallBackContext>(wvCallBackContext);
            remoteBusiness = rb;
        }

        /**
         * Runs on the scheduler thread after the configured timeout, cancels the network request
         * and answers from the cached response, if any.
         */
        public void onTimeOut() {
            synchronized (this) {
                if (isFinish.compareAndSet(false, true)) {
                    if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, "callback onTimeOut");
                    }
                    remoteBusiness.cancelRequest();
                    dispatchToMainThread(parseResult(wvCallBackContextRef.get(), cachedResponse));
                }
            }
        }

        /**
         * parseResult runs on the scheduler thread rather than inside this callback.
         */
        public void onSuccess(int requestType, final MtopResponse response, BaseOutDo pojo, Object requestContext) {
            synchronized (this) {
                if (isFinish.compareAndSet(false, true) && null != response) {
                    if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                        TBSdkLog.i(TAG, "RemoteBusiness callback onSuccess");
                    }
                    scheduledExecutorService.submit(new Runnable() {
                        public void run() {
                            dispatchToMainThread(parseResult(wvCallBackContextRef.get(), response));

                        }
                    });
                }
            }

        }

        /**
         * Handled the same way as onSuccess; parseResult distinguishes success from failure using
         * the response itself.
         */
        public void onError(int requestType, final MtopResponse response, Object requestContext) {
            synchronized (this) {
                if (isFinish.compareAndSet(false, true) && null != response) {
                    if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                        TBSdkLog.i(TAG, "RemoteBusiness callback onError");
                    }
                    scheduledExecutorService.submit(new Runnable() {
                        public void run() {
                            dispatchToMainThread(parseResult(wvCallBackContextRef.get(), response));
                            
                        }
                    });
                }
            }
        }

        /**
         * Does not finish the request; it only records the cached response for onTimeOut, so a
         * network response still wins if it arrives before the timeout.
         */
        public void onCached(MtopCacheEvent event, BaseOutDo pojo, Object requestContext) {
            synchronized (this) {
                if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "RemoteBusiness callback onCached");
                }

                if (event != null) {
                    cachedResponse = event.getMtopResponse();
                }
            }
        }

    }

    /**
     * Converts the MTOP response into an MtopResult.
     * 
     * @param wvCallBackContext
     * @param response
     */
    private MtopResult parseResult(WVCallBackContext wvCallBackContext, MtopResponse response) {
        // Returns null when the callback context is gone, which dispatchToMainThread then ignores.
        MtopResult mtopResult=null;
        if(wvCallBackContext==null){
        	TBSdkLog.i(TAG, "[parseResult]WVCallBackContext is null, webview may be destroyed");
        }else{
        	final long start = System.currentTimeMillis();
            mtopResult = new MtopResult(wvCallBackContext);

            if (response == null) { // timed out without a response
                // A null response only reaches here from onTimeOut with no cached copy, and is
                // reported as code -1 with MP_TIME_OUT.
                mtopResult.addData("code", "-1");
                mtopResult.addData("ret", new JSONArray().put("MP_TIME_OUT"));

                TBSdkLog.d(TAG, "[parseResult]time out");
            } else {
                mtopResult.addData("code", String.valueOf(response.getResponseCode()));

                // An invalid session is reported as ERR_SID_INVALID with no body, and success
                // stays false.
                if (response.isSessionInvalid()) {
                    mtopResult.addData("ret", new JSONArray().put("ERR_SID_INVALID"));
                } else {
                    mtopResult.addData("ret", new JSONArray().put("HY_FAILED")); // replaced by the response body when it parses

                    try {
                        // When the body parses as JSON it replaces the whole result, dropping the
                        // default ret. The code is then written back into it, along with
                        // isFromCache and stat.
                        if (response.getBytedata() != null) {
                            String dataJsonString = new String(response.getBytedata(), "utf-8");
                            JSONObject resultJson = new JSONObject(dataJsonString);
                            resultJson.put("code", String.valueOf(response.getResponseCode()));
                            // Any source other than a live network request, such as a cache hit,
                            // is flagged 1.
                            resultJson.put("isFromCache", response.getSource() != ResponseSource.NETWORK_REQUEST ? "1" : "0");
                            JSONObject statJson = new JSONObject();
                            if (response.getMtopStat() != null && response.getMtopStat().getNetStat() != null) {
                                StatisticData apiStat = response.getMtopStat().getNetStat();
                                statJson.put("oneWayTime", apiStat.oneWayTime_ANet);
                                statJson.put("recDataSize", apiStat.totalSize);
                            } else {
                                statJson.put("oneWayTime", 0);
                                statJson.put("recDataSize", 0);
                            }
                            resultJson.put("stat", statJson);

                            mtopResult.setData(resultJson);
                        }
	                    // Success is set only when the API reports success and nothing earlier
	                    // threw; a null body still counts, leaving the default ret in place.
	                    if (response.isApiSuccess()) {
	                        mtopResult.setSuccess(true);
	                    }

                    } catch (Exception e) {
                        // A body that fails to decode or parse keeps the code and HY_FAILED set
                        // above and leaves success false.
                        if (TBSdkLog.isPrintLog()) {
                            TBSdkLog.e(TAG, "parseResult mtop response parse fail, content: " + response.toString());
                        }
                    }
                    if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)){
                        TBSdkLog.d(TAG, "parseResult cost time(ms):" + (System.currentTimeMillis() - start));
                    }
                }
            }
        }

        return mtopResult;
    }
}
