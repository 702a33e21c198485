/*
 * Base for the app's remote calls. Every startRequest and startPostRequest overload sends through
 * the parent's startRequest with the protocol chosen at construction. It stamps the start time in
 * requestTimeMap under the returned business's hash code, and falls back to RemoteBusiness.build
 * when the executor rejects the task. setRemoteBusinessRequestListener wraps the caller's listener
 * so each result first clears that stamp, reports timing or failure to MotuHelper and, on an
 * invalid session, starts auto login. A static block, when the monkey switch is on, gives
 * AsyncTask's executors TMRejectedExecutionHandler to log the queued work.
 */
package com.taobao.selvodor.business;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.FileLog;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.DianRemoteBusinessExt;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.ecoupon.network.response.DdtResponseHelper;
import com.taobao.mobile.dipei.login.LoginAutoImpl;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

public class BaseRemoteBusiness extends DianRemoteBusinessExt {

    private static final String TAG = "BaseRemoteBusiness";
    /**
     * Set by setDefaultProtocol in both constructors, can be forced to HTTP by setProtocolHttp,
     * and read by every startRequest overload here.
     */
    private ProtocolEnum mProtocol;

    /**
     * Both value sets are created on the first successful result, then reused by
     * commitNetworkStatSuccess and cleared before each use.
     */
    DimensionValueSet dimensionValueSet;
    MeasureValueSet measureValueSet;

    /**
     * Start time in milliseconds per request, keyed by RemoteBusiness.hashCode(). It is written
     * when a request starts and removed in the wrapped listener's onError or onSuccess. A later
     * request whose business has the same hash code overwrites the earlier entry.
     */
    private ConcurrentHashMap<Integer, Long> requestTimeMap = new ConcurrentHashMap<Integer, Long>();

    public BaseRemoteBusiness() {
        super(GlobalConfig.getApplication());
        setDefaultProtocol();
    }

    public BaseRemoteBusiness(Context context) {
        super(context);
        setDefaultProtocol();
    }

    static {
        // When the switch is on, logging is forced on. AsyncTask's pool, and its default executor
        // when that is a pool too, get a handler that logs queued requests instead of throwing.
        if (GlobalConfig.MONKEY_SWITCH_ON) { //始终打开Log
            ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).setRejectedExecutionHandler(new TMRejectedExecutionHandler());
            // LOG_ENABLED is set before the reflection, so logging stays on even when the
            // default-executor field is missing or unreadable; those failures only print a stack
            // trace.
            try {
                GlobalConfig.LOG_ENABLED = true;

                Field sExecutor = AsyncTask.class.getDeclaredField("sDefaultExecutor");
                sExecutor.setAccessible(true);
                Object sDefExecutor = sExecutor.get(AsyncTask.class);
                // Only a ThreadPoolExecutor has a rejection handler to replace; any other default
                // executor is left as it is.
                if (sDefExecutor instanceof ThreadPoolExecutor) {
                    ((ThreadPoolExecutor) sDefExecutor).setRejectedExecutionHandler(new TMRejectedExecutionHandler());
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    private void setDefaultProtocol() {
        // Example: a base URL containing api.m.taobao.com selects HTTPSECURE; any other URL, or a
        // null one, selects HTTP.
        if (GlobalConfig.API_BASE_URL != null && GlobalConfig.API_BASE_URL.contains("api.m.taobao.com")) {
            mProtocol = ProtocolEnum.HTTPSECURE;
        } else {
            mProtocol = ProtocolEnum.HTTP;
        }
    }

    /**
     * Affects only later requests on this object, and nothing here switches it back to HTTPSECURE.
     */
    public void setProtocolHttp() {
        mProtocol = ProtocolEnum.HTTP;
    }

    /**
     * Returns the enclosing instance that an inner-class task holds in its this$0 field. It
     * returns null, after printing a stack trace, when the task's own class declares no such
     * field; getDeclaredField does not search superclasses.
     */
    public static Object getOutterClass(AsyncTask task) {
        try {
            Field field = task.getClass().getDeclaredField("this$0");
            field.setAccessible(true);
            return field.get(task);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup for a FutureTask; the rejection handler uses it to get from a queued runnable to
     * its enclosing AsyncTask.
     */
    public static Object getOutterClass(FutureTask task) {

        try {
            Field field = task.getClass().getDeclaredField("this$0");
            field.setAccessible(true);
            return field.get(task);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected RemoteBusiness startRequest(DianApiInData idata, Class<?> cls, int type) {
        RemoteBusiness rb;
        try {
            TaoLog.Logi(TAG, "startRequest, protocol: " + mProtocol);
            // The hash code of the returned business keys the start time that the wrapped
            // onSuccess later reads to work out the duration.
            rb = startRequest(mProtocol, MethodEnum.GET, null, idata, new DdtResponseHelper(cls), type);

            if (rb != null) {
                requestTimeMap.put(rb.hashCode(), System.currentTimeMillis());
            }
        } catch (RejectedExecutionException rexp) {
            rexp.printStackTrace();
            // On rejection no start time is recorded, and the caller gets RemoteBusiness.build
            // with the same input data.
            rb = RemoteBusiness.build(mContext, idata, null);
        }

        return rb;
    }

    @Override
    protected RemoteBusiness startRequest(DianApiInData idata, Class<?> cls, int type, Object obj) {
        RemoteBusiness rb;
        try {
            TaoLog.Logi(TAG, "startRequest, protocol: " + mProtocol);
            rb = startRequest(mProtocol, MethodEnum.GET, obj, idata, new DdtResponseHelper(cls), type);
            if (rb != null) {
                requestTimeMap.put(rb.hashCode(), System.currentTimeMillis());
            }
        } catch (RejectedExecutionException rexp) {
            rexp.printStackTrace();
            rb = RemoteBusiness.build(mContext, idata, null);
        }
        return rb;
    }

    @Override
    protected RemoteBusiness startRequest(DdtResponseHelper helper, DianApiInData idata, int type) {
        RemoteBusiness rb;
        try {
            TaoLog.Logi(TAG, "startRequest, protocol: " + mProtocol);
            // Uses the caller's response helper as given instead of building one from a class.
            rb = startRequest(mProtocol, MethodEnum.GET, null, idata, helper, type);
            if (rb != null) {
                requestTimeMap.put(rb.hashCode(), System.currentTimeMillis());
            }
        } catch (RejectedExecutionException rexp) {
            rexp.printStackTrace();
            rb = RemoteBusiness.build(mContext, idata, null);
        }
        return rb;
    }

    /**
     * GET whose result goes to the given listener instead of the one set on this object.
     */
    protected RemoteBusiness startRequest(DianApiInData idata, Class<?> cls, int type, Object obj,
                                          IRemoteBusinessRequestListener listener) {
        RemoteBusiness rb;
        try {
            TaoLog.Logi(TAG, "startRequest, protocol: " + mProtocol);
            rb = startRequest(mProtocol, MethodEnum.GET, obj, idata, new DdtResponseHelper(cls), type, listener);
            if (rb != null) {
                requestTimeMap.put(rb.hashCode(), System.currentTimeMillis());
            }
        } catch (RejectedExecutionException rexp) {
            rexp.printStackTrace();
            rb = RemoteBusiness.build(mContext, idata, null);
        }
        return rb;
    }

    protected RemoteBusiness startPostRequest(DianApiInData idata, Class<?> cls, int type) {
        return startPostRequest(idata, cls, type, null);
    }

    /**
     * Same as the GET overloads, sent as POST.
     */
    protected RemoteBusiness startPostRequest(DianApiInData idata, Class<?> cls, int type, Object obj) {
        RemoteBusiness rb;
        try {
            TaoLog.Logi(TAG, "startPostRequest, protocol: " + mProtocol);
            rb = startRequest(mProtocol, MethodEnum.POST, obj, idata, new DdtResponseHelper(cls), type);
            if (rb != null) {
                requestTimeMap.put(rb.hashCode(), System.currentTimeMillis());
            }
        } catch (RejectedExecutionException rexp) {
            rexp.printStackTrace();
            rb = RemoteBusiness.build(mContext, idata, null);
        }
        return rb;
    }

    private void commitNetworkStatSuccess(String api, double takeTime, double dataSize) {
        if (dimensionValueSet == null) {
            dimensionValueSet = DimensionValueSet.create();
        }
        // clean() empties the reused set, so no value from an earlier commit goes out with this
        // one.
        dimensionValueSet.clean();
        dimensionValueSet.setValue("api", api);

        if (measureValueSet == null) {
            measureValueSet = MeasureValueSet.create();
        }
        measureValueSet.clean();
        measureValueSet.setValue("takeTime", takeTime);
        measureValueSet.setValue("dataSize", dataSize);

        // Sends one performance record for the Network point, with the api as dimension and
        // takeTime and dataSize as measures.
        MotuHelper.getInstance().commit("performance", "Network", dimensionValueSet, measureValueSet);
    }

    @Override
    public void setRemoteBusinessRequestListener(final IRemoteBusinessRequestListener requestListener) {
        // A wrapper is always installed, even for a null listener, so timing and monitoring run
        // for every result; the caller's listener is called last, and only when it is non-null.
        super.setRemoteBusinessRequestListener(new IRemoteBusinessRequestListener() {
            @Override
            public void onError(RemoteBusiness business, Object reqContext,
                                int what, MtopResponse mtopResponse) {
                if (business != null) {
                    // Drops the start time so failed requests do not stay in the map; failures
                    // commit no timing.
                    requestTimeMap.remove(business.hashCode());
                }
                if (mtopResponse != null && mtopResponse.isSessionInvalid()) {
                    // An invalid session starts auto login before the failure is recorded and
                    // forwarded.
                    LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).login(null);
                }
                String mtopArgs = MotuHelper.getMtopArgs(business);
                // The return code and message go out as null when there is no response.
                MotuHelper.getInstance().commitFail("Network", "mtopApi", mtopArgs,
                        mtopResponse != null ? mtopResponse.getRetCode() : null,
                        mtopResponse != null ? mtopResponse.getRetMsg() : null);
                if (requestListener != null) {
                    requestListener.onError(business, reqContext, what, mtopResponse);
                }
            }

            @Override
            public void onSuccess(RemoteBusiness business, Object reqContext, int what, Object data) {
                if (business != null) {
                    int hashCode = business.hashCode();
                    long _start = 0;
                    // remove both reads and clears the entry, so a second success for the same
                    // business commits no timing.
                    Long start = requestTimeMap.remove(hashCode);
                    if (start != null) {
                        _start = start.longValue();
                        if (_start > 0) {
                            long takeTime = System.currentTimeMillis() - _start;

                            // Clamps the elapsed milliseconds into a double. Double.MIN_VALUE is
                            // the smallest positive double, so 0 ms becomes that tiny value while
                            // 250 ms stays 250.0.
                            double rTakeTime = takeTime > Double.MAX_VALUE ? Double.MAX_VALUE :
                                    (takeTime < Double.MIN_VALUE ? Double.MIN_VALUE : takeTime);

                            // The response size is not measured; -1 is sent in its place.
                            double dataSize = -1;

                            // The label joins name and version: name mtop.a.b with version 1.0
                            // gives mtop.a.b&v=1.0.
                            commitNetworkStatSuccess(business.getApiName() + "&v=" + business.getApiVersion(),
                                    rTakeTime, dataSize);
                        }
                    }
                }
                String mtopArgs = MotuHelper.getMtopArgs(business);
                MotuHelper.getInstance().commitSuccess("Network", "mtopApi", mtopArgs);

                if (requestListener != null) {
                    requestListener.onSuccess(business, reqContext, what, data);
                }
            }
        });
    }

    /**
     * Walks the whole executor queue and logs the api name, toString and mListener of each queued
     * FutureTask whose enclosing AsyncTask belongs to a RemoteBusiness. The override does not call
     * super, so no queued task is dropped and the rejected runnable is neither run nor queued.
     */
    public static class TMRejectedExecutionHandler extends ThreadPoolExecutor.DiscardOldestPolicy {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("catch rejectedExecution, related business information: \n");

            for (Runnable run : e.getQueue()) {
                if (run instanceof FutureTask) {

                    Object _task = getOutterClass((FutureTask) run);
                    // Skips entries that are not inner tasks of an AsyncTask and, just below,
                    // those whose AsyncTask is not enclosed by a RemoteBusiness.
                    if (_task == null || !(_task instanceof AsyncTask)) {
                        continue;
                    }
                    Object _rbusiness = getOutterClass((AsyncTask) _task);
                    if (_rbusiness == null || !(_rbusiness instanceof RemoteBusiness))
                        continue;

                    RemoteBusiness remoteBusiness = (RemoteBusiness) _rbusiness;

                    sBuilder.append("remoteBusiness.apiName = " + remoteBusiness.getApiName() + "\n");

                    sBuilder.append("remoteBusiness.toString = " + remoteBusiness.toString() + "\n");
                    try {
                        // If the runtime class does not itself declare mListener, the lookup fails
                        // and only a stack trace is printed.
                        Field listener = remoteBusiness.getClass().getDeclaredField("mListener");
                        listener.setAccessible(true);
                        Object listenerObj = listener.get(remoteBusiness);
                        if (listenerObj != null) {
                            sBuilder.append("remoteBusiness.mListener = " + listenerObj.toString() + "\n");
                        }
                    } catch (NoSuchFieldException e1) {
                        e1.printStackTrace();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // The report is written in one FileLog call after the loop, even when nothing matched
            // and only the header line is present.
            FileLog.getIntance().write("dick2", sBuilder.toString(), true);
        }
    }
}
