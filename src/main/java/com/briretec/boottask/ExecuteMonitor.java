/*
 * Collects per-task timing for one project run and reports it at the end. recordProjectStart fixes
 * the reference time, and record stores each task's start offset and duration, warning when the
 * duration reaches Config's warning time. recordProjectFinish sets the total cost.
 * statTaskExecuteTime sorts the entries by start offset and, unless stats are ignored, hands them
 * with the total to an IBootStatCallback.
 */
package com.briretec.boottask;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExecuteMonitor {

    public static final String TAG = "Boot_ExecuteMonitor";
    /**
    * 记录开始和结束的列表
    * */
    private List<ExecuteInfo> mExecuteInfos = new ArrayList<>();
    /**
    * project的名字
    * */
    private String mProjectName;

    /**
    * 比较器
    * */
    private Comparator<ExecuteInfo> mComparator = new Comparator<ExecuteInfo>() {
        // Orders entries by start offset, earliest first.
        @Override
        public int compare(ExecuteInfo lhs, ExecuteInfo rhs) {
            return (int) (lhs.beginTime - rhs.beginTime);
        }
    };
    private Handler mHandler;
    private long mStartTime;
    private long mProjectCostTime;

    public ExecuteMonitor(String projectName) {
        mProjectName = projectName;
    }

    public void setProjectName(String projectName) {
        mProjectName = projectName;
    }

    /**
    * @param taskName task名字
    * @param threadName 所处线程名字
    * @param record 开始时间
    * @param endTime 结束时间
    * */
    public synchronized void record(int taskID, String taskName, String threadName, long record, long endTime) {
        ExecuteInfo item = new ExecuteInfo();
        item.taskId = taskID;
        item.name = taskName;
        item.threadName = threadName;
        //相对于project开始那一时刻的时间
        item.beginTime = record - mStartTime;
        item.costTime = endTime - record;
        if(item.costTime >= Config.getWarningTime()) {
            toastToWarn("task %s run too long, cost time: %s", taskName, item.costTime);
        }
        mExecuteInfos.add(item);
    }

    /**
    * project开始
    * */
    public void recordProjectStart() {
        mStartTime = System.currentTimeMillis();
    }

    /**
    * project结束
    * */
    public void recordProjectFinish() {
        // Needs recordProjectStart first; otherwise mStartTime is 0 and the result is the absolute
        // clock time.
        mProjectCostTime = System.currentTimeMillis() - mStartTime;
    }

    /**
    * 针对每个task的执行事件进行统计
    * */
    public synchronized void statTaskExecuteTime(IBootStatCallback callback) {
        // Sorting first makes both the logged sequence and the callback's list follow start order.
        Collections.sort(mExecuteInfos, mComparator);

        /**
        * mTaskSeqInfo的数据组成为：execute到结束的每个task的taskID
        * */
        String mTaskSeqInfo = getTaskSeq();
        if (Config.sDebug) {
            BootLogger.i(TAG, "show start infos, task size:" + mExecuteInfos.size());
            BootLogger.i(TAG, "task exeinfo task seq:" + mTaskSeqInfo);
        }

        if(!Config.isIgnoreStat()) {
            callback.projectFinish(mProjectName, mExecuteInfos, getProjectCostTime());
            Config.isTaskAllInUIThread();
        }
    }

    /**
    * @return task执行顺序的各个节点的taskID
    * */
    public String getTaskSeq() {
        // Joins the ids with commas, such as "3,1,7" for three entries, and logs each entry along
        // the way; an empty list gives an empty string.
        StringBuffer taskIds = new StringBuffer();
        for(int i = 0, size = mExecuteInfos.size(); i < size; i++) {
            ExecuteInfo info = mExecuteInfos.get(i);
            BootLogger.i(TAG, "task exeinfo:" + info.toString());
            taskIds.append(info.taskId);
            if(i != size - 1) {
                taskIds.append(",");
            }
        }
        return taskIds.toString();
    }

    /**
    * return project的存活时间
    * */
    public long getProjectCostTime() {
        return mProjectCostTime;
    }

    /**
    * 线程运行过久的警告
    * */
    private void toastToWarn(final String msg, final Object... args) {
        // A Toast has to be shown on the main thread, so the message is formatted and shown inside
        // a Runnable posted to a main-looper Handler.
        if(Config.isShowToastToAlarm()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    String warn = args == null ? msg : String.format(msg, args);
                    Toast.makeText(Config.getContext(), warn, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
    * @return 主线程中的Handle
    * */
    private Handler getHandler() {
        // Created lazily on the first warning and bound to the main looper, whatever thread calls
        // it.
        if(mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public static class ExecuteInfo {
        /**
        * task ID
        * */
        public int    taskId;
        public String name;

        public String taskName;
        public String threadName;
        public long   beginTime;
        public long   costTime;

        @Override
        public String toString() {
            // Fields joined by commas: name, thread, begin offset, cost; record does not set
            // taskName.
            StringBuffer sb = new StringBuffer();
            sb.append(name).append(",")
                    .append(threadName).append(",")
                    .append(beginTime).append(",")
                    .append(costTime);
            return sb.toString();
        }
    }

}
