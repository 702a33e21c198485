/*
 * Callbacks for one upload task's lifecycle: resume, pause, cancel, completion, progress, failure
 * and final result. Every callback receives the TaskStateListener involved along with the task.
 */
package com.brinoro.listener;

import com.brinoro.error.UploaderError;
import com.brinoro.core.task.UploadResult;
import com.brinoro.core.task.UploadTask;

public interface UploadStateListener {
    void onResume(TaskStateListener taskStateListener, UploadTask task);

    void onPause(TaskStateListener taskStateListener, UploadTask task);

    void onCancel(TaskStateListener taskStateListener, UploadTask task);

    void onComplete(TaskStateListener taskStateListener, UploadTask task);

    void onProgress(TaskStateListener taskStateListener, UploadTask task, int progress);

    /**
     * The failure comes as an UploaderError, whose retryable flag is part of what gets reported.
     */
    void onFailure(TaskStateListener taskStateListener, UploadTask task, UploaderError error);

    void onResult(TaskStateListener taskStateListener, UploadTask task, UploadResult result);

}
