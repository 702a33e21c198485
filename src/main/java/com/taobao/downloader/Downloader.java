/*
 * A process-wide entry point that turns download requests into tasks for a TaskManager, which has
 * a DownloadManager registered as its observer. download fills in a default store path and, when
 * one is configured, a priority. It then gives the request a fresh id, makes one SingleTask per
 * item and hands them over together with an OuterListener. cancel, suspend and resume pass the
 * numeric codes 2, 1 and 0 to modifyTask. OuterListener turns task callbacks into listener calls:
 * overall percentage progress, one finish or error per item, and a single onFinish once every item
 * has reported. init should run before the first getInstance, because the constructor reads
 * Configuration.sContext.
 */
package com.taobao.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.downloader.manager.DownloadManager;
import com.taobao.downloader.manager.TaskManager;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.manager.task.TaskListener;
import com.taobao.downloader.manager.task.TaskParam;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.FileUtils;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class Downloader {

    /**
     * Created lazily by getInstance; the constructor is public, so other instances with their own
     * TaskManager can still be made.
     */
    protected static Downloader downloader;

    protected TaskManager taskManager;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Downloader getInstance(){
        if(downloader == null){
            downloader = new Downloader();
        }
        return downloader;
    }

    public Downloader() {
        // The context is read here, once, so a context set by a later init call never reaches this
        // TaskManager.
        taskManager = new TaskManager(Configuration.sContext);
        taskManager.addObserver(new DownloadManager());
    }

    /**
     * Only records the context; no instance or TaskManager is created here.
     */
    public static void init(Context context) {
        Configuration.sContext = context;
    }

    /**
     * Returns the new task id, or 0 when the request is null or fails validate; in that case the
     * listener gets onFinish(false) before this method returns.
     */
    public int download(DownloadRequest request, DownloadListener downloadListener) {
        Log.debug("api", " invoke download api {}", request);
        int taskId = 0;
        // Runs before validate(), so validation sees the default "tmp" store path instead of an
        // empty one.
        if (request != null && TextUtils.isEmpty(request.downloadParam.fileStorePath)) {
            request.downloadParam.fileStorePath = FileUtils.getStorePath(Configuration.sContext, "tmp");
        }
        if (request != null && request.validate()) {
            // A configured priority manager replaces whatever priority the caller set.
            if (Configuration.bizPriManager != null) {
                request.downloadParam.priority =
                        Configuration.bizPriManager.getPriBy(request.downloadParam);
            }

            TaskParam taskParam = new TaskParam();
            taskParam.taskId = Utils.nextId();
            taskParam.userParam = request.downloadParam;
            taskParam.inputItems = request.downloadList;
            taskParam.listener = new OuterListener(request, downloadListener);
            List<SingleTask> singleTasks = new ArrayList<SingleTask>();
            // Every item becomes its own task, and all of them share the request's store
            // directory.
            for (Item item : request.downloadList) {
                SingleTask singleTask = new SingleTask();
                singleTask.item = item;
                singleTask.storeDir = request.downloadParam.fileStorePath;
                singleTasks.add(singleTask);
            }
            taskManager.addTask(singleTasks, taskParam);
            // This id is what callers later pass to cancel, suspend, resume and modify.
            taskId = taskParam.taskId;
            Utils.monitorSuccess("add", request.downloadParam.bizId);
        } else {
            if (downloadListener != null) {
                downloadListener.onFinish(false);
            }
            Utils.monitorFail("add","param error",null,null);
        }
        return taskId;
    }

    public void cancel(int taskId) {
        taskManager.modifyTask(taskId, 2);
        Utils.monitorSuccess("cancel",null);
    }

    public void suspend(int taskId) {
        taskManager.modifyTask(taskId, 1);
        Utils.monitorSuccess("suspend",null);
    }

    public void resume(int taskId) {
        taskManager.modifyTask(taskId, 0);
        Utils.monitorSuccess("resume", null);
    }

    public void modify(int taskId, ModifyParam param) {
        taskManager.modifyTask(taskId, param);
        Utils.monitorSuccess("modify",null);
    }

    /**
     * Without a cloud config adapter a plain request is built from the url; a non-empty bizId
     * replaces the request's bizId in either case.
     */
    public int fetch(String url,String bizId, DownloadListener listener) {
        DownloadRequest request = null;
        if (Configuration.cloundConfigAdapter == null) {
            request = new DownloadRequest(url);
        }else{
            request = Configuration.cloundConfigAdapter.make(url);
        }
        if(!TextUtils.isEmpty(bizId)){
            request.downloadParam.bizId = bizId;
        }
        return download(request, listener);
    }

    public String getLocalFile(String dir, Item item) {
        return FileUtils.getLocalFile(dir, item);
    }

    /**
     * One instance per download call; it tracks the results of that request's items so it can
     * report overall completion.
     */
    private static class OuterListener implements TaskListener {

        private DownloadRequest request;

        private DownloadListener downloadListener;
        private String bizId;
        /**
         * Compared with the item count to detect that the last result has arrived.
         */
        private int onResultCount;
        private String errorCode;
        private String errorMsg;
        private boolean hasError;
        /**
         * Zero means the total is unknown, either not yet computed or left at zero because some
         * item has no positive size.
         */
        private long mTotalSize;
        private long mFinishSize;

        public OuterListener(DownloadRequest request, DownloadListener downloadListener) {
            this.request = request;
            this.downloadListener = downloadListener;
            bizId = request.downloadParam.bizId;
        }

        @Override
        public void onProgress(long reveieveSize) {
            geDLTotalSize();
            if (0 != mTotalSize && null != this.downloadListener) {
                int tmpProgress = (int) ((mFinishSize + reveieveSize) * 100 / mTotalSize);
                tmpProgress = tmpProgress > 100 ? 100 : tmpProgress;
                this.downloadListener.onDownloadProgress(tmpProgress);
            }
        }


        /**
         * Returns 0 without storing anything when any item's size is zero or less, so the sum is
         * tried again on every call and no progress is reported.
         */
        private long geDLTotalSize(){
            if(0 == mTotalSize) {
                long tmpTotal = 0;
                for(Item item : this.request.downloadList) {
                    if(0 < item.size) {
                        tmpTotal += item.size;
                    } else {
                        //有一个文件size小于等于0，则不显示progress
                        return 0;
                    }

                }
                mTotalSize = tmpTotal;
                return mTotalSize;
            }

            return mTotalSize;

        }

        @Override
        public void onResult(final SingleTask task) {
            Log.debug("listener.onResult", "task on result {} ", task);
            // Added for failed items too, and before the callback runs, so later progress counts
            // them as finished.
            mFinishSize += task.item.size;
            if (downloadListener != null) {
                // The callbacks run through Utils.execute, and any Throwable is caught and printed
                // so it does not leave the runnable.
                Utils.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (task.success) {
                                Log.debug("listener.onDownloadFinish", "task on result {}", task);
                                downloadListener.onDownloadFinish(task.item.url, task.storeFilePath);
                                Log.debug("listener.onDownloadFinish", "return <<<<<");
                                Utils.monitorSuccess("callback", bizId + "|" + task.item.url);
                            } else {
                                Log.debug("listener.onDownloadError", "task on result {}", task);
                                downloadListener.onDownloadError(task.item.url, task.errorCode, task.errorMsg);
                                // Only the last failing item's code and message are kept for the
                                // "allcallback" failure report.
                                hasError = true;
                                errorCode = String.valueOf(task.errorCode);
                                errorMsg = task.errorMsg;
                                Utils.monitorFail("callback",bizId + "|" + task.item.url,String.valueOf(task.errorCode),task.errorMsg);
                            }
                            // The count only rises inside this runnable, so with no listener
                            // onFinish never fires; otherwise it fires once, true only if no item
                            // failed.
                            onResultCount++;
                            if (onResultCount == request.downloadList.size()) {
                                Log.debug("listener.onFinish", "task on result {},", task);
                                downloadListener.onFinish(!hasError);
                                if(hasError){
                                    Utils.monitorFail("allcallback", bizId,errorCode,errorMsg);
                                }else{
                                    Utils.monitorSuccess("allcallback", bizId);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, true);
            }
        }

        @Override
        public void onNetworkLimit(int size, Param downloadParam, DownloadListener.NetworkLimitCallback callback) {
            if (downloadListener != null) {
                downloadListener.onNetworkLimit(size, downloadParam, callback);
            }
        }

        @Override
        public void onDownloadStateChange(String url,boolean downloading) {
            if (downloadListener != null) {
                downloadListener.onDownloadStateChange(url, downloading);
            }
        }

    }
}
