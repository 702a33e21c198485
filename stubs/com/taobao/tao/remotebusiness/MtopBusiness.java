/*
 * Stand-in for mtopsdk's business layer (outside code): a call whose answer reaches an
 * IRemoteListener on the main thread, as onSuccess (with the out class bound from the body),
 * onSystemError (gateway, network or session errors, for an IRemoteBaseListener) or onError.
 */
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

public class MtopBusiness extends MtopBuilder {
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static Handler mainHandler;

    private final String seqNo = "MB" + SEQ.incrementAndGet();
    private int requestType;
    private Class<?> outClass;
    private ApiID apiID;
    private boolean showLoginUI = true;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject input, String ttid) {
        return new MtopBusiness(mtop, Mtop.toRequest(input), ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBusiness registeListener(MtopListener listener) {
        return registerListener(listener);
    }

    /**
     * This stub stores the flag, but nothing reads it. In mtopsdk, the flag decides whether a
     * session error opens the login page.
     */
    public MtopBusiness showLoginUI(boolean show) {
        this.showLoginUI = show;
        return this;
    }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> outClass) {
        startRequest(0, outClass);
    }

    /** Sends the call; requestType and the bound out class come back with the answer. */
    public void startRequest(int requestType, Class<?> outClass) {
        this.requestType = requestType;
        this.outClass = outClass;
        apiID = asyncRequest();
    }

    public void cancelRequest() {
        ApiID id = apiID;
        if (id != null) {
            id.cancelApiCall();
        }
    }

    public int getRequestType() {
        return requestType;
    }

    public String getSeqNo() {
        return seqNo;
    }

    @Override
    protected void onResponse(final MtopResponse response, final ApiID id) {
        synchronized (MtopBusiness.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!id.isCancelled()) {
                    dispatch(response);
                }
            }
        });
    }

    private void dispatch(MtopResponse response) {
        MtopListener l = listener;
        if (!(l instanceof IRemoteListener)) {
            super.onResponse(response, apiID);
            return;
        }
        IRemoteListener remoteListener = (IRemoteListener) l;
        if (response.isApiSuccess()) {
            BaseOutDo pojo = outClass == null ? null : MtopConvert.mtopResponseToOutputDO(response, outClass);
            remoteListener.onSuccess(requestType, response, pojo, reqContext);
        } else if (l instanceof IRemoteBaseListener && (response.isSystemError() || response.isMtopSdkError()
                || response.isSessionInvalid())) {
            ((IRemoteBaseListener) l).onSystemError(requestType, response, reqContext);
        } else {
            remoteListener.onError(requestType, response, reqContext);
        }
    }
}
