/*
 * Process-wide cache of Task objects keyed by id, created lazily through a holder class.
 * Project.Builder fills it so repeated ids share one Task, and Project clears it when a run
 * finishes or fails.
 */
package com.briretec.boottask;

import android.util.SparseArray;

public class GlobalTaskPool {

    private SparseArray<Task> mTaskPool;

    private static final class Holder {
        private static final GlobalTaskPool INSTANCE = new GlobalTaskPool();
    }

    public static GlobalTaskPool getInstance() {
        return Holder.INSTANCE;
    }

    public Task getTask(int taskId) {
        if (mTaskPool == null) {
            return null;
        }
        return mTaskPool.get(taskId);
    }

    public boolean existTask(int taskId) {
        Task task = getTask(taskId);
        return task != null;
    }

    public void putTask(int taskId, Task task) {
        if(mTaskPool == null) {
            mTaskPool = new SparseArray<>();
        }
        mTaskPool.put(taskId, task);
    }

    public void clear() {
        if (mTaskPool != null) {
            mTaskPool.clear();
            // Dropping the array means getTask returns null until the next putTask.
            mTaskPool = null;
        }
    }
}
