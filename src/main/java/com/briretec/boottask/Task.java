/*
 * Base for one boot step whose body is the abstract run(). start() wraps run() in a runnable that
 * sets the thread priority, logs, marks the task running, calls run() and, unless setAsyn() was
 * called, reports success. The runnable goes to the main looper when setRunUIThread(true) or the
 * global config asks for it, and to the executor given by setExecutor otherwise, which must be set
 * before start(). Success and failure both go out to the registered TaskFinishedListener objects.
 * Success also marks the task finished and passes its start and end times to an optional
 * ExecuteMonitor.
 */
package com.briretec.boottask;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;
import com.uc.platform.base.log.PlatformLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Boot Task
 */
public abstract class Task {

    /**
     * Android thread priority, where lower numbers are favoured; BooterUtils sorts tasks in
     * ascending order of this value.
     */
    public static final int DEFAULT_EXECUTE_PRIORITY = Process.THREAD_PRIORITY_DEFAULT;
    private static final String TAG = "BooterTask";
    /**
     * State codes held in mCurrentState: idle from construction, running once the runnable starts,
     * finished after notifySucceed.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Guarded by its own monitor in register, unregister and both notify methods.
     */
    private final List<TaskFinishedListener> mTaskFinishListeners;
    private String mName;
    private int mTaskId;
    private Application mApplication;

    /**
     * 是否异步执行
     */
    private boolean mIsAsyn = false;


    private int mCurrentState;

    private ExecutorService mExecutorService;

    private int mExecutePriority = DEFAULT_EXECUTE_PRIORITY;

    private String mStartBy;
    private ExecuteMonitor mExecutorMonitor;
    private long mStartTime;
    private long mEndTime;
    private boolean mRunUIThread = false;

    private Intent mThirdIntent;

    public Task(int taskId, String taskName) {
        mTaskId = taskId;
        mName = taskName;
        mCurrentState = STATE_IDLE;
        mTaskFinishListeners = new ArrayList<>();
    }

    public boolean judgeBarrier() {
        return true;
    }

    public boolean judgeAdd() {
        return true;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    protected final Application getApplication() {
        return mApplication;
    }

    public String getName() {
        return mName;
    }

    public int getId() {
        return mTaskId;
    }

    void setExecutor(ExecutorService service) {
        mExecutorService = service;
    }


    void setExecuteMonitor(ExecuteMonitor intervalMonitor) {
        mExecutorMonitor = intervalMonitor;
    }

    void setRunUIThread(boolean runUIThread) {
        mRunUIThread = runUIThread;
    }

    /**
     * After this call, start() no longer reports success when run() returns, so the subclass must
     * call notifySucceed itself once its work completes.
     */
    public void setAsyn() {
        mIsAsyn = true;
    }

    public boolean isFinished() {
        return mCurrentState == STATE_FINISHED;
    }

    public boolean isIdle() {

        return mCurrentState == STATE_IDLE;
    }

    public boolean isRunning() {
        return mCurrentState == STATE_RUNNING;
    }

    /**
     * Duplicate registrations are ignored, so each listener is called at most once per
     * notification.
     */
    public void registerFinishListener(TaskFinishedListener listener) {
        synchronized (mTaskFinishListeners) {
            if (!mTaskFinishListeners.contains(listener)) {
                mTaskFinishListeners.add(listener);
            }
        }
    }

    public void unRegisterFinishListener(TaskFinishedListener listener) {
        synchronized (mTaskFinishListeners) {
            if (mTaskFinishListeners.contains(listener)) {
                mTaskFinishListeners.remove(listener);
            }
        }
    }

    /**
     * A finished task is not run again: listeners are told of success straight away, and the start
     * time is reset so the monitor records a near-zero duration.
     */
    public void start() {
        if (mCurrentState == STATE_FINISHED) {
            mStartTime = System.currentTimeMillis();
            notifySucceed();
            return;
        }
        // Checked even when the task will end up on the UI thread instead of the executor.
        if (mExecutorService == null) {
            throw new RuntimeException("Executor must not be null");
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Applies to whichever thread executes the runnable, pool thread or main thread.
                Process.setThreadPriority(mExecutePriority);
                mStartTime = System.currentTimeMillis();

                Config.isTaskAllInUIThread();
                String startInfo = "Task [" + mName + "] start in thread:" + Thread.currentThread().getName();
                BootLogger.i(TAG, startInfo);

                //平台内日志
                PlatformLog.i(TAG, "Task [" + mName + "] start");
                AHMonitor.log(new AHMLog("INIT",
                        TAG, "run").
                        setInfo("Task [" + mName + "] start"));

                switchState(STATE_RUNNING);

                // Exceptions from run() are not caught here, so notifySucceed is skipped and the
                // state stays running.
                Task.this.run();

                BootLogger.i(TAG, "Task [" + mName + "] end");

                //平台内日志
                PlatformLog.i(TAG, "Task [" + mName + "] end");
                AHMonitor.log(new AHMLog("INIT",
                        TAG, "run").
                        setInfo("Task [" + mName + "] end"));
                if (!mIsAsyn) {
                    notifySucceed();
                }
            }
        };

        // The handler is bound to the main looper, so the body runs after the caller's current
        // message and never inside start() itself.
        if (mRunUIThread || Config.isTaskAllInUIThread()) {
            BootLogger.i(TAG, "Task [" + mName + "] will run on UI Thread");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } else {
            mExecutorService.execute(runnable);
        }
    }

    public abstract void run();

    public void setStartBy(String startBy) {
        mStartBy = startBy;
    }

    public int getExecutePriority() {
        return mExecutePriority;
    }

    public void setExecutePriority(int executePriority) {
        mExecutePriority = executePriority;
    }

    protected void notifySucceed() {
        try {
            BootLogger.i(TAG, "Task [" + mName + "] finished");


            switchState(STATE_FINISHED);

            String finishThreadName = Thread.currentThread().getName();
            mEndTime = System.currentTimeMillis();

            if (mExecutorMonitor != null) {
                mExecutorMonitor.record(mTaskId, mName, finishThreadName, mStartTime, mEndTime);
            }
            Config.isTaskAllInUIThread();

            synchronized (mTaskFinishListeners) {
                // Iterating a copy lets a listener unregister itself during its callback without a
                // ConcurrentModificationException; the lock is reentrant for the same thread.
                for (TaskFinishedListener listener : new ArrayList<>(mTaskFinishListeners)) {
                    listener.onTaskSucceed(this);
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by a listener, is printed and rethrown
            // unchecked, and the listeners after it are skipped.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    protected void notifyFailed(final int errorCode) {
        BootLogger.i(TAG, "Task [" + mName + " ] errorCode[" + errorCode + "]");


        // onFail is posted to the main looper and runs later, while the listeners below are called
        // at once on the caller's thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFail(errorCode);
            }
        });

        synchronized (mTaskFinishListeners) {
            for (TaskFinishedListener listener : new ArrayList<>(mTaskFinishListeners)) {
                listener.onTaskFailed(this, errorCode);
            }
        }
    }

    private void switchState(int state) {
        mCurrentState = state;
    }

    /**
     * Empty hook that subclasses override to react to an error code; it always runs on the main
     * thread.
     */
    protected void onFail(int errorCode) {
    }

    public interface TaskFinishedListener {
        void onTaskSucceed(Task task);

        void onTaskFailed(Task task, int errorCode);
    }
}
