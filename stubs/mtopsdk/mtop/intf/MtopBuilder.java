/*
 * Stand-in for mtopsdk (outside code): builds and sends one call. On the wire (to the stand-in
 * gateway, stubs/gateway): GET or POST <scheme><domain>/gw/<api>/<version>/ with the form field
 * data=<the request's JSON data>, the call's headers and x-ttid; the answer's body is the
 * gateway's JSON (see MtopResponse). A gateway that cannot be reached gives a network error.
 */
package mtopsdk.mtop.intf;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.MtopStatistics;

public class MtopBuilder {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "mtop-call");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected final Mtop mtopInstance;
    public final MtopRequest request;
    protected String ttid;
    protected MtopListener listener;
    protected Object reqContext;
    private MethodEnum method = MethodEnum.GET;
    private ProtocolEnum protocol = ProtocolEnum.HTTP;
    private String customDomain;
    private final Map<String, String> headers = new HashMap<String, String>();
    private JsonTypeEnum jsonType;
    private boolean useWua;
    private int bizId;
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            this.protocol = protocol;
        }
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    /** host[:port] that this call goes to instead of the environment's gateway. */
    public MtopBuilder setCustomDomain(String domain) {
        if (domain != null) {
            this.customDomain = domain;
        }
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
        return this;
    }

    public MtopBuilder reqContext(Object reqContext) {
        this.reqContext = reqContext;
        return this;
    }

    public Object getReqContext() {
        return reqContext;
    }

    /**
     * This stub only sets a flag that send never reads, so no security token is attached to the
     * call, unlike the real SDK.
     */
    public MtopBuilder useWua() {
        this.useWua = true;
        return this;
    }

    public MtopBuilder setBizId(int bizId) {
        this.bizId = bizId;
        return this;
    }

    /** Sends the call on this thread; a finish listener hears of the answer before it is returned. */
    public MtopResponse syncRequest() {
        MtopResponse response = send();
        if (listener instanceof MtopCallback.MtopFinishListener) {
            ((MtopCallback.MtopFinishListener) listener).onFinished(new MtopFinishEvent(response), reqContext);
        }
        return response;
    }

    /** Sends the call on a worker thread; the answer of a cancelled call is dropped. */
    public ApiID asyncRequest() {
        final ApiID apiID = new ApiID();
        apiID.setFuture(EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = send();
                if (!apiID.isCancelled()) {
                    onResponse(response, apiID);
                }
            }
        }));
        return apiID;
    }

    /** Hands an asynchronous answer to the listener; runs on the worker thread. */
    protected void onResponse(MtopResponse response, ApiID apiID) {
        if (listener instanceof MtopCallback.MtopFinishListener) {
            ((MtopCallback.MtopFinishListener) listener).onFinished(new MtopFinishEvent(response), reqContext);
        }
    }

    /**
     * Unlike the real SDK, which signs each call and adds its own headers such as x-sign, x-appkey
     * and x-t, this stub sends no signature: only the caller's headers and x-ttid go out.
     */
    protected MtopResponse send() {
        MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(), null, null);
        String domain = customDomain != null ? customDomain : SDKConfig.getInstance().getGatewayDomain();
        String url = protocol.getProtocol() + domain + "/gw/" + request.getApiName() + "/" + request.getVersion() + "/";
        String form;
        try {
            form = "data=" + URLEncoder.encode(request.getData(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        RequestImpl httpRequest = new RequestImpl(method == MethodEnum.POST ? url : url + "?" + form);
        httpRequest.setMethod(method.getMethod());
        httpRequest.setConnectTimeout(CONNECT_TIMEOUT);
        httpRequest.setReadTimeout(READ_TIMEOUT);
        httpRequest.setBizId(bizId);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            httpRequest.addHeader(header.getKey(), header.getValue());
        }
        String callTtid = ttid != null ? ttid : mtopInstance != null ? mtopInstance.getTtid() : null;
        httpRequest.addHeader("x-ttid", callTtid);
        if (method == MethodEnum.POST) {
            httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            httpRequest.setBody(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        Response httpResponse = new DegradableNetwork(mtopInstance != null ? mtopInstance.getContext() : null)
                .syncSend(httpRequest, reqContext);
        response.setMtopStat(new MtopStatistics(httpResponse.getStatisticData()));
        if (httpResponse.getStatusCode() < 0) {
            response.setRetCode(MtopResponse.NETWORK_ERROR);
            response.setRetMsg(MtopResponse.NETWORK_ERROR_MSG);
            return response;
        }
        response.setResponseCode(httpResponse.getStatusCode());
        response.setBytedata(httpResponse.getBytedata());
        response.parseJsonByte();
        return response;
    }
}
