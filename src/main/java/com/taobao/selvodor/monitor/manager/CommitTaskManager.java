/*
 * Sends queued log tasks one at a time. commitTask enqueues a task and starts sending only when
 * none is in flight, and each success or final failure moves on to the next queued task.
 * mCurrentTask marks the task in flight; it becomes null when the queue runs dry, so the next
 * commitTask restarts the chain.
 */
package com.taobao.selvodor.monitor.manager;

import android.app.Application;

import com.taobao.selvodor.monitor.business.MonitorBusiness;
import com.taobao.selvodor.monitor.network.IRequestListener;
import com.taobao.selvodor.monitor.network.MonitorRemoteBusiness;

import java.util.concurrent.ConcurrentLinkedQueue;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class CommitTaskManager implements IRequestListener {
    private final static int RETRY_MAX = 1;
    private ConcurrentLinkedQueue<CommitTask> mTaskQueue = new ConcurrentLinkedQueue<CommitTask>();
    private CommitTask mCurrentTask;
    private MonitorBusiness mMonitorBusiness;


    public void setApplication(Application ctx) {
        mMonitorBusiness = new MonitorBusiness(ctx);
        mMonitorBusiness.setRemoteBusinessRequestListener(this);
    }

    synchronized public void commitTask(CommitTask task) {
        mTaskQueue.add(task);
        if(mCurrentTask == null) {
            proceedNext();
        }
    }



    /*吞错误*/
    @Override
    public void onError(MonitorRemoteBusiness business, Object from, int what, MtopResponse mtopResponse) {
        // Starting from retryTimes 0, a failure bumps it to 1 and resends the same task. A second
        // failure sees retryTimes > 0 and moves on, so such a task is tried at most twice.
        if(mCurrentTask != null && mCurrentTask.retryTimes > 0) {
            proceedNext();
        } else if(mCurrentTask != null && mCurrentTask.retryTimes <= RETRY_MAX){
            mCurrentTask.retryTimes++;
            retry();
        }

    }

    @Override
    public void onSuccess(MonitorRemoteBusiness business, Object from, int what, JSONObject jsonObject) {

        // Success moves straight to the next task; the response body is ignored.
        proceedNext();
    }


    /**
     * get next task
     */
    synchronized private void proceedNext() {
        try {

            mCurrentTask = mTaskQueue.poll();
            if(mCurrentTask != null) {
                mMonitorBusiness.sendMonitorLog(mCurrentTask.inData, MonitorBusiness.SEND_MONITOR_LOG_REQUEST);
            }
        } catch (Exception ex) {

        }
    }


    /**
     * retry
     */
    synchronized private void retry() {
        try {
            if(mCurrentTask != null) {
                mMonitorBusiness.sendMonitorLog(mCurrentTask.inData, MonitorBusiness.SEND_MONITOR_LOG_REQUEST);
            }


        } catch (Exception ex) {

        }
    }


}
