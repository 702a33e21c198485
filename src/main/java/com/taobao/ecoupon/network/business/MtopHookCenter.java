/*
 * Process-wide holder for one optional request hook and one optional response hook around mtop
 * calls. DianRemoteBusinessExt calls hookRequest when RAP mock is enabled; a true result means the
 * hook takes over and the real request is not sent. RemoteBusiness calls preResponse on each
 * success or error before its own listener runs. Registering a hook again replaces the previous
 * one.
 */
package com.taobao.ecoupon.network.business;

import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.response.DdtResponseHelper;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopHookCenter {
    private static MtopHookCenter mInstance;
    private IMtopRequestHook mRequestHook;
    private IMtopResponseHook mResponseHook;

    public static MtopHookCenter getInstance() {
        // The lock is taken only while no instance exists, and the second check stops two threads
        // from both creating one.
        if (mInstance == null) {
            synchronized (MtopHookCenter.class) {
                if (mInstance == null) {
                    mInstance = new MtopHookCenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 注册MtopRequest 对应hook
     * @param remoteHook
     */
    @Deprecated
    public void registerRequestHook(IMtopRequestHook remoteHook) {
        mRequestHook = remoteHook;
    }

    /**
     * 当前Mtop请求使用Hook流程定制处理
     * @param remoteBusiness  当前请求实例
     * @param apiInData 当前请求入参
     * @param requestHelper
     * @param requestId
     * @return 是否需要拦截
     */
    public boolean hookRequest(RemoteBusiness remoteBusiness,
            DianApiInData apiInData, DdtResponseHelper requestHelper, int requestId) {
        // The hook is read from the shared instance; with no hook registered this returns false,
        // so the caller sends the real request.
        if (getInstance().mRequestHook != null) {
            return getInstance().mRequestHook.hookRequest(remoteBusiness, apiInData, requestHelper, requestId);
        }

        return false;
    }

    /**
     * 注册Response流程的Hook点
     * @param responseHook
     */
    public void setResponseHook(IMtopResponseHook responseHook) {
        this.mResponseHook = responseHook;
    }

    /**
     * 在RemoteBusiness 响应Listener处调用，进行对应的Response处理
     * @param requestId
     * @param response
     * @param requestContext
     */
    protected void preResponse(int requestId, MtopResponse response, Object requestContext) {
        // Does nothing when no response hook is set.
        if (mResponseHook != null) {
            mResponseHook.preResponse(requestId, response, requestContext);
        }
    }
}
