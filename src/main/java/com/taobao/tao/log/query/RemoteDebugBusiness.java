/*
 * Sends remote debugging requests over MTOP for the logging component. Every request carries the
 * app version, the app key and the data string after TLogUtils.encrypt. It is built on the default
 * Mtop instance with "600000" when no TTID is set, and otherwise on the TTID-specific instance.
 * The two query methods send synchronous GETs and return the TLogUtils.decode result of the string
 * at data.data in the response JSON, or null. responseTask posts results asynchronously to a
 * listener supplied by the caller.
 */
package com.taobao.tao.log.query;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLogUtils;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * 远程拉取任务模块
 *
 */
public class RemoteDebugBusiness {
    
    private static final String TAG = "RemoteDebugBusiness";
    
    private Context mContext;
    private String mTTID;
    
    private RemoteDebugBusiness(Context context, String ttid) {
        this.mContext = context;
        this.mTTID = ttid;
    }
    
    private static RemoteDebugBusiness mInstance;
    
    /**
     * Creates the single instance on the first call; the context and ttid passed on later calls
     * are ignored.
     */
    public static RemoteDebugBusiness getInstance(Context context, String ttid) {
        if (mInstance == null) {
            mInstance = new RemoteDebugBusiness(context, ttid);
        }
        return mInstance;
    }
    
    /**
     * 查询当前追踪模式
     * @param appVersion
     * @param appKey
     * @param data
     */
    public String queryTraceStatusInfo(String appVersion, String appKey, String data) {
        TaskStatusRequest request = new TaskStatusRequest();
        request.setAppVersion(appVersion);
        request.setAppKey(appKey);
        request.setData(TLogUtils.encrypt(data));
        MtopBuilder builder;
        if (TextUtils.isEmpty(mTTID)) {
            builder = Mtop.instance(mContext).build(request, "600000");
        } else {
            builder = Mtop.instance(mContext, mTTID).build(request, mTTID);
        }
        
        builder.reqMethod(MethodEnum.GET);
        // syncRequest blocks until the server answers; unlike queryTaskInfo, this method has no
        // try block, so exceptions thrown here reach the caller.
        MtopResponse response = builder.syncRequest();
        if (response.isApiSuccess()) {
            // success
            JSONObject obj = JSON.parseObject(new String(response.getBytedata()));
            if (obj != null) {
                JSONObject data_json = obj.getJSONObject("data");
                if (data_json != null) {
                    String content = data_json.getString("data");
                    return TLogUtils.decode(content);
                }
            }
        } else if(response.isSessionInvalid()) { // session失效
            Log.d(TAG, "response isSessionInvalid");
        } else if(response.isSystemError()
                || response.isNetworkError()
                || response.isExpiredRequest()
                || response.is41XResult()
                || response.isApiLockedResult()
                || response.isMtopSdkError()){ // 其他已知异常
            Log.d(TAG, "response result = wrong known");
        } else { // 未知错误
            Log.d(TAG, "response unexpect wrong");
        }
        return null;
    }
    
    /**
     * 开启追踪模式后，获取服务器日志任务
     * @param appVersion
     * @param appKey
     * @param data
     */
    public String queryTaskInfo(String appVersion, String appKey, String data) {
        // Same request flow as queryTraceStatusInfo, but any exception is swallowed and reported
        // as null.
        try{
            GetTaskRequest request = new GetTaskRequest();
            request.setAppVersion(appVersion);
            request.setAppKey(appKey);
            request.setData(TLogUtils.encrypt(data));
            MtopBuilder builder;
            if (TextUtils.isEmpty(mTTID)) {
                builder = Mtop.instance(mContext).build(request, "600000");
            } else {
                builder = Mtop.instance(mContext, mTTID).build(request, mTTID);
            }
            builder.reqMethod(MethodEnum.GET);
            MtopResponse response = builder.syncRequest();
            if (response.isApiSuccess()) {
                // success
                JSONObject obj = JSON.parseObject(new String(response.getBytedata()));
                if (obj != null) {
                    JSONObject data_json = obj.getJSONObject("data");
                    if (data_json != null) {
                        String content = data_json.getString("data");
                        return TLogUtils.decode(content);
                    }
                }
            } else if(response.isSessionInvalid()) { // session失效

            } else if(response.isSystemError()
                    || response.isNetworkError()
                    || response.isExpiredRequest()
                    || response.is41XResult()
                    || response.isApiLockedResult()
                    || response.isMtopSdkError()){ // 其他已知异常
                Log.d(TAG, "response result = wrong known");
            } else { // 未知错误
                Log.d(TAG, "response unexpect wrong");
            }
        }catch(Exception e) {
            
        }
        return null;
    }
    
    /**
     * 将任务执行结果提交给服务端
     * @param appVersion
     * @param appKey
     * @param data
     * @param l
     */
    public void responseTask(String appVersion, String appKey, String data, MtopCallback.MtopFinishListener l) {
        PutTaskResRequest request = new PutTaskResRequest();
        request.setAppVersion(appVersion);
        request.setAppKey(appKey);
        // The data is encrypted the same way as for the queries, but the request is sent as a
        // POST.
        request.setData(TLogUtils.encrypt(data));
        MtopBuilder builder;
        if (TextUtils.isEmpty(mTTID)) {
            builder = Mtop.instance(mContext).build(request, "600000");
        } else {
            builder = Mtop.instance(mContext, mTTID).build(request, mTTID);
        }
        
        builder.reqMethod(MethodEnum.POST);
        // asyncRequest returns immediately; the outcome is delivered only through listener l.
        builder.addListener(l).asyncRequest();
    }
}
