/*
 * Wraps an MTOP RemoteBusiness request built from ApiInData, rewriting its data parameters at
 * construction. It turns the library callbacks into IRequestListener success or error calls. Most
 * setters forward to the wrapped request and return this for chaining. The listener has to be
 * registered before asyncRequest, as MonitorBusiness does, or responses reach no one.
 */
package com.taobao.selvodor.monitor.network;

import android.content.Context;

import com.taobao.selvodor.monitor.network.model.ApiInData;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.ReflectUtil;

public class MonitorRemoteBusiness {
    private static final String TAG = "com.taobao.ecoupon.network.business.MonitorRemoteBusiness";
    private RemoteBusiness mRemoteBusiness;

    private IRequestListener mListener;

    private MonitorRemoteBusiness(ApiInData data) {
        // Delegates with no context and a null ttid.
        this(null, data, null);
    }

    private MonitorRemoteBusiness(Context ctx, ApiInData data, String ttid) {
        mRemoteBusiness = RemoteBusiness.build(data, ttid);
        prepareRequest(data);
    }

    private void prepareRequest(ApiInData data){
        // Works on the map that RemoteBusiness.build already filled from data; the _dataParams
        // entry is removed so it is not sent as a request field.
        Map<String, String> params = mRemoteBusiness.request.dataParams;
        if(params.containsKey("_dataParams")){
            params.remove("_dataParams");
        }

        // 重设 customDomain
        if(params.containsKey("_customDomain")){
            // A _customDomain entry becomes the request's domain rather than a parameter.
            params.remove("_customDomain");
            mRemoteBusiness.setCustomDomain(data.getCustomDomain());
        }

        // Entries from data._dataParams overwrite any same-named ones, then the merged map is
        // serialized as the request's data string.
        params.putAll(data._dataParams);
        mRemoteBusiness.request.setData(ReflectUtil.converMapToDataStr(params));
    }

    public static MonitorRemoteBusiness build(ApiInData data) {
        return new MonitorRemoteBusiness(data);
    }

    public static MonitorRemoteBusiness build(Context context, ApiInData data, String ttid) {
        return new MonitorRemoteBusiness(context, data, ttid);
    }

    public MonitorRemoteBusiness useWua() {
        mRemoteBusiness.useWua();
        return this;
    }

    //设置request的上下文
    public MonitorRemoteBusiness setRequestContext(Object ctx) {
        mRemoteBusiness.reqContext(ctx);
        return this;
    }

    //返回request的上下文
    public Object getRequestContext() {
        return mRemoteBusiness.getReqContext();
    }

    public MonitorRemoteBusiness reqMethod(MethodEnum method) {
        mRemoteBusiness.reqMethod(method);
        return this;
    }

    public MonitorRemoteBusiness protocol(ProtocolEnum protocol) {
        mRemoteBusiness.protocol(protocol);
        return this;
    }

    //重新接口请求
    public void retryRequest() {
        // Resends using the request type that the wrapped request reports, rather than one
        // supplied by the caller.
        mRemoteBusiness.startRequest(mRemoteBusiness.getRequestType(), null);
    }

    /**
     * 请求接口
     *
     * @param what
     */
    public void asyncRequest(int what) {
        // Starts the call without blocking; results arrive through the listener set by
        // setRemoteBusinessRequestListener.
        mRemoteBusiness.startRequest(what, null);
    }

    /**
     * 同步接口请求
     *
     * @return
     */
    public MtopResponse syncRequest() {
        return mRemoteBusiness.syncRequest();
    }

    public void cancelRequest() {
        mRemoteBusiness.cancelRequest();
    }

    public void destroy() {
        // Cancels the request and clears the stored listener; after that, onSuccess returns early.
        cancelRequest();
        mListener = null;
        mRemoteBusiness.registeListener(null);
    }

    @Deprecated
    public void disableReportError() {
        return;
    }


    public String getApiName() {
        return mRemoteBusiness.request.getApiName();
    }

    public String getApiVersion() {
        return mRemoteBusiness.request.getVersion();
    }

    /**
     * 设置接口请求返回结果监听器
     *
     * @param l
     * @return
     */
    public MonitorRemoteBusiness setRemoteBusinessRequestListener(final IRequestListener l) {
        mListener = l;
        mRemoteBusiness.registeListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (mListener == null) {
                    return;
                }
                try{
                    // A delivered response still counts as an error when it is null or its API
                    // status is not success, so onError also covers business failures. Exceptions
                    // thrown by the listener here are printed and swallowed.
                    if(mtopResponse == null || !mtopResponse.isApiSuccess()){
                        mListener.onError(MonitorRemoteBusiness.this, o, i, mtopResponse);
                    }else {
                        mListener.onSuccess(MonitorRemoteBusiness.this, o, i, mtopResponse.getDataJsonObject());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                mListener.onError(MonitorRemoteBusiness.this,o,i,mtopResponse);
            }
        });

        return this;
    }

    @Override
    public String toString() {
        try{
            // Any failure while describing the request yields an empty string instead of throwing.
            return mRemoteBusiness.request.toString();
        }catch (Throwable e){
            e.printStackTrace();
            return "";
        }
    }

}
