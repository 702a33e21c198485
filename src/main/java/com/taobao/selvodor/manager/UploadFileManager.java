/*
 * Uploads a file asynchronously through the uploader service and reports progress and outcome to
 * an OnUploadListener. uploadFile wraps the file in an UploaderTask, whose metadata carries the
 * save path, and in a TaskListener that forwards start, progress, cancel and failure events. On
 * success the listener reads ossBucketName and ossObjectKey from the JSON business result and
 * reports an error if either is missing. Otherwise it completes at once with the object key and
 * file URL. When a second query was requested, it instead asks UploadFileBusiness for a URL and
 * completes through RemoteBusinessRequestListener. The manager is a lazily created singleton.
 */
package com.taobao.selvodor.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.business.UploadFileBusiness;
import com.taobao.selvodor.business.in.UploadFileInData;
import com.taobao.selvodor.business.out.UploadFileData;
import com.taobao.selvodor.business.out.UploadFileOutData;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class UploadFileManager {
	private static final String TAG = "UploadFileManager";
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	private volatile static UploadFileManager instance = null;

	public static UploadFileManager getInstance() {
		if (instance == null) {
			synchronized (UploadFileManager.class) {
				if (instance == null) {
					instance = new UploadFileManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Shared by all uploads: each second-query success overwrites it, while each
	 * RemoteBusinessRequestListener keeps its own reference to the business it must destroy.
	 */
	private UploadFileBusiness mBusiness;

    /**
     * Defaults to no second query, so completion uses the key and URL from the upload result
     * directly.
     */
    public void uploadFile(String newFilePath, File file, String bizType, String fileType, OnUploadListener listener){
        uploadFile(newFilePath,file,bizType,fileType,listener,false);
    }
	public void uploadFile(String newFilePath, File file, String bizType, String fileType, OnUploadListener listener,boolean isSecondQueryUrl) {
		UploaderTask task = new UploaderTask(newFilePath, file, bizType, fileType);
		TaskListener taskListener = new TaskListener(newFilePath, listener,isSecondQueryUrl);
		// Returns immediately; every result arrives through the taskListener callbacks.
		UploaderCreator.get().uploadAsync(task, taskListener,null);
	}

	class UploaderTask implements IUploaderTask {

		String newFilePath;
		File file;
		String bizType;
		String fileType;

		UploaderTask(String newFilePath, File file, String bizType, String fileType) {
			this.newFilePath = newFilePath;
			this.file = file;
			this.bizType = bizType;
			this.fileType = fileType;
		}

		@Override
		public String getBizType() {
			return bizType;
		}

		@Override
		public String getFilePath() {
			// file must be non-null. The uploader gets its absolute path, while newFilePath
			// travels only in the metadata.
			return file.getAbsolutePath();
		}

		@Override
		public String getFileType() {
			return fileType;
		}

		public Map<String, String> getMetaInfo() {
			Map<String, String> metaMap = new HashMap<String, String>();
			// The same save path is echoed back as the path of the UploadFileData on completion.
			metaMap.put("savePath", newFilePath);
			return metaMap;
		}
	}

	class TaskListener implements ITaskListener {
		private String newFilePath;
		private OnUploadListener listener;
		private boolean secondQuery;

		TaskListener(String newFilePath, OnUploadListener listener,boolean isSecondQueryUrl) {
			this.newFilePath = newFilePath;
			this.listener = listener;
            this.secondQuery = isSecondQueryUrl;
		}

		@Override
		public void onStart(IUploaderTask task) {
			// listener must be non-null, because every forwarded callback dereferences it.
			listener.onStart();
		}

		@Override
		public void onCancel(IUploaderTask task) {
			// Cancellation is reported through onError, so callers can tell it from a failure only
			// by the message.
			listener.onError(new Exception("cancel the task"));
		}

		@Override
		public void onWait(IUploaderTask task) {

		}

		@Override
		public void onProgress(IUploaderTask task, int i) {
			// The uploader's int progress is widened to the listener's double; for example, 42
			// arrives as 42.0.
			listener.onUpload(i);
		}

		@Override
		public void onPause(IUploaderTask task) {
		}

		@Override
		public void onResume(IUploaderTask task) {

		}

		@Override
		public void onSuccess(IUploaderTask task, ITaskResult result) {
			String ossBucketName = null;
			String ossObjectKey = null;
			// Parse errors are only logged. Both values then stay null, and the emptiness check
			// below reports the failure.
			try {
				JSONObject jsonObject = JSONObject.parseObject(result.getBizResult());
				ossBucketName = jsonObject.getString("ossBucketName");
				ossObjectKey = jsonObject.getString("ossObjectKey");
			} catch (Exception e) {
				TaoLog.Loge(TAG, "get Json data ossBucketName or ossObjectKey failed");
			}

			if (TextUtils.isEmpty(ossBucketName) || TextUtils.isEmpty(ossObjectKey)) {
				MotuHelper.getInstance().commitFail("IMAGE","uploadError","uploadError","oss upload success,but ossBucketName or ossObjectKey is null|bizType=" + task.getBizType()
						+ "|filePath=" + task.getFilePath());
				listener.onError(new Exception("ossBucketName or ossObjectKey is null"));
				return;
			}

			TaoLog.Logi(TAG, "UploaderTask success");
			// With secondQuery set, completion waits for the remote URL query instead of using the
			// uploader's file URL.
			if (secondQuery) {
				mBusiness = new UploadFileBusiness();
				mBusiness.setRemoteBusinessRequestListener(new RemoteBusinessRequestListener(newFilePath, mBusiness, listener));
				mBusiness.queryUrlFromOSSKey(ossBucketName, ossObjectKey);
			} else {
				UploadFileData uploadFileData = new UploadFileData();
				uploadFileData.setPath(newFilePath);
				// On this path url holds the OSS object key and ossUrl holds the uploader's file
				// URL.
				uploadFileData.setUrl(ossObjectKey);
				uploadFileData.setOssUrl(result.getFileUrl());
				listener.onCompleted(uploadFileData);
			}
			return;
		}

		@Override
		public void onFailure(IUploaderTask task, TaskError taskError) {
			MotuHelper.getInstance().commitFail("IMAGE","uploadError","uploadError","oss upload failed.|bizType=" + task.getBizType()
					+ "|filePath=" + task.getFilePath()+"|taskErrorCode="+taskError.code
					+ "|taskErrorSubCode=" + taskError.subcode+"|taskErrorInfo="+ taskError.info);
			TaoLog.Loge(TAG, "UploaderTask failed:" + taskError.info);
			listener.onError(new Exception(taskError.info));
		}
	}

	class RemoteBusinessRequestListener implements IRemoteBusinessRequestListener {

		private String newFilePath;
		private UploadFileBusiness business;
		private OnUploadListener listener;

		RemoteBusinessRequestListener(String newFilePath, UploadFileBusiness business, OnUploadListener listener) {
			this.newFilePath = newFilePath;
			this.business = business;
			this.listener = listener;
		}

		@Override
		public void onSuccess(RemoteBusiness remoteBusiness, Object request, int requestType, Object response) {
			// The queried result becomes ossUrl, and url stays unset on this path.
			UploadFileOutData output = (UploadFileOutData) response;
			UploadFileData uploadFileData = new UploadFileData();
			uploadFileData.setPath(newFilePath);
			uploadFileData.setOssUrl(output.result);
			listener.onCompleted(uploadFileData);
			// The business object is destroyed after either outcome. Clearing the field stops a
			// repeated callback from destroying it twice.
			if (business != null) {
				business.destroy();
				business = null;
			}

			TaoLog.Logi(TAG, "RemoteBusinessRequest onSuccess");
		}

		@Override
		public void onError(RemoteBusiness remoteBusiness, Object request, int requestType, MtopResponse response) {
            // request is cast back to UploadFileInData so the queried bucket and key can be
            // logged.
            UploadFileInData in = (UploadFileInData)request;
			MotuHelper.getInstance().commitFail("IMAGE","uploadError","uploadError","oss upload success,but mtop query failed.|bucketName=" + in.bucketName
					+ "|objectKey=" + in.objectKey);
			listener.onError(new Exception(response.getRetMsg()));
			if (business != null) {
				business.destroy();
				business = null;
			}
			TaoLog.Loge(TAG, "RemoteBusinessRequest onError:" + response.getRetMsg());
		}

	}

	/**
	 * Each path through the listeners above ends in onCompleted or onError, and cancellation also
	 * arrives as onError.
	 */
	public static interface OnUploadListener {
		void onUpload(double progressValue);

		void onStart();

		void onCompleted(UploadFileData response);

		void onError(Exception e);
	}
}
