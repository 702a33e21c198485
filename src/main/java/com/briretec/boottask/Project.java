/*
 * Runs a set of boot tasks in dependency order on a fixed thread pool. Builder takes tasks from
 * GlobalTaskPool or the factory, adds them as DAGResolver nodes with dependency and barrier edges,
 * and gives each task the project's executor and monitor. start submits the project to
 * ProjectScheduler. realStart registers this object as every task's finish listener and launches
 * the tasks with no pending predecessors. Each success posts tryRun, or mFinishRun once all tasks
 * are done, to the main thread; a failure marks the project as errored and shuts the pool down.
 */
package com.briretec.boottask;

import android.os.Handler;
import android.os.Looper;

import com.briretec.boottask.boot.ProjectScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Project implements Task.TaskFinishedListener {

    public static final String TAG = "Boot_Project";
    /**
     * 空闲状态
     */
    public static final int RUN_IDLE = 0;
    /**
     * 正在运行
     */
    public static final int RUN_RUNNING = 1;
    /**
     * 运行结束
     */
    public static final int RUN_FINISHED = 2;
    /**
     * 运行出错
     */
    public static final int RUN_ERROR = 3;
    /**
     * project列表的回调函数
     */
    public interface ProjectListener {
        void onProjectStart(Project project);
        void onProjectFinish(Project project);
    }
    /**
     * project的运行状态
     */
    private int mRunState = RUN_IDLE;

    ExecutorService mExecutorService;
    private ITaskFactory mTaskFactory;
    private List<ProjectListener> mProjectListeners = null;

    /**
     * project的标签
     */
    private String mProjectTagName = null;
    /**
     * DAG图的结构
     */
    private DAGResolver mDAGResolver = null;
    /**
     * 正在或者已经完成的task
     */
    private List<Task> mDoingOrDoneTasks = new CopyOnWriteArrayList<>();

    ExecuteMonitor mExecuteMonitor;
    Handler mMainHandler ;

    public Project(IBootStatCallback bootStatCallback) {
        mProjectListeners = new CopyOnWriteArrayList();
        // The tag name is still null at this point; setProjectTagName passes it on to the monitor.
        mExecuteMonitor = new ExecuteMonitor(getProjectTagName());
        mMainHandler = new Handler(Looper.getMainLooper());
        mDAGResolver = new DAGResolver();
        this.bootStatCallback = bootStatCallback;
        mTryRun = new Runnable() {
            @Override
            public void run() {
                tryRun();
            }
        };
        // The order matters here. The finish time is recorded before the stats so the reported
        // cost is already set. The pool is shut down last, which lets queued work finish but
        // refuses new tasks.
        mFinishRun = new Runnable() {
            @Override
            public void run() {
                mExecuteMonitor.recordProjectFinish();
                mExecuteMonitor.statTaskExecuteTime(bootStatCallback);
                mRunState = RUN_FINISHED;
                mDAGResolver.unRegisterTaskListener(Project.this);
                GlobalTaskPool.getInstance().clear();
                for(ProjectListener listener : mProjectListeners) {
                    listener.onProjectFinish(Project.this);
                }
                if(mExecutorService != null) {
                    mExecutorService.shutdown();
                }
            }
        };
    }

    /**
     * project启动，将当前project提交给ProjectScheduler
     */
    public boolean start() {
        return ProjectScheduler.getInstance().submit(this);
    }

    public boolean start(boolean first) {
        return ProjectScheduler.getInstance().submit(this, first);
    }

    /**
     * project监听器设置
     */
    public void registerProjectListener(ProjectListener listener) {
        if (!mProjectListeners.contains(listener)) {
            mProjectListeners.add(listener);
        }
    }

    public void unRegisterProjectListener(ProjectListener listener) {
        if (mProjectListeners.contains(listener)) {
            mProjectListeners.remove(listener);
        }
    }

    public int getRunState() {
        return mRunState;
    }

    /**
     * 建立Project Builder建造者
     */
    public static Builder createBuilder(ITaskFactory taskFactory, IBootStatCallback bootStatCallback) {
        Project project = new Project(bootStatCallback);
        project.setTaskFactory(taskFactory);
        return new Builder(project);
    }

    /**
     * Called from the thread that completed the task. finish releases its successors. For a
     * non-leaf, any pending tryRun is removed and a new one is posted to the front of the main
     * queue, so several completions coalesce into one run. A leaf may be the last task, so this
     * checks whether everything is done and posts mFinishRun the same way.
     */
    @Override
    public void onTaskSucceed(Task task) {
        BootLogger.i(TAG, "onTaskSucceed task:" + task.getName() + ", project:" + this);
        mDAGResolver.finish(task);
        if (mDAGResolver.isLeaf(task)) {
            // 叶子结点，属于结束节点或包含一个独立的，或结束节点有多个
            // 该节点处于叶子结点，表示该子项目运行已经到结尾了
            if (isAllTaskFinish()) {
                BootLogger.i(TAG, "Boot project finished:" + this);
                mMainHandler.removeCallbacks(mFinishRun);
                mMainHandler.postAtFrontOfQueue(mFinishRun);
            }
        } else {
            mMainHandler.removeCallbacks(mTryRun);
            mMainHandler.postAtFrontOfQueue(mTryRun);
        }

    }

    /**
     * Sets RUN_ERROR at once so a pending tryRun starts nothing more. Listeners get
     * onProjectFinish on the failing thread; graph cleanup and pool shutdown then run on the main
     * thread.
     */
    @Override
    public void onTaskFailed(final Task task, int errorCode) {
        BootLogger.i(TAG, "onTaskFailed task:" + task.getName());
        mRunState = RUN_ERROR;
        GlobalTaskPool.getInstance().clear();
        for (ProjectListener listener : mProjectListeners) {
            listener.onProjectFinish(this);
        }
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                statTaskError(task);
                mDAGResolver.unRegisterTaskListener(Project.this);
                mDAGResolver.clear(); // clear callback and reset
                if (mExecutorService != null) {
                    mExecutorService.shutdown();
                }
            }
        });
    }


    /**
     * 设置工程名
     */
    public void setProjectTagName(String tag) {
        mProjectTagName = tag;
        mExecuteMonitor.setProjectName(tag);
    }

    public String getProjectTagName() {
        return mProjectTagName;
    }

    public void setTaskFactory(ITaskFactory taskFactory) {
        mTaskFactory = taskFactory;
    }

    void addTask(Task task) {
        mDAGResolver.createNode(task);
    }

    /**
     * Core and maximum size are both Config's core count and the queue is unbounded, so extra
     * tasks wait in the queue instead of adding threads.
     */
    void ensureExecutorService() {
        if (mExecutorService == null) {
            mExecutorService = new ThreadPoolExecutor(Config.getCoreThreadNum(), Config.getCoreThreadNum(),
                    60, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                    getDefaultThreadFactory());
        }
    }

    /**
     * project正式的开始
     */
    public void realStart() {
        BootLogger.i(TAG, "Boot project start");
        if (Config.sDebug) {
            mDAGResolver.checkTopology();
        }
        // Listeners go on before tryRun, so a task that finishes quickly still reports to this
        // project.
        mDAGResolver.registerTaskListener(this);
        mRunState = RUN_RUNNING;
        // Taken before any task runs; it is the reference for ExecuteInfo.beginTime.
        mExecuteMonitor.recordProjectStart();
        for (ProjectListener listener : mProjectListeners) {
            listener.onProjectStart(this);
        }
        // 正式开始project
        tryRun();
    }

    /**
     * 核心执行类
     * 启动当前所有依赖已满足的task
     */
    private synchronized void tryRun() {
        // Synchronized because it runs both from realStart's caller and from the main-thread
        // Handler.
        if (mRunState == RUN_ERROR) {
            return;
        }

        // 针对每个子任务进行搜索
        List<Task> tasks = mDAGResolver.getExecutableTask();

        //开始执行
        if (tasks.size() > 0) {
            for (Task task : tasks) {
                if (!mDoingOrDoneTasks.contains(task))
                    mDoingOrDoneTasks.add(task);
            }
            for (Task task : tasks) {
                task.setStartBy(getProjectTagName());
                task.start();
            }
        }
    }

    private boolean isAllTaskFinish() {
        // missionComplete only shows that every task was handed out; each launched task also has
        // to report finished.
        if (!mDAGResolver.missionComplete())
            return false;
        synchronized (mDoingOrDoneTasks) {
            for (Task task : mDoingOrDoneTasks) {
                if (!task.isFinished())
                    return false;
            }
        }

        return true;
    }

    private void statTaskError(Task task) {
    }

    private static ThreadFactory getDefaultThreadFactory() {
        return new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public final Thread newThread(Runnable r) {
                // Threads are numbered from 1 per project, such as "Boot Thread #1".
                return new Thread(r, "Boot Thread #" + mCount.getAndIncrement());
            }
        };
    }

    public static class Builder {
        private Project mProject;
        private Task mCurrentTask;
        private List<Task> mBarrierTasks; // 屏障节点
        private List<Task> mIgnoreTasks;//忽略的节点

        Builder(Project project) {
            mProject = project;
            mBarrierTasks = new ArrayList<>();
        }

        /**
         * 添加一个boot task（后台加载任务）
         */
        public Builder add(int taskId) {
            return add(taskId, false);
        }

        /**
         * A task rejected by judgeAdd never enters the graph and never runs. It still becomes the
         * current task, so a following dependOn adds no edges for it and barrier skips it.
         */
        public Builder add(int taskId, Boolean runUIThread) {
            Task task = getTask(taskId);
            if (task == null) {
                return this;
            }

            if (!task.judgeAdd()) {
                if (mIgnoreTasks == null) {
                    mIgnoreTasks = new ArrayList<>();
                }
                if (!mIgnoreTasks.contains(task)) {
                    mIgnoreTasks.add(task);
                }
                mCurrentTask = task;
                return this;
            }
            return add(task, runUIThread);
        }

        private Builder add(Task task, Boolean runUIThread) {
            if (task == null) {
                return this;
            }

            // The pool has to exist before the task is given it below.
            mProject.ensureExecutorService();
            mCurrentTask = task;
            /**将任务添加到DAG有向图中*/
            mProject.addTask(task);
            task.setExecutor(mProject.mExecutorService);
            task.setExecuteMonitor(mProject.mExecuteMonitor);

            task.setRunUIThread(runUIThread);

            // Each new task depends on every barrier set so far: add(1).barrier().add(2).add(3)
            // gives edges 1→2 and 1→3.
            dependBarriers();

            return this;
        }

        /**
         * Makes the current task wait for each listed id, and returns null if nothing was added
         * yet. A parent fetched here but never added with add has no node, so addAdjecentTask
         * drops the edge and the current task does not wait for it.
         */
        public Builder dependOn(int... taskIds) {
            if (mCurrentTask == null) {
                return null;
            }

            // 添加该任务所依赖的邻接点任务，抽象成有向图相邻节点
            for (int taskId : taskIds) {
                if (Config.sDebug && !GlobalTaskPool.getInstance().existTask(taskId)) {
                    BootLogger.i(TAG, "please check the depend task must pre-build in this project" + taskId);
                }
                Task parent = getTask(taskId);
                if (parent == null) {
                    BootLogger.i(TAG, "task is null, taskid is:" + taskId);
                    continue;
                }
                if (mIgnoreTasks != null) {
                    // 被忽略的task不建立依赖
                    if (mIgnoreTasks.contains(parent) || mIgnoreTasks.contains(mCurrentTask)) {
                        continue;
                    }
                }
                mProject.mDAGResolver.addAdjecentTask(parent, mCurrentTask);
            }

            return this;
        }

        /**
         * 将当前任务设为屏障，之后添加的任务都依赖它
         */
        public Builder barrier() {
            // The barrier applies only to tasks added after this call, and only when the current
            // task was not ignored and judgeBarrier accepts it.
            if (mCurrentTask != null && (mIgnoreTasks == null || !mIgnoreTasks.contains(mCurrentTask)) && mCurrentTask.judgeBarrier()) {
                if (!mBarrierTasks.contains(mCurrentTask)) {
                    mBarrierTasks.add(mCurrentTask);
                }
            }

            return this;
        }

        public Builder priority(int priority) {
            if (mCurrentTask == null) {
                return null;
            }
            mCurrentTask.setExecutePriority(priority);

            return this;
        }

        /**
         * 构建完成，返回project Project
         */
        public Project finish() {
            Project project = mProject;

            mProject = null;
            mCurrentTask = null;
            mBarrierTasks.clear();
            return project;
        }

        /**
         * 让当前任务依赖所有屏障任务
         */
        private void dependBarriers() {
            for (Task barrier : mBarrierTasks) {
                mProject.mDAGResolver.addAdjecentTask(barrier, mCurrentTask);
            }
        }

        /**
         * 从任务池取任务，没有则由工厂创建并放入任务池
         */
        private Task getTask(int taskId) {
            /**项目中的单例任务池*/
            Task task = GlobalTaskPool.getInstance().getTask(taskId);
            // The pool is checked first, so the same id yields the same Task across builds until
            // the pool is cleared; only on a miss is the factory asked and its result pooled.
            if (task == null) {
                task = mProject.mTaskFactory.getTask(taskId);
                GlobalTaskPool.getInstance().putTask(taskId, task);
            }
            return task;
        }

    }

    /**
     * Kept as fields so removeCallbacks can match the same Runnable instance that was posted.
     */
    private Runnable mTryRun;
    private Runnable mFinishRun;
    private IBootStatCallback bootStatCallback;


}
