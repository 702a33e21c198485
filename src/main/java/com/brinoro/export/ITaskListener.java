package com.brinoro.export;

/**
 * 上传任务结果回调
 */
public interface ITaskListener {
	/**
	 * 等待执行
	 * @param task 执行的任务
	 */
	void onWait(IUploaderTask task);
	/**
	 * 开始执行
	 * @param task 执行的任务
	 */
	void onStart(IUploaderTask task);
	/**
	 * 暂停任务
	 * @param task 当前任务
	 */
	void onPause(IUploaderTask task);
	/**
	 * 恢复任务
	 * @param task 当前任务
	 */
	void onResume(IUploaderTask task);
	/**
	 * 上传成功
	 * @param task 上传的任务
	 * @param result 上传任务结果
	 */
	void onSuccess(IUploaderTask task, ITaskResult result);
	/**
	 * 上传失败
	 * @param task 上传的任务
	 * @param error 失败原因
	 */
	void onFailure(IUploaderTask task, TaskError error);
	/**
	 * 执行进度
	 * @param task 执行的任务
	 * @param percent 当前进度百分比
	 */
	void onProgress(IUploaderTask task, int percent);
	/**
	 * 取消执行
	 * @param task 执行的任务
	 */
	void onCancel(IUploaderTask task);
}
