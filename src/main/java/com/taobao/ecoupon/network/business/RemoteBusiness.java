/*
 * Wraps one MtopBusiness request built from a DianApiInData. The constructor builds the
 * MtopBusiness on the Mtop instance for the given instance id and runs prepareRequest, which
 * settles the domain, headers, JSON type and data string. The fluent setters then adjust method,
 * protocol, context and WUA. Callers register a listener with setRemoteBusinessRequestListener
 * before asyncRequest, which stores the DdtResponseHelper that the success callback parses with.
 * The callbacks run the MtopHookCenter response hook, forward to the listener and then unregister,
 * so one registration serves one response; destroy cancels and unregisters.
 */
package com.taobao.ecoupon.network.business;

import android.content.Context;
import android.text.TextUtils;

import com.briretec.client.config.AHProviderContainer;
import com.briretec.client.config.provider.IMtopProvider;
import com.briretec.client.uitils.MtopErrorHelper;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.AHLog;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.response.DdtResponseHelper;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;
import mtopsdk.mtop.util.Result;

/**
 * DianDian use RemoteBusiness to send mtop requests; it's a simple wrapper upon MtopBusiness,
 * which aims to simplify its usage for mtop requests.
 *
 * @see mtopsdk.mtop.domain.MtopRequest
 * @see mtopsdk.mtop.domain.MtopResponse
 */
public class RemoteBusiness {
    private static final String TAG = "RemoteBusiness";
    private MtopBusiness mRemoteBusiness;
    private IRemoteBusinessRequestListener mListener;
    private DdtResponseHelper mResponseHelper;

    private RemoteBusiness(DianApiInData requestObj) {
        // Used by build(DianApiInData); the context, ttid and instance id are all null.
        this(null, requestObj, null, null);
    }

    private RemoteBusiness(Context context, DianApiInData requestObj, String ttid, String instanceId) {
        mRemoteBusiness = MtopBusiness
                .build(Mtop.instance(instanceId, context), requestObj, ttid);
        prepareRequest(requestObj);
    }

    private void prepareRequest(DianApiInData requestObj) {
        // The request's data map can hold entries named after DianApiInData's internal fields;
        // these are removed so they are not sent as parameters.
        Map<String, String> dataParams = mRemoteBusiness.request.dataParams;
        if (dataParams.containsKey("_dataParams")) {
            dataParams.remove("_dataParams");
        }

        if (dataParams.containsKey("_customDomain")) {
            dataParams.remove("_customDomain");
            // The domain from the request object is applied first; a non-empty domain from the
            // IMtopProvider below is set later and so takes precedence.
            mRemoteBusiness.setCustomDomain(requestObj.getCustomDomain());
        }
        // The provider is optional; without one, no extra domain or headers are applied.
        IMtopProvider mtopProvider = AHProviderContainer.getInstance().get(IMtopProvider.class);
        Map<String, String> provider_headers = null;
        if (mtopProvider != null) {
            String customDomain = mtopProvider.getCustomDomain(requestObj);
            provider_headers = mtopProvider.getCustomHeaders(requestObj);
            if (!TextUtils.isEmpty(customDomain)) {
                mRemoteBusiness.setCustomDomain(customDomain);
            }
        }
        if (provider_headers != null) {
            mRemoteBusiness.headers(provider_headers);
        }

        if (dataParams.containsKey("_useWua")) {
            dataParams.remove("_useWua");
        }

        if (!TextUtils.isEmpty(requestObj.DATA_TYPE)) {
            // Enum.valueOf needs an exact constant name, so the type is upper-cased first ("json"
            // becomes JSON); a name that matches no constant throws IllegalArgumentException.
            mRemoteBusiness.setJsonType(
                    JsonTypeEnum.valueOf(requestObj.DATA_TYPE.toUpperCase()));
        }
        // Extra params are merged last, so a key added with addDataParam replaces a field value of
        // the same name; the merged map is then serialized into the request data string.
        dataParams.putAll(requestObj._dataParams);
        String dataStr = ReflectUtil.converMapToDataStr(dataParams);
        mRemoteBusiness.request.setData(dataStr);
    }


    public static RemoteBusiness build(DianApiInData requestData) {
        return new RemoteBusiness(requestData);
    }

    public static RemoteBusiness build(Context context, DianApiInData requestData, String ttid) {
        return new RemoteBusiness(context, requestData, ttid, null);
    }

    public static RemoteBusiness build(Context context, DianApiInData requestData, String ttid, String instanceId) {
        return new RemoteBusiness(context, requestData, ttid, instanceId);
    }

    public RemoteBusiness useWua() {
        mRemoteBusiness.useWua();
        return this;
    }

    public RemoteBusiness setRequestContext(Object context) {
        mRemoteBusiness.reqContext(context);
        return this;
    }

    public Object getRequestContext() {
        return mRemoteBusiness.getReqContext();
    }

    public RemoteBusiness reqMethod(MethodEnum methodEnum) {
        mRemoteBusiness.reqMethod(methodEnum);
        return this;
    }

    public RemoteBusiness protocol(ProtocolEnum protocolEnum) {
        mRemoteBusiness.protocol(protocolEnum);
        return this;
    }

    public void retryRequest() {
        // Passes getRequestType() where asyncRequest passes the caller's id, and keeps whichever
        // base listener is still registered.
        mRemoteBusiness.startRequest(mRemoteBusiness.getRequestType(), null);
    }

    public void asyncRequest(int requestId, DdtResponseHelper responseHelper) {
        // Must be stored before the request starts, because onSuccess parses the response with it.
        this.mResponseHelper = responseHelper;
        mRemoteBusiness.startRequest(requestId, null);
    }

    public MtopResponse syncRequest() {
        return mRemoteBusiness.syncRequest();
    }

    public void cancelRequest() {
        mRemoteBusiness.cancelRequest();
    }

    public void destroy() {
        // Cancels first, then drops both listeners so no callback reaches the caller after
        // destroy.
        cancelRequest();
        mListener = null;
        // MtopBusiness requires to register/unregister to network callback framework on each request.
        mRemoteBusiness.registerListener(null);
    }
    public String getApiName(){
        return mRemoteBusiness.request.getApiName();
    }

    public String getApiVersion() {
        return mRemoteBusiness.request.getVersion();
    }

    public RemoteBusiness setRemoteBusinessRequestListener(IRemoteBusinessRequestListener listener) {
        mListener = listener;
        // Each call registers a fresh base listener, replacing any earlier one on the
        // MtopBusiness.
        mRemoteBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestId, MtopResponse response, Object context) {
                // System errors take the same path as ordinary errors.
                onError(requestId, response, context);
            }

            @Override
            public void onSuccess(int requestId, MtopResponse response, BaseOutDo data, Object context) {
                try {
                    // The success path logs only when GlobalConfig.LOG_ENABLED is set; the error
                    // path always logs.
                    if (GlobalConfig.LOG_ENABLED) {
                        printLogResponse(response);
                    }

                    // The response hook sees the raw response before parsing and before the
                    // caller's listener.
                    MtopHookCenter.getInstance().preResponse(requestId, response, context);

                    if (mListener != null) {
                        Result<Object> model = mResponseHelper.doParser(response);
                        // A parse that does not succeed is reported through onError with the raw
                        // response, so the caller gets exactly one of the two callbacks.
                        if (model.isSuccess()) {
                            mListener.onSuccess(RemoteBusiness.this, context, requestId, model.getModel());
                        } else {
                            AHLog.Loge(TAG, "parser response error");
                            mListener.onError(RemoteBusiness.this, context, requestId, response);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // 严格模式下=>直接弹框
                    if (GlobalConfig.MTOP_STRICT_MODE) {
                        // In strict mode the failure is also shown to the user, with the API name,
                        // before the throwable is rethrown.
                        MtopErrorHelper.showErrorTip(response.getApi(), t);
                    }
                    throw t;
                }
                // Clearing the listener and unregistering makes the registration single-use;
                // another request needs setRemoteBusinessRequestListener again.
                mListener = null;
                mRemoteBusiness.registerListener(null);
            }

            @Override
            public void onError(int requestId, MtopResponse response, Object context) {
                try {
                    printLogResponse(response);
                    MtopHookCenter.getInstance().preResponse(requestId, response, context);
                    mListener.onError(RemoteBusiness.this, context, requestId, response);
                } catch (Throwable t) {
                    t.printStackTrace();
                    // 严格模式下=>直接弹框
                    if (GlobalConfig.MTOP_STRICT_MODE) {
                        MtopErrorHelper.showErrorTip(response.getApi(), t);
                    }
                    throw t;
                }
                mListener = null;
                mRemoteBusiness.registerListener(null);
            }
        });

        return this;
    }

    @Deprecated
    public void disableReportError(){

    }

    public IRemoteBusinessRequestListener getListener() {
        return mListener;
    }

    @Override
    public String toString() {
        try {
            // If the request's toString throws, the stack trace is printed and an empty string is
            // returned.
            return mRemoteBusiness.request.toString();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return "";
    }

    private void printLogResponse(MtopResponse response) {
        StringBuilder sb = new StringBuilder(32);
        // A null response counts as a failure, and the log then reads "do fail: request=...,
        // response=null".
        if (response != null && response.isApiSuccess()) {
            sb.append("do success:");
        } else {
            sb.append("do fail:");
        }
        sb.append(" request=").append(mRemoteBusiness.request);
        if (response != null) {
            sb.append(", retCode=").append(response.getRetCode());
            sb.append(", data=");
            sb.append(response.getDataJsonObject());
        } else {
            sb.append(", response=null");
        }
        AHLog.Logi("mtopsdk.MtopBusiness", mRemoteBusiness.getSeqNo(), sb.toString());
    }
}
