/*
 * Callbacks for changes in a set of upload tasks: a task added, a task's state changed, one task
 * replaced by another, and the queue becoming empty. An UploadStateListener can also be attached.
 */
package com.brinoro.listener;

import androidx.annotation.NonNull;

import com.brinoro.core.task.UploadTask;

/**
 * Background task operation interface
 *
 */
public interface TaskStateListener {

    void onTaskAdded(@NonNull UploadTask task);

    void onTaskStateChanged(@NonNull UploadTask task, boolean executed);

    void onTaskReplaced(@NonNull UploadTask oldTask, @NonNull UploadTask newTask, boolean executed);

    void onQueueEmpty();

    void setUploadStateListener(UploadStateListener listener);
}
