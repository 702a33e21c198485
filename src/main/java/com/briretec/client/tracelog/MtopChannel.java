/*
 * Routes trace logs to the batching uploader. Each incoming JSON string is parsed into an AHMLog,
 * rebuilt as a smaller JSON object and handed to the MtopLogUploader singleton. Both upload
 * triggers are forwarded to that same singleton unchanged.
 */
package com.briretec.client.tracelog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briretec.client.monitor.AHMLog;

public class MtopChannel implements ITraceChannel {
	@Override
	public void addLog(String log) {
		AHMLog aHMLog = JSON.parseObject(log, AHMLog.class);
		String logStr = parseLogToString(aHMLog);
		MtopLogUploader.get().addLog(logStr);
	}

	@Override
	public void triggerUpload() {
		MtopLogUploader.get().triggerUpload();
	}

	@Override
	public void triggerUploadAll() {
		MtopLogUploader.get().triggerUploadAll();
	}

	/**
	 * Always writes the four core keys. The optional text fields go in only when non-empty,
	 * envInfo is stored under "arg3", and extensions is nested as a JSON string rather than as an
	 * object.
	 */
	private String parseLogToString(AHMLog log) {
		JSONObject logJson = new JSONObject();
		logJson.put("_ts", log._ts);
		logJson.put("domain", log.domain);
		logJson.put("bizDomain", log.bizDomain);
		logJson.put("action", log.action);
		if(!TextUtils.isEmpty(log.extId)) {//避免json包含多个null项
			logJson.put("extId", log.extId);
		}
		if(!TextUtils.isEmpty(log.result)) {
			logJson.put("result", log.result);
		}
		if(!TextUtils.isEmpty(log.info)) {
			logJson.put("info", log.info);
		}
		if(!TextUtils.isEmpty(log.ext1)){
			logJson.put("ext1", log.ext1);
		}
		if(!TextUtils.isEmpty(log.ext2)) {
			logJson.put("ext2", log.ext2);
		}
		if(!TextUtils.isEmpty(log.envInfo)){
			logJson.put("arg3", log.envInfo);
		}
		if(log.extensions != null && log.extensions.size() > 0) {
			logJson.put("extensions", JSON.toJSONString(log.extensions));
		}
		//过滤logJson中的"|"
		return logJson.toJSONString().replace("|", " ");
	}
}
