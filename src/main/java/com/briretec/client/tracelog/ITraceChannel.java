/*
 * Takes log lines through addLog and uploads them on triggerUpload or triggerUploadAll.
 */
package com.briretec.client.tracelog;

/**
 * 日志上报通道
 */
public interface ITraceChannel {

	void addLog(String log);

	void triggerUpload();

	void triggerUploadAll();
}
