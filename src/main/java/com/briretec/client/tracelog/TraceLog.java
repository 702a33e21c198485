/*
 * Collects AHMLog entries in any process and forwards them as JSON strings to an ITraceLogService,
 * either a bound TraceLogService or an in-process implementation. addLog filters and formats on
 * the caller's thread, then a dedicated worker thread serializes each entry and sends it. Entries
 * that arrive while no service is connected are held in a bounded list and flushed ahead of the
 * next entry. In the main process, init also requests a full upload when the app goes to
 * background and stores remote switch and tuning config for the next start.
 */
package com.briretec.client.tracelog;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briretec.client.global.PageStack;
import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.ITraceLogService;
import com.briretec.client.system.ProcessUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.uc.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TraceLog implements Handler.Callback {
	public static final String TRACE_LOG_OPEN = "1";
	public static final String TRACE_LOG_CLOSE = "0";

	public static final String ORANGE_NAMESPACE = "monitor_config";
	/**
	 * Read by addLog on the caller's thread; volatile, so changes made by the config listener are
	 * seen without locking.
	 */
	private static volatile boolean isOpen = true;

	private static final int MSG_ADD_LOG = 0x11;
	/**
	 * Created eagerly, so the worker thread starts when the class loads, before init is called.
	 */
	private static TraceLog sInstance = new TraceLog();
	private static volatile ITraceLogService iTraceLogService;

	private Application mApplication;
	private List<String> cacheLogs = new ArrayList<String>();

	private Handler mHandle;

	public static TraceLog getInstance() {
		return sInstance;
	}

	public TraceLog() {
		HandlerThread handlerThread = new HandlerThread("trace_log_worker");
		handlerThread.start();
		mHandle = new Handler(handlerThread.getLooper(), this);
		readSwitchConfig();
	}

	/**
	 * Only the first call with a non-null application takes effect; later calls return early.
	 */
	public synchronized void init(Application application) {
		if(application==null){
			return;
		}
		if(mApplication!=null){
			return;
		}
		mApplication = application;
		try {
			if(ProcessUtil.isInMainProcess(mApplication)){
				PageStack.getInstance().addOnAppForegroundChangeListener(new PageStack.OnAppForegroundChangeListener() {
					@Override
					public void onAppForeground() {
					}

					@Override
					public void onAppBackground() {
						triggerUploadAll();
					}
				});
				OrangeConfig.getInstance().registerListener(new String[] {ORANGE_NAMESPACE }, new OConfigListener() {
					@Override
					public void onConfigUpdate(String namespace, Map<String, String> args) {
						try {
							Map<String, String> monitorCfg = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
							if(monitorCfg!=null && monitorCfg.size()>0){
								String strConfig = JSON.toJSONString(monitorCfg);
								if (!TextUtils.isEmpty(strConfig)) {
									// The whole namespace map is stored, so TraceConfig and
									// readSwitchConfig see it on a later start. isOpen changes at
									// once, while TraceConfig values already cached in memory keep
									// their old values.
									isOpen = TRACE_LOG_OPEN.equals(monitorCfg.get("trace_log_switch"));
									PreferenceUtils.putStringValue("trace_log_config", strConfig);
									new StringBuilder("updateConfig:").append(strConfig);
								}
							}
						}catch (Throwable t){
							t.printStackTrace();
						}
					}
				}, false);
			}
			bindService();
		}catch (Throwable t){
			t.printStackTrace();
		}
	}

	public void addLog(AHMLog log) {
		try{
			// valid() and formatContent() run on the caller's thread. Everything after this runs
			// on the single worker thread, which keeps entries in submission order.
			if (isOpen && log.valid()) {
				log.formatContent();
				Message msg = new Message();
				msg.what = MSG_ADD_LOG;
				msg.obj = log;
				mHandle.sendMessage(msg);
			}
		}catch (Throwable t){
			t.printStackTrace();
		}
	}
	
	/**
	 * Runs on the worker. Buffered entries are swapped out under the lock and sent before the new
	 * one, so order is kept and the lock is not held during remote calls.
	 */
	private void addLogToTraceService(AHMLog log){
		if(iTraceLogService != null){
			List<String> cache = null;
			synchronized (cacheLogs) {
				if(cacheLogs.size()>0){
					cache = new ArrayList<String>();
					cache.addAll(cacheLogs);
					cacheLogs.clear();
				}
			}
			if(cache!=null){
				for(String entry : cache){
					sendToService(entry);
				}
			}
			sendToService(JSON.toJSONString(log));
		}else{
			synchronized (cacheLogs) {
				cacheLogs.add(JSON.toJSONString(log));
				// When the list reaches 500 entries, the oldest 100 are dropped, leaving 400, so
				// at most 499 remain after any add.
				if(cacheLogs.size() >= 500){
					// copy so the dropped entries are released
					cacheLogs = new ArrayList<String>(cacheLogs.subList(100, cacheLogs.size()));
				}
			}
            new StringBuilder("addLog to cache, service not ready:").append(cacheLogs.size());
		}
	}
	
	/**
	 * Reads the volatile field once, so a disconnect between the check and the call cannot cause a
	 * null dereference. A null service or a RemoteException puts the entry back in the buffer for
	 * a later flush; any other failure drops it.
	 */
	private void sendToService(String log){
		ITraceLogService service = iTraceLogService;
		try{
			if(service != null){
                new StringBuilder("addLog:").append(log.length());
				service.addLog(log);
				return;
			}
		}catch (RemoteException e){
			e.printStackTrace();
		}catch (Throwable t){
			t.printStackTrace();
			return;
		}
		synchronized (cacheLogs) {
			cacheLogs.add(log);
		}
	}

	/**
	 * Does nothing while no service is connected, and the request is not remembered.
	 */
	public void triggerUpload() {
		if (iTraceLogService != null) {
			try {
				iTraceLogService.triggerUpload();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
	}

	public void triggerUploadAll() {
		if (iTraceLogService != null) {
			try {
				iTraceLogService.triggerUploadAll();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized, so concurrent fallbacks create one in-process implementation; TraceLogService
	 * returns this same instance from onBind.
	 */
	protected synchronized static ITraceLogService getOrCreateLogService(){
		if(iTraceLogService == null){
			iTraceLogService = new TraceLogServiceImp();
		}
		return iTraceLogService;
	}

	private void bindService(){
		// In the process named "channel" the implementation is used directly. Elsewhere the
		// service is bound, falling back to the in-process implementation if binding fails or
		// throws.
		if("channel".equals(TraceLogUtil.processName())) {
			getOrCreateLogService();
		}else{
			try{
				Context context = mApplication.getApplicationContext();
				Intent intent = new Intent(context, TraceLogService.class);
				boolean bindFailed = !context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
				if(bindFailed){
					getOrCreateLogService();
				}
                new StringBuilder("bindService:").append(!bindFailed);
			}catch (Exception exception){
				getOrCreateLogService();
			}
		}
	}

	private static ServiceConnection connection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			// Once connected, an upload is requested. Buffered entries are flushed only when the
			// next log passes through addLogToTraceService.
			iTraceLogService = ITraceLogService.Stub.asInterface(service);
			TraceLog.getInstance().triggerUpload();
        }

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			iTraceLogService = null;
        }
	};

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == MSG_ADD_LOG) {
			try {
				AHMLog ahmLog = (AHMLog) msg.obj;
				addLogToTraceService(ahmLog);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * When TraceLog not init, we should read switch config from local store.
	 */
	private static void readSwitchConfig(){
		try {
			String buffer = PreferenceUtils.getStringValue("trace_log_config", null);
			if(!TextUtils.isEmpty(buffer)) {
				JSONObject jsonObject = JSON.parseObject(buffer);
				if(jsonObject!=null){
					// With no stored config, isOpen stays true. A stored config whose
					// "trace_log_switch" is missing or not "1" makes it false.
					isOpen = TraceLog.TRACE_LOG_OPEN.equals(jsonObject.get("trace_log_switch"));
				}
			}
		}catch (Throwable t){
		}
	}
}
