/*
 * Buffers serialized log entries in a length-tracked queue and posts them in JSON-array batches
 * through a remote request. Every public call becomes a message on a main-looper Handler, so cache
 * fills and uploads run one at a time there. A batch is sent when the cached character total
 * passes a threshold, on a repeating timer, or on demand. In upload-all mode each request callback
 * sends the next batch until the cache is drained. The cache is capped by dropping its oldest
 * entries.
 */
package com.briretec.client.tracelog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briretec.client.uitils.EncodeUtil;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import java.util.concurrent.ConcurrentLinkedQueue;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class MtopLogUploader implements Handler.Callback, IRemoteBusinessRequestListener {
	private static final int MSG_ADD_LOG = 1;
	private static final int MSG_UPLOAD_INTERVAL = 2;
	private static final int MSG_UPLOAD_ONCE_NOW = 3;
	private static final int MSG_UPLOAD_ALL = 4;
	private static final String TAG = "TraceLog";

	/**
	 * Created lazily with double-checked locking. The constructor initializes the "INNER" Mtop
	 * instance and starts the interval timer, so the first get() does that work.
	 */
	private static MtopLogUploader sInstance;
	private Handler mHandle;

	private LogCacheQueue mLogCache = new LogCacheQueue();
	/**
	 * Set by MSG_UPLOAD_ALL and cleared in uploadToServer once the cache is empty; while it is
	 * set, each request callback starts the next batch.
	 */
	private boolean isUploadAll;
	private MtopSendService mtopSendService = new MtopSendService();

	public static MtopLogUploader get() {
		if (sInstance == null) {
			synchronized (MtopLogUploader.class) {
				if (sInstance == null) {
					sInstance = new MtopLogUploader();
				}
			}
		}
		return sInstance;
	}

	public MtopLogUploader() {
		mtopSendService.setRemoteBusinessRequestListener(this);
		initMtop();
		mHandle = new Handler(Looper.getMainLooper(), this);
		// Arms the first periodic upload, 30000 ms by default; handleMessage re-arms it on every
		// tick.
		mHandle.sendEmptyMessageDelayed(MSG_UPLOAD_INTERVAL, TraceConfig.getMtopInterval());
	}

	public void addLog(String log) {
		Message msg = new Message();
		msg.what = MSG_ADD_LOG;
		msg.obj = log;
		mHandle.sendMessage(msg);
	}

	public void triggerUpload() {
		mHandle.sendEmptyMessage(MSG_UPLOAD_ONCE_NOW);
	}

	public void triggerUploadAll() {
		mHandle.sendEmptyMessage(MSG_UPLOAD_ALL);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == MSG_ADD_LOG) {
			String log = (String) msg.obj;
			addLogToCache(log);
			// Only the size threshold triggers an upload here, 51200 characters by default, so
			// small logs accumulate until the timer fires.
			if (mLogCache.getLogLen() > TraceConfig.getMtopThresholdCacheLen()) {
				uploadToServer();
			}
		}else if (msg.what == MSG_UPLOAD_INTERVAL) {
			// Re-arming before uploading keeps the timer running however the upload ends.
			mHandle.sendEmptyMessageDelayed(MSG_UPLOAD_INTERVAL, TraceConfig.getMtopInterval());
			uploadToServer();
		}else if (msg.what == MSG_UPLOAD_ONCE_NOW){
			uploadToServer();
		}else if (msg.what == MSG_UPLOAD_ALL){
			isUploadAll = true;
			uploadToServer();
		}
		return true;
	}

	private void addLogToCache(String log) {
		mLogCache.offer(log);
		new StringBuilder("add log to send queue:").append(log.length()).append(" cacheSize:").append(mLogCache.getLogLen());
		// Drops the oldest entries until the total fits the cap (2097152 characters by default),
		// so a burst loses its earliest entries rather than the newest.
		while (mLogCache.getLogLen() > TraceConfig.getMtopMaxCacheLen()) {
			String discard = mLogCache.poll();
			new StringBuilder("discard:").append(discard.length()).append(" cacheSize:").append(mLogCache.getLogLen());
		}
	}

	/**
	 * Drains entries oldest first into a JSON array, copying each entry's "domain" into "arg1".
	 * The loop stops once the running length exceeds maxSendLen, so the entry that crosses the
	 * limit is still included. With a 10240 limit and entries of 6000 characters, two are taken
	 * (12000). Entries that fail to parse are discarded and not counted. If nothing was counted,
	 * an empty string is returned.
	 */
	private String getLogsFromCache(int maxSendLen) {
		JSONArray cArray = new JSONArray();
		int sendLen = 0;
		while (true) {
			String log = mLogCache.poll();
			if (log == null) {
				break;
			}
			try {
				JSONObject jsonObject = JSONObject.parseObject(log);
				jsonObject.put("arg1", jsonObject.getString("domain"));
				cArray.add(jsonObject);
				sendLen += log.length();
			}catch (Throwable e) {
				new StringBuilder("parseObject error, log discard:").append(log);
				new StringBuilder("exception:").append(e.getMessage());
				e.printStackTrace();
			}
			if(sendLen > maxSendLen) {
				break;
			}
		}
		new StringBuilder("sendLen:").append(sendLen).append(" ,cacheSize:").append(mLogCache.getLogLen());
		if(sendLen == 0) {
			return "";
		}
		return cArray.toJSONString();
	}

	private void uploadToServer() {
		try{
			if(!isMtopInited()){
				return;
			}
			String allLog;
			// Upload-all batches are allowed 10240 characters more than normal ones, 20480 in
			// total by default.
			if(isUploadAll){
				allLog = getLogsFromCache(TraceConfig.getMtopMaxSendLen() + 1024 * 10);
			}else {
				allLog = getLogsFromCache(TraceConfig.getMtopMaxSendLen());
			}
			new StringBuilder("uploadToServer: isUploadAll=").append(isUploadAll).append(" len:").append(allLog.length());
			// Checked after the batch was taken, so the flag clears together with the final batch
			// and the next callback ends the chain. The early return above, when Mtop is not
			// initialized, leaves the flag set.
			if(mLogCache.logLen<=0){
				isUploadAll = false;
			}
			if(TextUtils.isEmpty(allLog)){
				return;
			}
			mtopSendService.send(allLog);
		}catch (Throwable t){
			t.printStackTrace();
			new StringBuilder("====================================").append(t.getMessage());
		}
	}

	private boolean isMtopInited(){
		Mtop mtop = Mtop.getInstance("INNER");
		return (mtop != null && mtop.isInited());
	}

	/**
	 * init Mtop
	 */
	private void initMtop() {
		/*
		 * 设置appKeyIndex
		 */
		MtopSetting.setAppKeyIndex("INNER", 0, 2);
		/*
		 * 获取当前App的应用版本号
		 */
		String version = GlobalConfig.getVersion();
		MtopSetting.setAppVersion("INNER",version);
		/*
		 * Mtop单例初始化
		 */
		Mtop mtop = Mtop.instance("INNER", GlobalConfig.getApplication(), GlobalConfig.getTTID());
		/*
		 * 切换API环境
		 */
		EnvModeEnum envModeEnum = EnvModeEnum.ONLINE;
		if (GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.PREVIEW) {
			envModeEnum = EnvModeEnum.PREPARE;
		}else if (GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.DAILY) {
			envModeEnum = EnvModeEnum.TEST;
		}
		mtop.switchEnvMode(envModeEnum);
	}

	/**
	 * Both callbacks continue the upload-all chain with the next batch. A failed batch was already
	 * polled out of the cache and is not put back, so its entries are gone.
	 */
	@Override
	public void onSuccess(RemoteBusiness remoteBusiness, Object reqContext, int requestType, Object data) {
		if(isUploadAll){
			uploadToServer();
		}
	}

	@Override
	public void onError(RemoteBusiness remoteBusiness, Object reqContext, int requestType, MtopResponse mtopResponse) {
		new StringBuilder("uploadToServer onError:").append(mtopResponse.getResponseLog());
		if(isUploadAll){
			uploadToServer();
		}
	}

	static class MtopSendService extends BaseRemoteBusiness {

		/**
		 * Posts one batch without a session: the encoded common info and the Base64-encoded JSON
		 * array go as data params. The caller does not keep the returned RemoteBusiness.
		 */
		public RemoteBusiness send(String allLog) {
			DianApiInData inData = new DianApiInData();
			inData.setAPI_NAME("mtop.briretec.mobile.app.log.uploaduserlog");
			inData.setVERSION("1.0");
			inData.setNEED_SESSION(false);
			inData.setNEED_ECODE(false);
			inData.addDataParam("eventId", "19999");
			inData.addDataParam("commonLogJson", TraceLogUtil.getEncodedCommonInfo());
			inData.addDataParam("userLogsJson", EncodeUtil.safeBase64Encode2String(allLog));
			RemoteBusiness remoteBusiness = startPostRequest(inData, null, 51, null);
			return remoteBusiness;
		}
	}

	/**
	 * Keeps logLen equal to the summed String.length() of the queued entries. Only offer and poll
	 * adjust it under the lock, so entries must be added and removed through these two. The field
	 * is volatile, so getLogLen reads it without locking.
	 */
	static class LogCacheQueue extends ConcurrentLinkedQueue<String> {
		volatile int logLen;
		Object lock = new Object();

		@Override
		public boolean offer(String log) {
			synchronized (lock) {
				boolean result = super.offer(log);
				if (result) {
					logLen += log.length();
				}
				return result;
			}
		}

		@Override
		public String poll() {
			synchronized (lock) {
				String log = super.poll();
				if (log != null) {
					logLen -= log.length();
				}
				return log;
			}
		}

		public int getLogLen() {
			return logLen;
		}
	}
}
