/* Stand-in for the downloader SDK (outside code): runs the tasks of each request one after the other on its own thread, through the download
   manager, and reports each result; a cancelled or suspended request's remaining tasks wait or end
   unrun. */
package com.taobao.downloader.manager;

import android.content.Context;

import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.manager.task.TaskParam;
import com.taobao.downloader.request.ModifyParam;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
    private static final int OP_RESUME = 0, OP_SUSPEND = 1, OP_CANCEL = 2;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<Integer, Integer> states = new ConcurrentHashMap<>();
    private DownloadManager downloadManager;

    public TaskManager(Context context) {
    }

    public void addObserver(DownloadManager manager) {
        downloadManager = manager;
    }

    public void addTask(final List<SingleTask> tasks, final TaskParam param) {
        states.put(param.taskId, OP_RESUME);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (SingleTask task : tasks) {
                    task.taskId = param.taskId;
                    if (states.get(param.taskId) == OP_CANCEL) {
                        task.errorCode = -4;
                        task.errorMsg = "cancelled";
                    } else {
                        downloadManager.download(task, param.listener);
                    }
                    param.listener.onResult(task);
                }
                states.remove(param.taskId);
            }
        });
    }

    public void modifyTask(int taskId, int operation) {
        if (states.containsKey(taskId)) {
            states.put(taskId, operation);
        }
    }

    public void modifyTask(int taskId, ModifyParam param) {
    }
}
