/*
 * Drives remote trace tasks through one shared instance. QueryTraceStatus sends a device and user
 * snapshot and keeps the returned TaskStatusInfo in mTraceStatusInfo. Unless the mode is OTHERS,
 * it then runs QueryTaskInfo, which hands the task to TLogCommandPareser and calls pollGetTask. In
 * REALTIME mode, pollGetTask reschedules QueryTaskInfo on a main-looper Handler until the status
 * stops or is cleared. sendResponse delivers replies over Mtop for service id "mtop" and over ACCS
 * otherwise.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSManager;
import com.taobao.tao.log.query.RemoteDebugBusiness;
import com.taobao.tao.log.query.TaskStatusInfo;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class TaskManager {
    private static final String TAG = "TaskManager";
    private TaskManager() {
    }
    
    /**
     * The JVM initializes this holder once, on the first getInstance call, so the instance is
     * created lazily without locking.
     */
    private static class SingletonHolder {
        private final static TaskManager INSTANCE = new TaskManager();
    }

    public class MtopResponseListener implements MtopCallback.MtopFinishListener {
        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
            MtopResponse response = mtopFinishEvent.getMtopResponse();
            // Replies to responseTask are only logged; results that match any of the error checks
            // below produce no log line.
            if (response.isApiSuccess()) {
                // 请求成功
                Log.i(TAG, new String(response.getBytedata()));
            } else if (response.isSessionInvalid()) {
                // Session失效
                Log.i(TAG, "session 失效");
            } else if (!(response.isSystemError()
                    || response.isNetworkError()
                    || response.isExpiredRequest()
                    || response.is41XResult()
                    || response.isApiLockedResult()
                    || response.isMtopSdkError())) {
                Log.i(TAG, "muto-remote 服务出现错误");
            }
        }
    }

    public static TaskManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void queryTraceStatus(final Context context) {
        // mTaskStatus must be true to start, and mHasTraceStatus makes the query one-shot: nothing
        // here resets it, so later calls do nothing.
        if(mTaskStatus) {
            if(!mHasTraceStatus) {
                Log.i(TAG,"queryTraceStatus sucessed!");
                mHasTraceStatus = true;
                new QueryTraceStatus(context).execute();
            }
        } else {
            Log.i(TAG,"queryTraceStatus failed!"); 
        }
    }
    
    private void queryTaskInfo(final Context context,String data) {
        new QueryTaskInfo(context).execute(data);
    }
    
    public void sendResponse(Context context,String userId , String sID , JSONObject data,String taskId) {
        // sID is null-checked first; null or any other id goes to ACCSManager.sendData as
        // platform-default-charset bytes.
        if(null != sID && sID.equals("mtop")) {
            RemoteDebugBusiness instance = RemoteDebugBusiness.getInstance(context, TLogInitializer.getTTID());
            instance.responseTask(TLogInitializer.getAppVersion(),TLogInitializer.getAppkey(), data.toString(), new MtopResponseListener());
        } else {
            ACCSManager.sendData(context,userId,sID,data.toString().getBytes(),taskId);
        } 
    }


    /*
     * 收到查询multi-task-status状态成功之后，启动轮询
     * 仅在REALTIME模式下轮询
     */
    private void pollGetTask(final Context context, final String data) {
        // Polling needs a REALTIME status and the Handler that dealTraceStatus creates; without
        // either, the chain ends after this task query.
        if(null == mTraceStatusInfo || mTraceStatusInfo.getTraceMode() != TaskStatusInfo.TraceMode.REALTIME) {
            return;
        }
        if(null == mHandler) {
            return;
        }
        // The delay is queryFrequency seconds in milliseconds, so 5 gives 5000 ms; each
        // QueryTaskInfo started here calls back into pollGetTask, forming the loop.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != mTraceStatusInfo && !mTraceStatusInfo.isStop()) {
                    queryTaskInfo(context,data);
                } else {
                    // Clearing a stopped status lets a later status reply count as new and start a
                    // fresh chain.
                    mTraceStatusInfo = null;
                }
            }
        },mTraceStatusInfo.getStrategy().queryFrequency * 1000);
    }
    
    private TaskStatusInfo dealTraceStatus(String data) {
        if(TextUtils.isEmpty(data)) {
        }
        // A null parse result gives null, the same as a failed status.
        JSONObject json = JSON.parseObject(data);
        if(null == json) {
            return null;
        }
        return dealTraceStatus(json);
    }
    
    private TaskStatusInfo dealTraceStatus(JSONObject json) {
        if(null == json) {
            return null; 
        }
        TaskStatusInfo info;
        // Any exception from makeInfo becomes null, so callers treat bad status JSON as no status.
        try {
            info = TaskStatusInfo.makeInfo(json);
        } catch (Exception e) {
           return null; 
        }
        if(null == info) {
            return null;
        }
        // Created on the first valid status and bound to the main looper, so the poll posts run on
        // the main thread.
        if(null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return info; 
    }
    
    public void removeTraceStatus() {
        // A pending poll runnable that finds null does not query again, so REALTIME polling stops
        // at its next tick.
        mTraceStatusInfo = null;
    }
    
    /*
     * 开始查询task时，需要传递给服务器端的trace init 的结果
     */
    private JSONObject getTraceStatusData(Context context) {
       // Most entries hold a value and a millisecond timestamp; rom, network, carrier and
       // httpProxy carry only a value, and osVersion uses osVersion and extension keys.
       JSONObject data = new JSONObject();
       data.put("appKey",TLogInitializer.getAppkey());
       data.put("appVersion",TLogInitializer.getAppVersion());
       JSONObject userInfo = new JSONObject();
       userInfo.put("value",TLogInitializer.getUserNick());
       userInfo.put("timestamp",System.currentTimeMillis());
       data.put("userInfo",userInfo);
       
       JSONObject deviceId = new JSONObject();
       deviceId.put("value",TLogInitializer.getUTDID());
       deviceId.put("timestamp",System.currentTimeMillis());
       data.put("deviceId",deviceId);
       
       JSONObject model = new JSONObject();
       model.put("value", Build.MODEL);
       model.put("timestamp",System.currentTimeMillis());
       data.put("model",model);
       
       JSONObject brand = new JSONObject();
       brand.put("value", Build.BRAND);
       brand.put("timestamp",System.currentTimeMillis());
       data.put("brand",brand);
       
       JSONObject rom = new JSONObject();
       rom.put("value", Build.MANUFACTURER);
       data.put("rom",rom);
       
       JSONObject osVersion = new JSONObject();
       osVersion.put("osVersion",Build.VERSION.RELEASE);
       osVersion.put("extension",false);
       data.put("osVersion",osVersion);
       
       JSONObject network = new JSONObject();
       network.put("value",TLogUtils.getNetWorkType(context));
       data.put("network",network);
       
       JSONObject carrier = new JSONObject();
       carrier.put("value", TLogUtils.getCarrier(context));
       data.put("carrier", carrier);
       
       JSONObject httpProxy = new JSONObject();
       String proxyHost = System.getProperty("http.proxyHost");
       if(TextUtils.isEmpty(proxyHost)) {
           httpProxy.put("value", false);
       } else {
           httpProxy.put("value", true);
       }
       data.put("httpProxy", httpProxy);
        return data;
    }
    
    public class QueryTraceStatus extends AsyncTask<Void,Void,String> {
        Context mContext;
        public QueryTraceStatus(Context context) {
            this.mContext = context;
        } 
       @Override
      protected String doInBackground(Void... params) {
          // Runs off the main thread; the returned string, which may be null, goes to
          // onPostExecute on the main thread.
          return RemoteDebugBusiness.getInstance(mContext, TLogInitializer.getTTID()).queryTraceStatusInfo(TLogInitializer.getAppVersion(),TLogInitializer.getAppkey(),getTraceStatusData(mContext).toString());
        }

       @Override
         protected void onPostExecute(String result) {
            if(null != result) {
                TaskStatusInfo current = dealTraceStatus(result);
                if(null == current) {
                   return;
                }
                // The status is replaced unless both sessions are non-null and equal. For example,
                // old s1 and new s1 returns early with no new query, while old s1 and new null or
                // s2 replaces it.
                if(null == mTraceStatusInfo) {
                    mTraceStatusInfo = current;
                } else {
                   String currentSession = current.getSession();
                   String oldSession = mTraceStatusInfo.getSession();
                   // 如果新的Session和老的session不一样，需要重新赋值
                   if(!(null != currentSession && null != oldSession && oldSession.equals( currentSession))) {
                       mTraceStatusInfo = current;
                   } else {
                       return;
                   }
                }
                // In OTHERS mode the status is kept but no task query starts; otherwise the
                // request names the returned task and session.
                if(mTraceStatusInfo.getTraceMode() == TaskStatusInfo.TraceMode.OTHERS) {
                    // 不做处理
                } else {
                    if(null != current) {
                        String taskId = current.getTaskId();
                        String session = current.getSession();
                        JSONObject json = new JSONObject();
                        json.put("appKey", TLogInitializer.getAppkey());
                        json.put("user", TLogInitializer.getUserNick());
                        json.put("deviceId",TLogInitializer.getUTDID());
                        json.put("taskId",taskId);
                        json.put("session",session);
                        queryTaskInfo(mContext,json.toString());
                    }
                }
            } else {
                // A missing reply drops both the status and the Handler, so pollGetTask cannot
                // post until a later status reply recreates them.
                mTraceStatusInfo = null;
                mHandler = null;
            }
        }
    }
    
    public class QueryTaskInfo extends AsyncTask<String,Void,String> {
        Context mContext;
        public QueryTaskInfo(Context context) {
            mContext = context;
        } 
       @Override
      protected String doInBackground(String... params) {
            return RemoteDebugBusiness.getInstance(mContext, TLogInitializer.getTTID()).queryTaskInfo(TLogInitializer.getAppVersion(),TLogInitializer.getAppkey(),params[0]);
        }

       @Override
         protected void onPostExecute(String result) {
            try {
                JSONObject json = new JSONObject();
                json.put("appKey",TLogInitializer.getAppkey());
                json.put("user",TLogInitializer.getUserNick());
                json.put("deviceId",TLogInitializer.getUTDID());
                // A reply goes to TLogCommandPareser with "mtop", the id that sendResponse routes
                // to RemoteDebugBusiness. Its taskId and session go into the next poll body; with
                // no reply, that body holds only appKey, user and deviceId.
                if(null != result) {
                    JSONObject resultJson = JSON.parseObject(result);
                    String session = resultJson.getString("session");
                    TLogCommandPareser.parseCommond(result, null,"mtop");
                    json.put("taskId",resultJson.getString("taskId"));
                    json.put("session",session);
                }
                // Any exception above, such as unparsable reply JSON, skips this call, so polling
                // ends there.
                pollGetTask(mContext,json.toString());
        } catch(Exception e) {
            e.printStackTrace();
        }
        }
    }
    
    /**
     * Main-looper Handler for poll posts; it is null until the first valid status and again after
     * a null status reply.
     */
    private Handler mHandler;
    /**
     * The current trace status; null means no active trace.
     */
    private TaskStatusInfo mTraceStatusInfo; 
    private boolean mTaskStatus = false;
    /**
     * Set once the status query starts, so it runs at most once for this instance.
     */
    private boolean mHasTraceStatus = false;
}
