package com.taobao.ecoupon.network.business;

import android.content.Context;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.response.DdtResponseHelper;

import java.util.concurrent.ConcurrentLinkedQueue;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

/**
 * DianRemoteBusinessExt is a simple wrapper upon RemoteBusiness, which aims to execute
 * custom network compensations.(see destroy method)
 */
public abstract class DianRemoteBusinessExt {
    private static final String TAG = "com.taobao.ecoupon.network.business.DianRemoteBusinessExt";
    protected Context mContext;
    /**
     * Tracks every request started here so destroy can cancel those still in flight. Async
     * requests leave on completion through DianRequestListener. Sync requests stay until destroy.
     */
    private ConcurrentLinkedQueue<RemoteBusiness> mRemoteBusiness = new ConcurrentLinkedQueue();
    protected IRemoteBusinessRequestListener mRequestListener;
    protected String mInstanceId;

    public DianRemoteBusinessExt(Context context) {
        this.mContext = context;
    }

    public void setInstanceId(String instanceId) {
        this.mInstanceId = instanceId;
    }

    public void setRemoteBusinessRequestListener(IRemoteBusinessRequestListener listener) {
        this.mRequestListener = listener;
    }

    /**
     * Unregister network callback and release any referenced entity.
     * Any custom compensation can be added here, i.e., closing local database if appropriated.
     *
     * Any objects being referenced by RemoteBusiness should be closed as well.
     */
    public void destroy() {
        // Cancels and unregisters each tracked request, then empties the queue. The weakly
        // consistent iterator tolerates a completion removing entries at the same time.
        if (this.mRemoteBusiness != null && this.mRemoteBusiness.size() > 0) {
            for (RemoteBusiness business : this.mRemoteBusiness) {
                if (business == null) {
                    continue;
                }
                business.destroy();
            }
            mRemoteBusiness.clear();
        }

        // Requests started after this get the default callback only if a new listener is set.
        mRequestListener = null;
    }

    /**
     * Check if DianDian utilized WUA feature on sending requests
     *
     * @param requestObj
     * @return
     */
    protected boolean isNeedUseWua(DianApiInData requestObj) {
        return requestObj._useWua;
    }

    /**
     * 发起同步请求
     *
     * @param protocol
     * @param method
     * @param requestObj
     */
    protected MtopResponse startSyncRequest(ProtocolEnum protocol, MethodEnum method, DianApiInData requestObj) {
        // No DianRequestListener is attached here, so this entry is removed only by destroy.
        RemoteBusiness remoteBusiness =
                RemoteBusiness.build(mContext, requestObj, null, mInstanceId)
                        .protocol(protocol)
                        .reqMethod(method);
        if (isNeedUseWua(requestObj)) {
            remoteBusiness.useWua();
        }
        mRemoteBusiness.add(remoteBusiness);
        return remoteBusiness.syncRequest();
    }

    /**
     * 发起异步请求
     *
     * @param requestObj
     * @param clazz
     * @param requestId
     */
    protected RemoteBusiness startRequest(DianApiInData requestObj, Class<?> clazz, int requestId) {
        DdtResponseHelper responseHelper = new DdtResponseHelper(clazz);
        // Defaults to HTTP GET with no request context.
        return startRequest(ProtocolEnum.HTTP, MethodEnum.GET, null, requestObj, responseHelper, requestId);
    }

    /**
     * 发起异步请求
     *
     * @param requestObj
     * @param clazz
     * @param requestId
     */
    protected RemoteBusiness startRequest(DianApiInData requestObj, Class<?> clazz, int requestId, Object context) {
        DdtResponseHelper responseHelper = new DdtResponseHelper(clazz);
        return startRequest(ProtocolEnum.HTTP, MethodEnum.GET, context, requestObj, responseHelper, requestId);
    }

    /**
     * 发起异步请求
     *
     * @param responseHelper
     * @param requestObj
     * @param requestId
     */
    protected RemoteBusiness startRequest(DdtResponseHelper responseHelper, DianApiInData requestObj, int requestId) {
        return startRequest(ProtocolEnum.HTTP, MethodEnum.GET, null, requestObj, responseHelper, requestId);
    }

    /**
     * 发起异步请求
     *
     * @param protocol
     * @param method
     * @param requestObj
     */
    protected RemoteBusiness startRequest(ProtocolEnum protocol, MethodEnum method, Object context, DianApiInData requestObj, DdtResponseHelper responseHelper, int requestId) {
        return startRequest(protocol, method, context, requestObj, responseHelper, requestId, null);
    }

    /**
     * 发起异步请求
     *
     * @param protocol
     * @param method
     * @param requestObj
     * @param responseHelper
     * @param requestId
     * @param requestListener
     */
    protected RemoteBusiness startRequest(ProtocolEnum protocol,
                                          MethodEnum method,
                                          Object context,
                                          DianApiInData requestObj,
                                          final DdtResponseHelper responseHelper,
                                          int requestId,
                                          IRemoteBusinessRequestListener requestListener) {
        final RemoteBusiness remoteBusiness =
                RemoteBusiness.build(mContext, requestObj, null, mInstanceId)
                        .reqMethod(method)
                        .protocol(protocol)
                        .setRequestContext(context);
        remoteBusiness.setRemoteBusinessRequestListener(
                new DianRequestListener(remoteBusiness, requestListener != null ? requestListener : mRequestListener));
        if (isNeedUseWua(requestObj)) {
            remoteBusiness.useWua();
        }
        // Tracked before the hook or the send, so a callback arriving at any point finds it to
        // remove.
        mRemoteBusiness.add(remoteBusiness);
        // 发起Mtop 请求
        // 如果开启Mtop Hook开关，则进入Mtop Hook流程
        if (GlobalConfig.RAP_MOCK_ENABLE &&
                MtopHookCenter.getInstance().hookRequest(remoteBusiness, requestObj, responseHelper, requestId)) {
            // 拦截处理完成，等待拦截处理的结果回调，直接返回mtop remote instance
            return remoteBusiness;
        }
        // 未开启Mtop Hook, 那么发起mtop real request, 等待正常的mtop 处理流程结果
        remoteBusiness.asyncRequest(requestId, responseHelper);
        return remoteBusiness;
    }

    /**
     * DianRequestListener is a simple wrapper upon IRemoteBusinessRequestListener.
     * It ensures the corresponding RemoteBusiness instance is removed properly after request completion.
     * (such as MtopBusiness: MtopBusiness requires each instance to reqister/unregister to its callback container)
     *
     */
    class DianRequestListener implements IRemoteBusinessRequestListener {
        private RemoteBusiness business;
        private IRemoteBusinessRequestListener callback;

        public DianRequestListener(RemoteBusiness business, IRemoteBusinessRequestListener callback) {
            this.business = business;
            this.callback = callback;
        }

        @Override
        public void onError(RemoteBusiness business, Object context, int requestId, MtopResponse response) {
            // Remove, destroy, then forward. this.business is null afterwards, so each wrapper
            // serves a single completion.
            mRemoteBusiness.remove(this.business);
            this.business.destroy();
            this.business = null;
            if (this.callback != null) {
                this.callback.onError(business, context, requestId, response);
            }
        }

        @Override
        public void onSuccess(RemoteBusiness business, Object context, int requestId, Object outParam) {
            mRemoteBusiness.remove(this.business);
            this.business.destroy();
            this.business = null;
            if (this.callback != null) {
                this.callback.onSuccess(business, context, requestId, outParam);
            }
        }
    }
}
