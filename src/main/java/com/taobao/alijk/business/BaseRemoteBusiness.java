/*
 * Base for network calls that start requests through DianRemoteBusinessExt with a protocol chosen
 * per instance: plain HTTP in the DAILY environment, HTTPS otherwise, or HTTP after
 * setProtocolHttp. Each start method wraps the response class in a DdtResponseHelper and uses GET,
 * except startPostRequest, which uses POST. On a RejectedExecutionException it returns a
 * RemoteBusiness built from the same input with no listener. When GlobalConfig.MONKEY_SWITCH_ON is
 * set, the static block installs TMRejectedExecutionHandler on AsyncTask's executors, and the
 * handler uses the getOutterClass helpers to step from queued tasks to their RemoteBusiness.
 */
package com.taobao.alijk.business;

import android.content.Context;
import android.os.AsyncTask;

import com.taobao.alijk.GlobalConfig;
import com.taobao.diandian.util.AHLog;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.DianRemoteBusinessExt;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.ecoupon.network.response.DdtResponseHelper;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

@SuppressWarnings("unchecked")
public class BaseRemoteBusiness extends DianRemoteBusinessExt {

	private static final String TAG = "BaseRemoteBusiness";
	/**
	 * Set once by the constructors and read by every start method at call time, so setProtocolHttp
	 * affects only requests started after it is called.
	 */
	private ProtocolEnum mProtocol;

	public BaseRemoteBusiness(Context context) {
		super(context);
		setDefaultProtocol();
	}

	public BaseRemoteBusiness() {
		super(GlobalConfig.getApplication());
		setDefaultProtocol();
	}

	private void setDefaultProtocol() {
		// A null environment falls to the else branch, so only DAILY gets plain HTTP.
		if(GlobalConfig.APP_ENVIRONMENT != null && GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.DAILY) {
			mProtocol = ProtocolEnum.HTTP;
		} else {
			mProtocol = ProtocolEnum.HTTPSECURE;
		}
	}

	// 切换为HTTP协议
	public void setProtocolHttp() {
		mProtocol = ProtocolEnum.HTTP;
	}

	@Override
	public RemoteBusiness startRequest(DianApiInData dianApiInData, Class<?> outdataClazz, int request) {
		try {
			AHLog.Logd(BaseRemoteBusiness.class.getSimpleName(), "startRequest, protocol: " + mProtocol);
			// If the executor rejects the task, the catch below logs the trace and the method
			// still returns a RemoteBusiness built from the same input, so callers get an object
			// instead of the exception.
			return startRequest(mProtocol, MethodEnum.GET, null, dianApiInData, new DdtResponseHelper(outdataClazz), request);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
		return RemoteBusiness.build(mContext, dianApiInData, null, mInstanceId);
	}

	protected RemoteBusiness startRequest(DianApiInData dianApiInData, Class<?> outdataClazz, int request, Object tag, IRemoteBusinessRequestListener listener) {
		try {
			AHLog.Logd(BaseRemoteBusiness.class.getSimpleName(), "startRequest, protocol: " + mProtocol);
			// Unlike the public three-argument overload, this passes a tag and a per-call listener
			// on to the superclass.
			return startRequest(mProtocol, MethodEnum.GET, tag, dianApiInData, new DdtResponseHelper(outdataClazz), request, listener);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
		return RemoteBusiness.build(mContext, dianApiInData, null, mInstanceId);
	}

	@Override
	public RemoteBusiness startRequest(DianApiInData dianApiInData, Class<?> outdataClazz, int request, Object tag) {
		// Routes to the protected overload with a null listener.
		return startRequest(dianApiInData, outdataClazz, request, tag, null);
	}

	protected RemoteBusiness startPostRequest(DianApiInData dianApiInData, Class<?> outdataClazz, int request) {
		// Same as the four-argument form with a null tag.
		return startPostRequest(dianApiInData, outdataClazz, request, null);
	}

	protected RemoteBusiness startPostRequest(DianApiInData dianApiInData, Class<?> outdataClazz, int request, Object tag){
		try {
			AHLog.Logd(BaseRemoteBusiness.class.getSimpleName(), "startPostRequest, protocol: " + mProtocol);
			return startRequest(mProtocol, MethodEnum.POST, tag, dianApiInData, new DdtResponseHelper(outdataClazz), request);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
		return RemoteBusiness.build(mContext, dianApiInData, null, mInstanceId);
	}

	@Override
	public RemoteBusiness startRequest(DdtResponseHelper ddtResponseHelper, DianApiInData dianApiInData, int requestId) {
		try {
			AHLog.Logd(BaseRemoteBusiness.class.getSimpleName(), "startRequest, protocol: " + mProtocol);
			// Uses the caller's response helper as given instead of building one from an out-data
			// class.
			return startRequest(mProtocol, MethodEnum.GET, null, dianApiInData, ddtResponseHelper, requestId);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
		return RemoteBusiness.build(mContext, dianApiInData, null, mInstanceId);
	}

	static {
		// 添加全网RejectedExecutionException处理
		if (GlobalConfig.MONKEY_SWITCH_ON) {
			((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).setRejectedExecutionHandler(new TMRejectedExecutionHandler());
			try {
				GlobalConfig.LOG_ENABLED = true;
				// AsyncTask keeps its default executor in the private field sDefaultExecutor. It
				// is read by reflection and gets the same handler only if it is a
				// ThreadPoolExecutor. A missing or inaccessible field just prints the trace.
				Field field = AsyncTask.class.getDeclaredField("sDefaultExecutor");
				field.setAccessible(true);
				Object defaultExecutor = field.get(AsyncTask.class);
				if (defaultExecutor instanceof ThreadPoolExecutor) {
					((ThreadPoolExecutor) defaultExecutor).setRejectedExecutionHandler(new TMRejectedExecutionHandler());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * rejectedExecution is overridden without calling super, so the rejected task is neither run
	 * nor queued and no exception reaches the submitter. The method only reads the pool's waiting
	 * queue.
	 */
	public static class TMRejectedExecutionHandler extends ThreadPoolExecutor.DiscardOldestPolicy {
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
			StringBuilder sb = new StringBuilder();
			sb.append("catch rejectedExecution, related business information: \n");
			// Each waiting entry is traced in two steps, from FutureTask to its enclosing
			// AsyncTask and then from that AsyncTask to its enclosing RemoteBusiness. Entries that
			// fail either step add nothing.
			Iterator iterator = e.getQueue().iterator();
			// 遍历线程池等待队列
			while (iterator.hasNext()) {
				Object object = iterator.next();
				// 获取AsyncTask
				if (object instanceof FutureTask) {
					Object asyncTaskObj = getOutterClass((FutureTask) object);
					if (asyncTaskObj != null && asyncTaskObj instanceof AsyncTask) {
						// 获取RemoteBusiness对象
						Object remoteBusinessObj = getOutterClass((AsyncTask) asyncTaskObj);
						if (remoteBusinessObj != null && remoteBusinessObj instanceof RemoteBusiness) {
							RemoteBusiness remoteBusiness = (RemoteBusiness) remoteBusinessObj;
							sb.append("remoteBusiness.apiName = " + remoteBusiness.getApiName() + "\n");
							sb.append("remoteBusiness.toString = " + remoteBusiness.toString() + "\n");
							try {
								// getDeclaredField searches only the runtime class, so a listener
								// field declared in a superclass is not found and the trace is
								// printed instead.
								Field field = remoteBusiness.getClass().getDeclaredField("mListener");
								field.setAccessible(true);
								Object listener = field.get(remoteBusiness);
								if (listener != null) {
									sb.append("remoteBusiness.mListener = " + listener.toString() + "\n");
								}
							} catch (NoSuchFieldException e2) {
								e2.printStackTrace();
							} catch (IllegalAccessException e3) {
								e3.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	public static Object getOutterClass(AsyncTask asyncTask) {
		Object result = null;
		try {
			// "this$0" is the hidden field through which an inner-class instance refers to its
			// enclosing instance. Any failure prints the trace and leaves the result null.
			Field field = asyncTask.getClass().getDeclaredField("this$0");
			field.setAccessible(true);
			result = field.get(asyncTask);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Object getOutterClass(FutureTask futureTask) {
		Object result = null;
		try {
			// Same lookup as above for a FutureTask. A task without that field yields null, and
			// the handler then skips it.
			Field field = futureTask.getClass().getDeclaredField("this$0");
			field.setAccessible(true);
			result = field.get(futureTask);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}
}
