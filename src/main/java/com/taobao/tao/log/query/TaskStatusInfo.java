/*
 * Describes the trace state returned by the server: trace mode, task id, session and a Strategy
 * with timing values. makeInfo builds it from response JSON, and Strategy.makeStrategy fills in
 * the strategy. On bad input both return null instead of throwing. isStop then tells whether the
 * strategy's deadline has passed.
 */
package com.taobao.tao.log.query;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaskStatusInfo implements IMTOPDataObject {

    public static enum TraceMode{
        REALTIME,
        BATCH,
        OTHERS
    }

    private TraceMode traceMode;
    private String taskId;
    private Map<String, Object> extension;
    private Strategy strategy;
    private String session;

    public TraceMode getTraceMode() {
        return traceMode;
    }

    public void setTraceMode(TraceMode traceMode) {
        this.traceMode = traceMode;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public String getSession() {
        return session;
    }

    /**
     * Counts as stopped when there is no strategy, which happens when makeStrategy failed, or once
     * endTime is not after the current time.
     */
    public boolean isStop(){
        return strategy == null ? true : strategy.endTime <= System.currentTimeMillis();
    }

    public static class Strategy implements IMTOPDataObject{
        public long endTime;
        public long returnTime;
        public int queryFrequency;
        public int executeTimes;
        public TraceMode type;
        public String security;
        public Object extension;

        public static Strategy  makeStrategy(JSONObject strategyJson){
            try{
                Strategy strategy = new Strategy();
                strategy.returnTime = strategyJson.getLong("returnTime");
                // returnTime is in seconds and becomes an absolute deadline in milliseconds from
                // now; a returnTime of 600 gives endTime as now plus 600000.
                strategy.endTime = System.currentTimeMillis() + strategy.returnTime * 1000;
                // A missing key makes getInteger return null, and unboxing it throws
                // NullPointerException, caught below to return null; type and extension are never
                // set here.
                strategy.executeTimes = strategyJson.getInteger("executeTimes");
                strategy.queryFrequency = strategyJson.getInteger("queryFrequency");
                strategy.security = strategyJson.getString("security");
                return strategy;
            }catch (JSONException | NullPointerException e){
                e.printStackTrace();
                return null;
            }
        }


    }


    public static TaskStatusInfo makeInfo(JSONObject json){
        if (json == null) {
            return null;
        }
        try {
            JSONObject data = json.getJSONObject("data");

            TaskStatusInfo taskStatusInfo = new TaskStatusInfo();
            // traceMode is uppercased and must match an enum name exactly; otherwise valueOf
            // throws IllegalArgumentException and makeInfo returns null.
            taskStatusInfo.setTraceMode(TraceMode.valueOf(data.getString("traceMode").toUpperCase()));
            // taskId and session are read from the top-level object, while traceMode and strategy
            // come from its data object.
            taskStatusInfo.taskId = json.getString("taskId");
            taskStatusInfo.session = json.getString("session");
            // A failed strategy still yields an info object, and its isStop then returns true.
            taskStatusInfo.setStrategy(Strategy.makeStrategy(data.getJSONObject("strategy")));
            return taskStatusInfo;
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

}
