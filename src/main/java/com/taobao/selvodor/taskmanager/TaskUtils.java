/*
 * Orders sibling tasks for submission and stores per-task run times in a private preferences file
 * named taskCost. The comparator ranks by priority, then path count, then last cost, each from
 * high to low.
 */
package com.taobao.selvodor.taskmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskUtils {

    private static final String TAG = "TaskUtils";

    private static Comparator<SelvodorAsyncTask> mComparator = new Comparator<SelvodorAsyncTask>() {
        @Override
        public int compare(SelvodorAsyncTask lhs, SelvodorAsyncTask rhs) {
            // Example: A with priority 1, path count 0, cost 10 and B with priority 1, path count
            // 2, cost 5 sort B first, because path count is checked before cost.
            if (lhs.getPriority() == rhs.getPriority()) {
                if (lhs.getDescendentsCount() == rhs.getDescendentsCount()) {
                    return rhs.getCostTime() - lhs.getCostTime();
                } else {
                    return rhs.getDescendentsCount() - lhs.getDescendentsCount();
                }
            } else {
                return rhs.getPriority() - lhs.getPriority();
            }
        }
    };

    public static void sort(List<SelvodorAsyncTask> tasks) {
        // Lists of zero or one task are left as they are.
        if (tasks.size() > 1) {
            Collections.sort(tasks, mComparator);
        }
    }

    public static void updateTaskCostMap(ConcurrentHashMap<String, Integer> map) {
        SharedPreferences sharedPreferences = GlobalConfig.getApplication().getSharedPreferences("taskCost", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Entries are only added or overwritten, so identifiers no longer used keep their old
        // values in the file.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            TaoLog.Logd(TAG, "update task cost:" + entry.getKey() + "-" + entry.getValue());
            edit.putInt(entry.getKey(), entry.getValue());
        }
        edit.apply();
    }

    public static Map<String, ?> getLastTaskCostMap() {
        SharedPreferences sharedPreferences = GlobalConfig.getApplication().getSharedPreferences("taskCost", Context.MODE_PRIVATE);
        // Returns every stored entry; the executer copies it into its own map instead of changing
        // it.
        Map<String, ?> all = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            TaoLog.Logd(TAG, "get task cost:" + entry.getKey() + "-" + entry.getValue());
        }
        return all;
    }
}
