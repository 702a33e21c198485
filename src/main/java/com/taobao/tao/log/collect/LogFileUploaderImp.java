/*
 * Uploads a log file through a shared uploader manager from the imported upload library, using one
 * process-wide instance. startUpload initializes the manager on first use and builds an
 * UploadTask. It copies and zips the file with the base class helpers, stores the task, then
 * queues it asynchronously. TaskListenerImp turns the library's success, failure and cancel
 * callbacks into calls on the caller's FileUploadListener. cancel works only after startUpload has
 * set both the task and the manager.
 */
package com.taobao.tao.log.collect;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogResponseUtils;
import com.taobao.tao.log.TLogUtils;
import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderManager;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogFileUploaderImp extends LogFileUploader{
	
	private Map<String, Object> metaInfo;
	private Map<String, String> mParmas;
	
	private IUploaderManager mUploadManager;
	
	private IUploaderTask mTask;
	
	/**
	 * Single shared instance, so mTask, mUploadManager and mParmas are shared by every caller. A
	 * new startUpload replaces the task that cancel targets.
	 */
	private static final LogFileUploaderImp INSTANCE = new LogFileUploaderImp();
	
	public static LogFileUploaderImp getInstance(){
		return INSTANCE;
	}
	
	/**
	 * Returns the same singleton so calls can be chained. The params are only read when a response
	 * is sent after a failed zip.
	 */
	public LogFileUploaderImp setParams(Map<String, String> params){
		this.mParmas = params;
		return INSTANCE;
	}
	
	@Override
	public void startUpload(String filePath, FileUploadListener listener){
		mUploadManager = UploaderCreator.get();
		// Before its first use, the manager is initialized with an environment. That environment
		// supplies the app version and app key from TLogInitializer, plus a fixed environment
		// value of 0.
		if(!mUploadManager.isInitialized()){
			UploaderEnvironmentImpl environment = new UploaderEnvironmentImpl(TLogInitializer.getContext()){

				@Override
				public String getAppVersion() {
					return TLogInitializer.getAppVersion();
				}

				@Override
				public String getAppKey() {
					return TLogInitializer.getAppkey();
				}

				@Override
				public int getEnvironment() {
					return 0;
				}
			};
			mUploadManager.initialize(TLogInitializer.getContext(), new UploaderDependencyImpl(TLogInitializer.getContext(), environment));
		}
		
		UploadTask ut = new UploadTask();
		ut.bizType = "motu-debug-log";
		ut.fileType = ".log";
		// When metaInfo is set, it is serialized to JSON and sent as the single meta entry
		// "action". Otherwise the task carries null meta info.
		if(metaInfo != null) {
			Map<String, String> xmetaInfo = new HashMap<String, String>();
	    	xmetaInfo.put("action", JSON.toJSON(metaInfo).toString());
	    	ut.metaInfo = xmetaInfo;
		}
			
		
		File tmpDir = new File(TLogInitializer.getPath() + File.separator	+ "tmp");
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		
		File tmpHotFile = new File(filePath);
		
		// copyFile
		File tmpHotCopyFile;
		try {
			tmpHotCopyFile = TLogUtils.copyFile(tmpHotFile, new File(tmpDir,
					tmpHotFile.getName()));

			String zipFile = null;
			if (tmpHotCopyFile != null) {
				zipFile = zipFile(tmpHotCopyFile);
			}
			// If zipping produced nothing, the raw log file is uploaded instead. A response is
			// also sent through TLogResponseUtils with the stored params before the upload starts.
			if (zipFile == null) {
				ut.filePath = filePath;
				TLogResponseUtils.sendResponse(65534, "", "7", mParmas, false, null);
			}else {
				ut.filePath = zipFile;
			}
			// mTask has to be assigned before upload runs, because upload submits mTask and uses
			// its filePath argument only for the log line.
			mTask = ut;
			upload(ut.filePath, listener);
			
		} catch (IOException e) {
			e.printStackTrace();
			if(listener != null){
				listener.onError("io", "1", "copy the log file failed: " + e.getMessage());
			}
		}
		
		
		
	}
	
	@Override
	public void upload(String filePath, FileUploadListener listener) {
		Log.i("TLog.LogFileUploaderImp", "the file " + filePath + " is addTask to the uploader thread!");
		mUploadManager.uploadAsync(mTask, new TaskListenerImp(listener), null);
	}

	@Override
	public void cancel() {
		// If startUpload has not run yet, there is no task or manager, so nothing happens.
		if (mTask != null && mUploadManager != null) {
			mUploadManager.cancelAsync(mTask);
		}
	}
	
	/**
	 * The listener may be null, in which case every callback does nothing. The progress, start,
	 * wait, pause and resume callbacks are ignored.
	 */
	class TaskListenerImp implements ITaskListener {

		FileUploadListener listener;

		TaskListenerImp(FileUploadListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void onSuccess(IUploaderTask task, ITaskResult result) {
			if(listener != null){
				listener.onSucessed(task.getFilePath(), result.getFileUrl());
			}
			
		}

		@Override
		public void onProgress(IUploaderTask task, int progress)  {
			
		}

		@Override
		public void onFailure(IUploaderTask task, TaskError taskError)  {
			if(listener != null){
				listener.onError(taskError.code, taskError.subcode, taskError.info);
			}
			
		}

		@Override
		public void onStart(IUploaderTask task)  {
			
		}

		@Override
		public void onWait(IUploaderTask task)  {
			
		}

		@Override
		public void onPause(IUploaderTask task)  {
			
		}

		@Override
		public void onResume(IUploaderTask task) {
			
		}

		@Override
		public void onCancel(IUploaderTask task) {
			if(listener != null){
				listener.onError("cancel", "1", "the upload task is canceled!");
			}
		}

		
	}
	
	/**
	 * Holds the task fields set in startUpload and returns them through the IUploaderTask getters.
	 */
	class UploadTask implements IUploaderTask{
		
		public String bizType;
	    public String filePath;
	    public String fileType;
	    public Map<String, String> metaInfo;

		@Override
		public String getBizType() {
			return bizType;
		}

		@Override
		public String getFilePath() {
			return filePath;
		}

		@Override
		public String getFileType() {
			return fileType;
		}

		@Override
		public Map<String, String> getMetaInfo() {
			return metaInfo;
		}
		
		
	}

}
