/*
 * Builds a task graph between a start sentinel and a finish sentinel, runs it on the shared pool
 * and records how long each task took. Tasks are added either as SelvodorAsyncTask objects whose
 * ancestors were set with dependsOn, or as LaunchTask objects wrapped and indexed by identifier so
 * addRules can link them. All tasks and rules must be added before startExecute, which only starts
 * the start sentinel; the rest follows through finish notifications. Costs from the previous
 * launch seed each task's sort order, and when the finish sentinel completes, the current costs
 * are written back.
 */
package com.taobao.selvodor.taskmanager;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.selvodor.launch.task.LaunchTask;
import com.taobao.diandian.util.TaoLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SelvodorAsyncTaskExecuter {

    public static final String TAG = "SelvodorAsyncTaskExecuter";

    private SelvodorAsyncTask mStartTask;
    private SelvodorAsyncTask mFinishTask;

    private OnTasksSetListener mListener;

    /**
     * Identifier to milliseconds, first from the last launch, then updated as tasks finish;
     * concurrent because listeners write it from pool threads.
     */
    private ConcurrentHashMap<String, Integer> mTaskCostMap;

    private Map<String, SelvodorAsyncTask> mLaunchTaskMap;

    private long mStartTime;
    private long mFinishTime;

    public SelvodorAsyncTaskExecuter() {
        try {
            Map<String, ?> map = TaskUtils.getLastTaskCostMap();
            // Any failure while loading or copying leaves the map null, and the check below falls
            // back to an empty map, so every task then starts with cost 0.
            mTaskCostMap = new ConcurrentHashMap<String, Integer>((Map<? extends String, ? extends Integer>) map);
        } catch (Exception e) {
        }
        if (mTaskCostMap == null) {
            mTaskCostMap = new ConcurrentHashMap<String, Integer>();
        }
        mLaunchTaskMap = new HashMap<>();
        mStartTask = new DefaultStartTask();
        mFinishTask = new DefaultFinishTask();
        mFinishTask.addOnTaskFinishListener(new SelvodorAsyncTask.OnTaskFinishListener() {
            @Override
            public void onTaskFinished(String taskIdentifer, long costTime) {
                // Runs on a pool thread once every task linked to the finish sentinel has
                // finished; the total is wall time since startExecute.
                mFinishTime = System.currentTimeMillis();
                if (SelvodorAsyncTaskExecuter.this.mListener != null) {
                    SelvodorAsyncTaskExecuter.this.mListener.onTasksSetFinish(mFinishTime - mStartTime);
                }
                TaoLog.Logd(TAG, "Complete Tasks Run :" + String.valueOf(mFinishTime - mStartTime));
                TaskUtils.updateTaskCostMap(mTaskCostMap);
            }
        });
    }

    public void setTasksSetListener(OnTasksSetListener listener) {
        mListener = listener;
    }

    private int getTaskLastCost(String taskIdentifier) {
        // Unknown identifiers give 0, which the sort ranks as cheapest.
        if (mTaskCostMap.containsKey(taskIdentifier)) {
            return mTaskCostMap.get(taskIdentifier);
        }
        return 0;
    }

    public void addTask(final SelvodorAsyncTask newTask) {
        // if task has deps, detach its ancestors from the finish task and
        // add the task to each ancestor's descendents, so it runs after its ancestors.
        // If it has no deps, set it after the start task
        if (!newTask.getAncestors().isEmpty()) {
            for (SelvodorAsyncTask parent : newTask.getAncestors()) {
                mFinishTask.removeAncestor(parent);
                parent.addDescendent(newTask);
            }
            newTask.addDescendent(mFinishTask);
        } else {
            mStartTask.addDescendent(newTask);
            newTask.addDescendent(mFinishTask);
        }

        // Seeds the sort key with the last launch's cost before the graph runs.
        newTask.setCostTime(getTaskLastCost(newTask.getTaskIdentifer()));
        newTask.addOnTaskFinishListener(new SelvodorAsyncTask.OnTaskFinishListener() {
            @Override
            public void onTaskFinished(String taskIdentifer, long costTime) {
                // Milliseconds are cast to int and replace the previous launch's value for this
                // identifier.
                mTaskCostMap.put(taskIdentifer, (int) costTime);
                if (SelvodorAsyncTaskExecuter.this.mListener != null) {
                    SelvodorAsyncTaskExecuter.this.mListener.onTaskFinish(taskIdentifer);
                }
            }
        });
    }

    public void addTask(final LaunchTask launchTask) {
        TaoLog.Logd("SelvodorAsyncTaskExecuter", "add LaunchTask:" + launchTask.identifier);
        // Identifiers must be unique because addRules looks tasks up by identifier.
        if (mLaunchTaskMap.containsKey(launchTask.identifier)) {
            throw new RuntimeException("do not add duplicate task:" + launchTask.identifier);
        }
        SelvodorAsyncTask task = new SelvodorAsyncTask() {
            @Override
            public String getTaskIdentifer() {
                return launchTask.identifier;
            }

            @Override
            public void run(final Application application) {
                launchTask.runInternal(application);
            }
        };
        task.setPriority(launchTask.priority);
        // Every wrapped task starts right after the start sentinel; addRules may later give it
        // further ancestors.
        mStartTask.addDescendent(task);
        task.addDescendent(mFinishTask);
        task.setCostTime(getTaskLastCost(task.getTaskIdentifer()));
        task.addOnTaskFinishListener(new SelvodorAsyncTask.OnTaskFinishListener() {
            @Override
            public void onTaskFinished(String taskIdentifer, long costTime) {
                mTaskCostMap.put(taskIdentifer, (int) costTime);
                if (SelvodorAsyncTaskExecuter.this.mListener != null) {
                    SelvodorAsyncTaskExecuter.this.mListener.onTaskFinish(taskIdentifer);
                }
            }
        });
        mLaunchTaskMap.put(launchTask.identifier, task);
    }

    public void addRules(DependencyRule dependencyRule) {
        String baseTask = dependencyRule.getBaseTask();
        if (TextUtils.isEmpty(baseTask) || !mLaunchTaskMap.containsKey(baseTask)) {
            throw new RuntimeException("the DependencyRule base task " + baseTask + " is illegal or not found, did you add it?");
        }
        SelvodorAsyncTask baseSelvodorTask = mLaunchTaskMap.get(baseTask);
        List<String> depList = dependencyRule.getDepList();
        if (depList != null && depList.size() > 0) {
            for (String dep : depList) {
                if (!mLaunchTaskMap.containsKey(dep)) {
                    throw new RuntimeException("the DependencyRule dep task " + dep + " is not found, did you add it?");
                }
                SelvodorAsyncTask depSelvodorTask = mLaunchTaskMap.get(dep);
                // Worked case: rule base B, dep A. A no longer leads to the finish sentinel, A now
                // leads to B, and B keeps its link to the finish sentinel. When the start sentinel
                // finishes, A starts and B's ancestors drop from start and A to just A, so B
                // starts only when A finishes.
                mFinishTask.removeAncestor(depSelvodorTask);
                depSelvodorTask.addDescendent(baseSelvodorTask);
                depSelvodorTask.increasePathCount();
                // Removing and then adding again leaves exactly one link from the base to the
                // finish sentinel.
                baseSelvodorTask.removeDescendent(mFinishTask);
                baseSelvodorTask.addDescendent(mFinishTask);
            }
        }
    }

    public void startExecute(final Application application) {
        TaoLog.Logd(TAG, "start execute");
        if (mListener != null) {
            mListener.onTasksSetStart();
        }
        mStartTime = System.currentTimeMillis();
        // Returns at once; the graph continues on pool threads, and the listener learns of the end
        // through the finish sentinel.
        mStartTask.start(application);
    }
}
