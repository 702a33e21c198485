/*
 * Sends the network requests of one trade context on a background thread pool. `request` first
 * lets the callback veto the send. It then picks a protocol from the request config flags, packs
 * the content into a `ReqData` and submits a task. The task sends through the channel for that
 * protocol and passes the response or the error to the callback. The pool and the `hasShutdown`
 * flag are shared with those tasks: once `shutdown` runs, some null results and failures are
 * dropped without reaching the callback. The `clientEndCode` attribute of the trade's statistic
 * info is set when packing, unpacking or sending fails.
 */
package com.alipay.android.msp.network;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.msp.R;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.framework.exception.AppErrorException;
import com.alipay.android.msp.framework.exception.NetErrorException;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statisticsv2.ClientEndCode;
import com.alipay.android.msp.framework.statisticsv2.Vector;
import com.alipay.android.msp.framework.statisticsv2.model.StEvent;
import com.alipay.android.msp.network.http.http.PhoneCashierHttpClient;
import com.alipay.android.msp.network.model.CustomCallback;
import com.alipay.android.msp.network.model.NetRequestData;
import com.alipay.android.msp.network.model.NetResponseData;
import com.alipay.android.msp.network.model.ReqData;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.ResData;
import com.alipay.android.msp.pay.TradeLogicData;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.ExceptionUtils;
import com.alipay.android.msp.utils.LogAgent;
import com.alipay.android.msp.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MspRequestSender {
    /**
     * Set only by `shutdown`. Pool tasks and the RPC V2 error path read it to decide whether to
     * drop a null result or a failure instead of reporting it.
     */
    private boolean hasShutdown = false;
    /**
     * With core size 0, a `SynchronousQueue` and an unbounded maximum, each submit goes to an idle
     * thread or starts a new one, and idle threads end after 60 seconds. Rejection therefore
     * mostly arises after `shutdownNow`, and the handler rethrows it so `request` sees a
     * `RejectedExecutionException`.
     */
    private final ExecutorService mSourcePool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>(),
        new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                // The thread name carries its creation time in milliseconds, so threads made
                // within the same millisecond share a name.
                Thread ret = new Thread(r, "MspRequestSender-" + System.currentTimeMillis());
                ret.setDaemon(false);
                return ret;
            }
        },
        new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                LogUtil.record(8, "MspRequestSender:rejectedExecution",
                        "coreSize=" + executor.getCorePoolSize() + " activeCnt=" + executor.getActiveCount() + " poolSize=" + executor.getPoolSize());
                // This exception escapes `submit` into the outer catch of `request`. That catch
                // clears the submit state and returns without calling `onReqException`.
                throw new RejectedExecutionException("MspRequestSender:Task " + r.toString() + " rejected from " + mMspTradeContext);
            }
        });
    @NonNull
    private final MspTradeContext mMspTradeContext;

    MspRequestSender(@NonNull MspTradeContext mspTradeContext) {
        LogUtil.record(2, "MspRequestSender",
                "MspRequestSender", String.format("constructed with %s", mspTradeContext));
        this.mMspTradeContext = mspTradeContext;
    }

    /**
     * The flag is set before `shutdownNow` interrupts running tasks, so a task failing from that
     * interruption can already see it in its catch block.
     */
    public void shutdown() {
        LogUtil.record(2, "MspRequestSender", "MspRequestSender:shutdown", "shutting down, ctx=" + mMspTradeContext);
        hasShutdown = true;
        mSourcePool.shutdownNow();
    }

    void request(@NonNull final NetRequestData requestData) {
        LogUtil.record(1, "MspRequestSender", "request", "NET_REQUEST: " + requestData);
        final CustomCallback callback = requestData.getCallback();
        final StEvent statisticEvent = requestData.getConfig().getStatisticEvent();
        try {
            final StEvent stEvent = statisticEvent;
            // The callback may rewrite the config before the protocol and packing read it.
            // `TERMINATE` ends the request with nothing sent and no further callback.
            CustomCallback.WhatNext whatNext = callback.onBuildRequestConfig(requestData.getConfig());
            LogUtil.record(1, "MspRequestSender",
                    "request", String.format("onBuildRequestConfig of %s returned %s", requestData, whatNext));
            if (whatNext == CustomCallback.WhatNext.TERMINATE) {
                return;
            }
            //获取协议
            final Protocol protocol = protocolOfRequest(requestData.getConfig());
            LogUtil.record(1, "MspRequestSender",
                    "request", String.format("Protocol of %s is %s", requestData, protocol));
            //根据协议格式化数据
            final ReqData reqData = buildReqData(requestData.getContent(), requestData.getConfig(), mMspTradeContext);

            // A null `ReqData` means no packing flag matched. The packing error code is recorded
            // per protocol family, and the exception thrown here reaches the callback through the
            // outer catch.
            if (reqData == null) {
                if (protocol == Protocol.RPC_V1 || protocol == Protocol.RPC_V2 || protocol == Protocol.RPC_V3) {
                    mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", ClientEndCode.APPERROR_RPCPACKEAGE + "");
                } else {
                    mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", ClientEndCode.APPERROR_HTTPPACKEAGE + "");
                }
                throw new RuntimeException("ReqData is null!");
            }

            // Read here on the caller's thread, so the task works with this id rather than reading
            // the context again.
            final int bizId = mMspTradeContext.getBizId();
            LogUtil.record(2, "MspRequestSender", "request", String.format("Scheduling request %s of bizId %s, reqData = %s", requestData, bizId, reqData));
            //通过协议发送请求并且接收返回数据
            mSourcePool.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        // A null response is logged as 0 bytes received and 0 server cost, so the
                        // statistic event gets values even when nothing came back.
                        stEvent.onStatistic("sendMsg", reqData.getLength() + "");
                        ResData resData = doSendReqData(reqData, protocol, bizId, requestData.getConfig());
                        stEvent.onStatistic("recvMsg", ((resData == null) ? 0l : resData.getLength()) + "");
                        stEvent.onStatistic("serverCost", ((resData == null) ? 0l : resData.getServerCost()) + "");

                        // A null response never reaches the callback. The unpacking error code is
                        // recorded only while the trade is paying, has a window client with a
                        // current presenter, and the pool is still running. In every other case
                        // only a log line is written.
                        if (resData == null) {
                            if (mMspTradeContext.isPaying() && mMspTradeContext.getMspWindowClient() != null && mMspTradeContext.getMspWindowClient().getCurrentPresenter() != null) {
                                if (!mSourcePool.isShutdown() && !hasShutdown) {

                                    if (protocol == Protocol.RPC_V1 || protocol == Protocol.RPC_V2 || protocol == Protocol.RPC_V3) {
                                        mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", ClientEndCode.APPERROR_RPCUNPACKEAGE + "");
                                    } else {
                                        mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", ClientEndCode.APPERROR_HTTPUNPACKEAGE + "");
                                    }
                                    RuntimeException runtimeException = new RuntimeException("ResData should not be null!");

                                    LogUtil.printExceptionStackTrace(runtimeException);
                                    return;
                                }
                            }
                            LogUtil.record(4, "MspRequestSender:request", "mMspTradeContext" + mMspTradeContext.isPaying() +
                                    " mMspTradeContext=" + mMspTradeContext + " mSourcePool." + mSourcePool.isShutdown());
                            return;
                        }
                        // The response wrapper keeps the original request data so `onReqEnd` can
                        // match the result to its request.
                        NetResponseData responseData = new NetResponseData(requestData, resData);
                        LogUtil.record(1, "MspRequestSender",
                                "request", String.format("handling response: %s", responseData));
                        callback.onReqEnd(responseData);
                    } catch (Throwable t) {
                        LogUtil.record(8, "MspRequestSender",
                                "request", "exception occurred while requesting: " + requestData + " e" + t.toString());
                        LogUtil.printExceptionStackTrace(t);
                        // A `NetErrorException` whose string form is exactly "rpc_13" is dropped
                        // silently once `shutdown` has run. Other failures fall through to error
                        // reporting.
                        if (t instanceof NetErrorException && TextUtils.equals("rpc_13", t.toString()) && hasShutdown) {
                            return;
                        }
                        // The network error code goes to statistics first, then a UI message is
                        // sent for this bizId, and only then is `onReqException` called on the
                        // pool thread.
                        if (protocol == Protocol.RPC_V1 || protocol == Protocol.RPC_V2 || protocol == Protocol.RPC_V3) {
                            mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", ClientEndCode.NETERROR_RPC + "");
                        } else {
                            mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", ClientEndCode.NETERROR_HTTP + "");
                        }
                        ExceptionUtils.sendUiMsgWhenException(bizId, t);
                        callback.onReqException(t);
                    }
                }
            });
        } catch (Throwable t) {
            // This catch covers the steps before submission: the callback's config build, packing
            // and pool rejection. The submit state is cleared in all of these cases, but a
            // rejection skips the callback.
            LogUtil.record(8, "MspRequestSender", "request", "exception occurred while requesting: " + requestData);
            LogUtil.printExceptionStackTrace(t);
            mMspTradeContext.setSubmitState(false);
            if (t instanceof RejectedExecutionException) {
                return;
            }
            callback.onReqException(t);
        }
    }

    /**
     * The checks run in a fixed order, and the first true flag wins. For example, a config with
     * both pbv2 and pbv3 set gets `RPC_V2`. A config with none of the four flags gets `HTTP`,
     * which covers the bytes and dynamic-host configs that `buildReqData` packs.
     */
    @NonNull
    private static Protocol protocolOfRequest(@NonNull RequestConfig requestConfig) {
        if (requestConfig.isPbV1()) {
            return Protocol.RPC_V1;
        } else if (requestConfig.isPbv2()) {
            return Protocol.RPC_V2;
        } else if (requestConfig.isPbv3()) {
            return Protocol.RPC_V3;
        } else if (requestConfig.isPbv3ForSdk()) {
            return Protocol.RPC_SDK_V3;
        } else {
            return Protocol.HTTP;
        }
    }

    /**
     * 根据协议版本打包成阿里的数据包。
     */
    @Nullable
    private static ReqData buildReqData(String json, RequestConfig requestConfig, MspTradeContext mspTradeContext) throws JSONException {
        // Packing checks pbv2/pbv3 before pbV1, then SDK v3, bytes and dynamic host. A config
        // matching none of these returns null, and `request` turns that null into a packing error.
        int bizId = mspTradeContext.getBizId();
        LogUtil.record(15, "MspRequestSender", "buildReqData", "packing data of bizId: " + bizId);
        //1、判断协议版本
        if (requestConfig.isPbv2() || requestConfig.isPbv3()) {
            return PackUtils.packagePbv2Data(json, bizId, requestConfig);
        } else if (requestConfig.isPbv3ForSdk()) {
            return PackUtils.packagePbv3DataForSdk(json, bizId, requestConfig);
        } else if (requestConfig.isPbV1()) {
            return PackUtils.packagePbv1Data(json, bizId, requestConfig);
        } else if (requestConfig.isBytes()) {
            return PackUtils.packageBytesData(json, bizId, requestConfig);
        } else if (requestConfig.isDynamicHost()) {
            return PackUtils.packageDynamicHostData(json, bizId, requestConfig);
        }
        LogUtil.record(8, "MspRequestSender", "buildReqData", "cannot convert to ReqData due to unknown channel.");
        return null;
    }

    @Nullable
    private ResData doSendReqData(ReqData mReqData, Protocol protocol, int bizId, RequestConfig requestConfig) throws Exception {
        // `StatisticManager` may be null for this bizId. Each step that uses it is guarded, so
        // sending still works without statistics.
        StatisticManager manager = StatisticManager.getInstance(bizId);
        if (manager != null) {
            if (requestConfig != null && !TextUtils.isEmpty(requestConfig.getMiniDispatchType())) {
                // The mini dispatch type is stored as field event 16, and only when it is
                // non-empty.
                manager.putFieldEvent(16, requestConfig.getMiniDispatchType());
            }
        }

        //stevent的addevent
        if (requestConfig != null && requestConfig.getStatisticEvent() != null) {
            requestConfig.getStatisticEvent().onStatistic("actionType", requestConfig.getMiniDispatchType());
        }

        ResData ret;

        // The three protobuf v2/v3 variants share one sender, and that sender chooses between pbv3
        // and pbv2 again from the trade's own config.
        switch (protocol) {
            case RPC_V1:
                /**
                 * 使用V1协议发送请求
                 */
                ret = doMsgSourceFetchRpc(mReqData, bizId, manager);
                break;
            case RPC_V2:
            case RPC_V3:
            case RPC_SDK_V3:
                /**
                 * 使用V2/V3协议发送请求
                 */
                ret = doMsgSourceFetchRpcV2(mReqData, bizId, manager);
                break;
            case HTTP:
                ret = doMsgFlybirdFetchNet(mReqData, bizId, manager);
                break;
            default:
                throw new RuntimeException("Unknown protocol: " + protocol);
        }

        // The request is linked to the response here, after any protocol-specific handling, and
        // only when a response exists.
        if (ret != null) {
            ret.mReqData = mReqData;
        }
        return ret;
    }

    @Nullable
    private ResData<Map<String, String>> doMsgSourceFetchRpcV2(ReqData<Map<String, String>> mReqData, int bizId, StatisticManager manager) throws Exception {
        if (manager != null) {
            manager.onPre();
        }

        ResData<Map<String, String>> ret = null;
        long start = SystemClock.elapsedRealtime();
        boolean isCashierWithShotDwon = false;
        TradeLogicData logicData = null;
        try {
            MspTradeContext mspTradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizId);
            if (mspTradeContext != null) {
                logicData = mspTradeContext.getTradeLogicData();
            }
            if (logicData != null) {
                RequestConfig requestConfig = logicData.getRequestConfig();
                // 收银台主请求
                isCashierWithShotDwon = TextUtils.equals("cashier", requestConfig.getType()) && TextUtils.equals("main", requestConfig.getMethod());
                if (requestConfig.isPbv3() || requestConfig.isPbv3ForSdk()) {
                    ret = PluginManager.getPbChannel().requestByPbv3(mReqData, requestConfig);
                } else {
                    ret = PluginManager.getPbChannel().requestByPbv2(mReqData, requestConfig);
                }
            }
        } catch (Throwable t) {
            // Before reporting, the action JSON can end the call with null: when `syncMutex` is
            // present and true, a context exists and its net handler shows the sync pay result.
            // When the key is absent, null is returned only after shutdown. A parse failure is
            // logged and reporting continues.
            if (logicData != null) {
                try {
                    JSONObject jsonObject = JSON.parseObject(logicData.getRequestConfig().getActionJson());
                    if (jsonObject.containsKey("syncMutex")) {
                        MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(logicData.getRequestConfig().getBizId());
                        if (jsonObject.getBooleanValue("syncMutex") && mspContext != null && mspContext.getMspNetHandler().isShowSyncPayResult()) {
                            return null;
                        }
                    } else if (hasShutdown) {
                        return null;
                    }

                } catch (Throwable parseE) {
                    LogUtil.printExceptionStackTrace(parseE);
                }
            }

            // A message containing "1002" or "1003" is replaced by an `AppErrorException` carrying
            // the gateway error tip and code 304. This path rethrows before the submit state is
            // cleared. Any other error clears the submit state and is rethrown unchanged.
            if (t.getMessage() != null && (t.getMessage().contains("1002") || t.getMessage().contains("1003")))
                throw new AppErrorException(ExceptionUtils.createExceptionMsg(GlobalHelper.getInstance().getContext()
                        .getString(R.string.flybird_mobilegwerror_tips), 304));
            MspTradeContext context = MspContextManager.getInstance().getTradeContextByBizId(bizId);
            if (context != null) {
                context.setSubmitState(false);
            }
            throw t;
        }
        LogAgent.onFormStart();
        if (manager != null) {
            manager.onRecv(ret);
        }

        long costTime = SystemClock.elapsedRealtime() - start;
        // A main cashier request that took longer than 700 ms marks the HTTP client to shut down
        // at pay end. For example, 850 ms sets the flag, while exactly 700 ms does not.
        if (costTime > 700) {
            if (isCashierWithShotDwon) {
                LogUtil.record(4, "MspRequestSender", "doMsgSourceFetchRpcV2", "PBV2.setNeedShotdown:true");
                PhoneCashierHttpClient.setIsNeedShutdownAtPayEnd(true);
            }
        }
        if (manager != null) {
            manager.onNetCoast(costTime + "");
        }
        return ret;
    }

    @Nullable
    private ResData<Map<String, String>> doMsgSourceFetchRpc(ReqData<Map<String, String>> mReqData, int bizId, StatisticManager manager) throws Exception {
        if (manager != null) {
            manager.onPre();
            manager.onSend(mReqData.toMapData());
        }
        ResData<Map<String, String>> ret = null;
        long startTime = SystemClock.elapsedRealtime();
        try {
            //这里是获取这笔交易的所有上下文数据，用于后面的交易流程用。
            MspTradeContext mspTradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizId);
            if (mspTradeContext != null && mspTradeContext.getTradeLogicData() != null) {
                RequestConfig requestConfig = mspTradeContext.getTradeLogicData().getRequestConfig();
                ret = PluginManager.getPbChannel().requestByPbv1(mReqData, requestConfig);
            }
        } catch (Throwable t) {
            // Here the submit state is cleared only for errors that are not converted to
            // `AppErrorException`, and the original error is then rethrown.
            if (t.getMessage() != null && (t.getMessage().contains("1002") || t.getMessage().contains("1003"))) {
                throw new AppErrorException(ExceptionUtils.createExceptionMsg(GlobalHelper.getInstance().getContext()
                        .getString(R.string.flybird_mobilegwerror_tips), 304));
            } else {
                MspTradeContext context = MspContextManager.getInstance().getTradeContextByBizId(bizId);
                if (context != null) {
                    context.setSubmitState(false);
                }
            }
            throw t;
        }

        if (manager != null) {
            manager.onRecv(ret);
            manager.onNetCoast((SystemClock.elapsedRealtime() - startTime) + "");
        }
        return ret;
    }

    @Nullable
    private ResData<byte[]> doMsgFlybirdFetchNet(ReqData<byte[]> mReqData, int bizId, StatisticManager manager) throws Exception {
        if (manager != null) {
            manager.onPre();
        }

        ResData ret = null;
        MspTradeContext mspTradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizId);
        long startTime = SystemClock.elapsedRealtime();

        if (mspTradeContext != null && mspTradeContext.getTradeLogicData() != null) {
            RequestConfig requestConfig = mspTradeContext.getTradeLogicData().getRequestConfig();
            ret = PluginManager.getTransChannel().requestData(mReqData, requestConfig);
        }

        if (manager != null) {
            manager.onNetCoast((SystemClock.elapsedRealtime() - startTime) + "");
        }

        return ret;
    }

    @Override
    public String toString() {
        // Shows only the bizId of the trade this sender belongs to.
        return String.format("<MspRequestSender of trade %s>", mMspTradeContext.getBizId());
    }
}
