/*
 * Models one node of a task graph: ancestors that must finish first, descendants to notify
 * afterwards, and listeners told the elapsed time. start submits a runnable to the shared pool;
 * when run returns, notifyFinished sorts the descendants by priority, path count and last cost and
 * calls onAncestorFinish on each. Each descendant drops the finished ancestor from its own list
 * and starts itself once that list is empty, so a task runs only after all its ancestors have
 * finished. Subclasses supply run and getTaskIdentifer.
 */
package com.taobao.selvodor.taskmanager;

import android.app.Application;

import com.taobao.diandian.util.TaoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * SelvodorAsyncTask can create dependencies with other SelvodorAsyncTasks
 */
public abstract class SelvodorAsyncTask implements BaseTask {

    private static final String TAG = "SelvodorAsyncTask";

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;

    private int mPriority = 0;

    private List<SelvodorAsyncTask> mAncestors = new ArrayList<SelvodorAsyncTask>();
    private List<SelvodorAsyncTask> mDescendents = new ArrayList<SelvodorAsyncTask>();

    private List<OnTaskFinishListener> mFinishListeners = new ArrayList<SelvodorAsyncTask.OnTaskFinishListener>();

    /**
     * Read once while the object is built, through the subclass override, and then used for logs
     * and listener calls.
     */
    private String mTaskIdentifer = getTaskIdentifer();

    /**
     * Written on a pool thread and read by start, which may run on another thread.
     */
    private volatile int mCurrentState = STATE_IDLE;

    private long mStartTime;
    private long mFinishTime;

    /**
     * Holds the previous launch's cost until this task finishes, then the measured milliseconds;
     * the TaskUtils sort reads it.
     */
    private int mCostTime = 0;

    /**
     * Raised by increasePathCount; the sort puts tasks with more paths first.
     */
    private int mAfterwardsPathCount = 0;
    private Runnable mInternalRunnable;

    SelvodorAsyncTask() {
    }

    List<SelvodorAsyncTask> getAncestors() {
        return mAncestors;
    }

    /**
     * add a task to the descendant of the task
     */
    void addDescendent(SelvodorAsyncTask task) {
        if (task == this) {
            throw new RuntimeException("A task should not after itself.");
        }
        // After this call the descendant lists this task as an ancestor, which onAncestorFinish
        // relies on.
        task.addAncestor(this);
        if (!mDescendents.contains(task)) {
            mDescendents.add(task);
        }
    }

    void addAncestor(SelvodorAsyncTask task) {
        if (!mAncestors.contains(task)) {
            mAncestors.add(task);
        }
    }

    void setPriority(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }
    /**
     * remove the dependency of another task
     */
    public void removeDescendent(SelvodorAsyncTask task) {
        mDescendents.remove(task);
    }

    int getCostTime() {
        return mCostTime;
    }

    void setCostTime(int time) {
        mCostTime = time;
    }

    /**
     * if current task dep task which is in the set
     */
    public SelvodorAsyncTask dependsOn(SelvodorAsyncTask... tasks) {
        // Records ancestors only. The reverse links are added when the task is passed to
        // SelvodorAsyncTaskExecuter.addTask, so call this before that.
        for (SelvodorAsyncTask task : tasks) {
            if (!mAncestors.contains(task)) {
                mAncestors.add(task);
            }
        }
        return this;
    }

    int getDescendentsCount() {
        return mAfterwardsPathCount;
    }

    void increasePathCount() {
        mAfterwardsPathCount++;
        // The count climbs only when this task joins several branches, and the start task is
        // skipped. Example: C with ancestors A and B rises to 1 and calls A and B, which each rise
        // by 1 and repeat the same test on their own ancestors.
        if (mAncestors.size() > 1) {
            for (SelvodorAsyncTask task : mAncestors) {
                if (task.getTaskIdentifer().equals("selvodor_default_start_task")) {
                    continue;
                } else {
                    task.increasePathCount();
                }
            }
        }
    }

    void removeAncestor(SelvodorAsyncTask task) {
        mAncestors.remove(task);
        task.removeDescendent(this);
    }
    /**
     * run task,please set the  "run task" as your job
     *
     */
    public void start(final Application application) {
        // The state becomes RUNNING only on the pool thread, so this check stops a second start
        // made after the first run has begun.
        if (mCurrentState != STATE_IDLE) {
            throw new RuntimeException("You try to run task " + mTaskIdentifer + " twice, is there a circular dependency?");
        }
        if (mInternalRunnable == null) {
            mInternalRunnable = new Runnable() {
                @Override
                public void run() {
                    TaoLog.Logd("SelvodorAsyncTask", "start task:" + mTaskIdentifer);
                    mStartTime = System.currentTimeMillis();
                    mCurrentState = STATE_RUNNING;
                    // If run throws, the state stays RUNNING and notifyFinished is not reached, so
                    // descendants and listeners are not called.
                    SelvodorAsyncTask.this.run(application);
                    mCurrentState = STATE_FINISHED;
                    mFinishTime = System.currentTimeMillis();

                    TaoLog.Logd("SelvodorAsyncTask", "finish task:" + mTaskIdentifer);
                    notifyFinished(application);
                }
            };
        }

        ExecutePoolUtil.getDefaultThreadPool().execute(mInternalRunnable);
    }

    /**
     * Synchronized on the descendant so two ancestors finishing at once cannot both see an empty
     * list; only the call that removes the last ancestor starts the task. An empty list does
     * nothing here, since the start task is begun directly.
     */
    synchronized void onAncestorFinish(Application application, SelvodorAsyncTask currentTask) {
        if (!mAncestors.isEmpty()) {
            mAncestors.remove(currentTask);
            if (mAncestors.isEmpty()) {
                start(application);
            }
        }
    }

    public void addOnTaskFinishListener(OnTaskFinishListener listener) {
        if (!mFinishListeners.contains(listener)) {
            mFinishListeners.add(listener);
        }
    }

    interface OnTaskFinishListener {
        void onTaskFinished(String taskIdentifer, long costTime);
    }

    private void notifyFinished(final Application application) {
        if (!mDescendents.isEmpty()) {
            // Sorting first makes higher-ranked descendants reach the pool first, e.g. priority 5
            // before priority 0.
            TaskUtils.sort(mDescendents);
            for (SelvodorAsyncTask task : mDescendents) {
                task.onAncestorFinish(application, this);
            }
        }

        if (!mFinishListeners.isEmpty()) {
            for (OnTaskFinishListener listener : mFinishListeners) {
                listener.onTaskFinished(mTaskIdentifer, mFinishTime - mStartTime);
            }
        }

        // Set after the listeners have run, so they get the elapsed time from their argument, not
        // from getCostTime.
        mCostTime = (int) (mFinishTime - mStartTime);
    }

    /**
     * get current task id。
     * id is required
     */
    @Override
    public abstract String getTaskIdentifer();

    /**
     * run task,any things to set here
     */
    @Override
    public abstract void run(final Application application);
}
