/*
 * Receives log-control commands as JSON text and runs them one at a time on a private
 * lowest-priority HandlerThread. parseCommond wraps the text, user id and service id in a Message.
 * The handler parses it, sends an ack with the serial number, task id and session, then dispatches
 * on the command id to a parse method. Most of these methods answer with code 0 on success and
 * code 2 on bad or failed input. A complex command re-enters parseCommond for each sub-command, so
 * those sub-commands run later on the same thread.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.collect.LogFileUploadManager;
import com.taobao.tao.log.collect.RealTimeUploadController;
import com.taobao.tao.log.profession.ProfessionLogCache;
import com.taobao.tao.log.trace.TraceIDCreater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类用于解析下发命令,并处理所有的命令,内部管理一个Hadler线程
 *
 */
public class TLogCommandPareser {
    /**
     * Started in init; its Looper serializes every command.
     */
    private HandlerThread mThread;
    private Handler mHandler;

    /**
     * Created lazily by getInstance; parseCommond reaches it under the class lock because that
     * method is static synchronized.
     */
    private static TLogCommandPareser INSTANCE;

    /**
     * Each command that has a paired response uses its own id plus one, e.g. UPLOAD_FILE 1 is
     * answered with UPLOAD_LOG_RES 2.
     */
    public static final int UPLOAD_FILE = 1;
    public static final int UPLOAD_LOG_RES = 2;
    public static final int START_RECORDING = 3;
    public static final int START_RECORDING_RES = 4;
    public static final int START_TRACE_ID = 9;
    public static final int START_TRACE_ID_RES = 10;
    public static final int OPEN_REALTIME_CHANNEL = 11;
    public static final int OPEN_REALTIME_CHANNEL_RES = 12;
    public static final int AOP_ONLINE = 13;
    public static final int AOP_ONLINE_RES = 14;
    /**
     * Sent first for every message that parses, before the command itself is run.
     */
    public static final int ACK_RESPONSE_ID = 0xFFF5;
    /**
     * Generic result id, used by the upload-file and complex commands for their overall outcome.
     */
    public static final int PROCESS_STATE_RES_ID = 0xFFFE;
    public static final int CANCEL_TRACE_STATUS = 0xFFFA;
    public static final int COMPLEX_CMD = 0xFFFD;
    public static final int USER_DEFINE_CMD = 0xFFF6;
    public static final int USER_DEFINE_CMD_RES = 0xFFF7;

    private TLogCommandPareser() {
    }

    /**
     * Starts the handler thread on first use; every later caller shares the same thread and queue.
     */
    protected static TLogCommandPareser getInstance(){
        if(INSTANCE == null){
            INSTANCE = new TLogCommandPareser();
            INSTANCE.init();
        }
        return INSTANCE;
    }

    private void init() {
        // The thread runs at the lowest priority, and all commands queue on this single thread, so
        // they never run concurrently.
        mThread = new HandlerThread("tlog-command-pareser", Process.THREAD_PRIORITY_LOWEST);
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    Bundle bundle = msg.getData();
                    // A missing serviceId, or an explicit null, falls back to "mtop". A missing
                    // result ends handling without any ack.
                    String result = bundle.getString("result",null);
                    String userId = bundle.getString("userId",null);
                    String serviceId = bundle.getString("serviceId","mtop");
                    if(result == null){
                        return;
                    }
                    JSONObject json = JSON.parseObject(result);
                    if(json == null){
                        return;
                    }
                    // getIntValue gives 0 for a missing key, whereas unboxing the getInteger
                    // result below throws when "command" is missing, so such a message gets no
                    // ack.
                    int serialNumber = json.getIntValue("serialNumber");
                    int taskID = json.getIntValue("taskId");
                    int command = json.getInteger("command");

                    String session = json.getString("session");

                    //先将AckResponse返回
                    Map<String,String> params  = new HashMap<String,String>();
                    // These params are reused for every later response to this command, so all
                    // replies carry the same serial number, task id and session.
                    params.put("userId",userId);
                    params.put("serviceId",serviceId);
                    params.put("serialNumber",serialNumber+"");
                    params.put("taskId",taskID+"");
                    params.put("session",session);
                    TLogResponseUtils.sendResponse(TLogCommandPareser.ACK_RESPONSE_ID, "", "0", params, true,null);
                    TLogMonitor.commandReceiver("tlog_monitor_module","tlog_command_receiver","commandID : "+command);
                    // Unknown ids, including the response ids and AOP_ONLINE, are only acked and
                    // counted.
                    switch (command) {
                        case TLogCommandPareser.UPLOAD_FILE:
                            TLogCommandPareser.parseUploadFile(json,params);
                            break;
                        case TLogCommandPareser.START_RECORDING:
                            // The raw command is broadcast first so other processes' receivers can
                            // apply the same switch, level and module settings; only this process
                            // persists them and replies.
                            Intent intent=new Intent("tlog_multi_process_message");
                            Bundle extras=new Bundle();
                            extras.putInt("command",TLogCommandPareser.START_RECORDING);
                            extras.putString("data",json.toJSONString());
                            intent.putExtras(extras);
                            TLogInitializer.getContext().sendBroadcast(intent);
                            parseStartRecording(json, params);
                            break;
                        case TLogCommandPareser.COMPLEX_CMD:
                            parseComplexCmd(json,params);
                            break;
                        case USER_DEFINE_CMD:
                            parseOtherCommands(json,params);
                            break;
                        case TLogCommandPareser.START_TRACE_ID:
                            parseTraceIDCmd(json,params);
                            break;
                        case TLogCommandPareser.OPEN_REALTIME_CHANNEL:
                            parseChannelChangeCmd(json,params);
                            break;
                        case TLogCommandPareser.CANCEL_TRACE_STATUS:
                            parseCancelTraceCmd(json,params);
                            break;
                    }

                } catch (Exception e) {
                    // An exception ends handling of this message only; the thread keeps serving
                    // later messages.
                    e.printStackTrace();
                }
            }
        };

    }


    /**
     * 接受tlog后台下发命令处理,该方法直接调用parseCommond方法
     * @param context
     * @param commands
     * @param userId
     * @param serviceId
     */
    @Deprecated
    public static synchronized void parseCommond(final Context context, final String commands, final String userId, String serviceId) {
       parseCommond(commands,userId,serviceId);
    }


    /**
     * 处理下发命令,主要是将所有的下发命令解析
     * @param commands
     * @param userId
     * @param serviceId:默认当serviceId为空时,该消息是来自于MTOP消息,而不是其他消息
     */
    public static synchronized void parseCommond(String commands, String userId, String serviceId) {
        // Empty text is dropped here, so it never reaches the handler and gets no ack.
        if(TextUtils.isEmpty(commands)){
            return;
        }
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("result",commands);
        bundle.putString("userId",userId);
        bundle.putString("serviceId",serviceId);
        msg.setData(bundle);
        // Returns at once; the command runs later on the handler thread, in send order.
        getInstance().mHandler.sendMessage(msg);
    }

    /**
     * Each entry of the data array names a file and a range. A valid entry queues its matching
     * files on the upload manager and gets its own code-0 reply. An invalid entry gets code 2 and
     * is skipped. After the loop, one summary reply is sent: code 3 if nothing is queued,
     * otherwise a process-state reply with the count, followed by the upload.
     */
    private static void parseUploadFile(JSONObject json,Map<String,String> param) {
        if(json == null){
            return;
        }
        JSONArray data = json.getJSONArray("data");
        List<String> filePathList;
        String[] days;
        if (data == null) {
            return;
        }

        String fileName;
        int numberOfDays;
        String dayStr;
        boolean isForced;
        String filePath;
        JSONObject file;
        LogFileUploadManager logFileUploadManager = LogFileUploadManager.getInstances(TLogInitializer.getContext());
        logFileUploadManager.setReportParams(param);
        for (int i = 0; i < data.size(); i++) {
            file = data.getJSONObject(i);
            days = null;
            fileName = file.getString("fileName");
            numberOfDays = file.getIntValue("numberOfDay");
            // network defaults to false when absent, and the last valid entry's value is the last
            // one passed to isForceUpload.
            isForced = file.containsKey("network") ? file.getBoolean("network").booleanValue() : false;
            filePath = file.containsKey("filePath") ? file.getString("filePath") : null;

            dayStr = file.getString("day");
            if(!TextUtils.isEmpty(dayStr)){
                // day holds a comma-separated list, e.g. "a,b" gives two day keys, which are
                // passed along with numberOfDay.
                days = dayStr.split(",");
            }

            // An entry needs a name plus either a positive numberOfDay or a day list, e.g.
            // numberOfDay 0 with no day is rejected, while numberOfDay 0 with day set is accepted.
            if(TextUtils.isEmpty(fileName) || (numberOfDays <= 0 && TextUtils.isEmpty(dayStr))){
                // Replies are sent per entry, so a command with three entries sends three
                // UPLOAD_LOG_RES replies before the summary.
                TLogResponseUtils.sendResponse(TLogCommandPareser.UPLOAD_LOG_RES, "the params are wrong!", "2", param, false,null);
                continue;
            }else{
                TLogResponseUtils.sendResponse(TLogCommandPareser.UPLOAD_LOG_RES, "", "0", param, true,null);
            }

            // Two lookups use the same name and range, then the assist directory is searched by
            // days alone.
            filePathList = TLogUtils.getFilePath(fileName, numberOfDays, days);
            if (filePathList != null && filePathList.size() > 0) {
                logFileUploadManager.addFiles(filePathList);
            }

            filePathList = TLogUtils.getTnetFilePath(fileName, numberOfDays, days);
            if (filePathList != null && filePathList.size() > 0) {
                logFileUploadManager.addFiles(filePathList);
            }

            filePathList = TLogUtils.getAssistFilePath(TLogInitializer.getAssistPath(),days );
            if (filePathList != null && filePathList.size() > 0) {
                // 需要将buffer中的内容强制写入文件,以免丢失最近的log
                ProfessionLogCache.getInstance().flushBuffer();
                logFileUploadManager.addFiles(filePathList);
            }

            if (!TextUtils.isEmpty(filePath)) {
                logFileUploadManager.addFile(filePath);
            }

            logFileUploadManager.isForceUpload(isForced);
        }
        TLog.logi("TLog.TLogCommandPareser", "There is ",
                Integer.toString(logFileUploadManager.getUploadTaskCount()),
                " files match condition to upload!");
        if (logFileUploadManager.getUploadTaskCount() == 0) {
            //发送无文件的回执
            TLogResponseUtils.sendResponse(TLogCommandPareser.UPLOAD_LOG_RES, "there are not files matching the condition", "3", param, false,null);
            TLog.logi("TLog.TLogCommandPareser", "There is not log files to upload");
        }else{
            JSONObject response = new JSONObject();
            response.put("content", "There are " + logFileUploadManager.getUploadTaskCount()
                    + " files to upload!");
            //上传文件发送一个执行成功的回执
            TLogResponseUtils.sendResponse(TLogCommandPareser.PROCESS_STATE_RES_ID,"","0",param,true,response);
            // The process-state reply is sent before startUpload, so it reports files queued, not
            // files uploaded.
            logFileUploadManager.startUpload();
            TLogMonitor.commandReceiver("tlog_monitor_module","tlog_command_execute","commandID : "+ TLogCommandPareser.UPLOAD_FILE);
        }
    }

    /**
     * Applies a remote log switch to this process and persists it in the default SharedPreferences
     * under tlog_switch, tlog_level, tlog_module, tlog_endtime and tlog_version. A null data
     * object gets code 2, and a missing controller returns with no reply.
     */
    private void parseStartRecording(JSONObject json,Map<String,String> param) {
        TLog.logi("TestCostTime","StartRecording Command is : " + json.toString());
        JSONObject data = json.getJSONObject("data");
        JSONObject result = null;
        if (data != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());
            SharedPreferences.Editor editor = sp.edit();
            boolean destroyTlog = data.getBooleanValue("tlog_destroy");
            boolean startTlog = data.getBooleanValue("tlog_switch");
            String level = data.getString("tlog_level");
            String modules = data.getString("tlog_module");
            Integer endtime = data.getInteger("tlog_endtime");
            ITLogController tlogController = TLogInitializer.getTLogControler();
            if (tlogController == null) {
                return;
            }
            // Destroy takes precedence: only tlog_switch=false is stored, and the other keys keep
            // their earlier values.
            if (destroyTlog) {
                TLogInitializer.delete();
                tlogController.destroyLog(true);
                tlogController.openLog(false);

                editor.putBoolean("tlog_switch", false);
                editor.apply();
                TLogResponseUtils.sendResponse(TLogCommandPareser.START_RECORDING_RES, "", "0", param, true,null);
            } else {
                tlogController.destroyLog(false);
                tlogController.openLog(startTlog);
                editor.putBoolean("tlog_switch", startTlog);
                if (!TextUtils.isEmpty(level)) {
                    tlogController.setLogLevel(level);
                    editor.putString("tlog_level", level);
                }else{
                    // With no level, the controller's level is left unchanged while "ERROR" is
                    // stored.
                    editor.putString("tlog_level","ERROR");
                }

                if (!TextUtils.isEmpty(modules)) {
                    tlogController.setModuleFilter(TLogUtils.makeModule(modules));
                    editor.putString("tlog_module", modules);
                }else{
                    editor.putString("tlog_module","");
                }
                // tlog_endtime is given in seconds from now and is clamped to the next 24 hours.
                // For example, 3600 gives now + 3,600,000 ms, and 100000 exceeds 86,400,000 ms so
                // it gives now + 24 h. Zero or a negative value gives now, and a missing value
                // also gives now + 24 h.
                long endTime = 0;
                long systemTime = System.currentTimeMillis() ;
                long non24Hours = systemTime + 86400000L;
                if (endtime != null) {
                    // Multiplying by 1000L keeps the product in long, so large second counts do
                    // not overflow int.
                    endTime = systemTime + endtime.intValue()*1000L;
                    if(endTime > systemTime && endTime < non24Hours){
                        tlogController.setEndTime(endTime);
                        editor.putLong("tlog_endtime", endTime);
                    }else if( endTime >= non24Hours){
                        tlogController.setEndTime(non24Hours);
                        editor.putLong("tlog_endtime", non24Hours);
                    }else{
                        tlogController.setEndTime(systemTime);
                        editor.putLong("tlog_endtime", systemTime);
                    }
                } else{
                    endTime = non24Hours;
                    tlogController.setEndTime(endTime);
                    editor.putLong("tlog_endtime", endTime);
                }

                editor.putString("tlog_version", TLogUtils.getAppBuildVersion(TLogInitializer
                        .getContext()));
                // apply writes to disk asynchronously; the controller has already been updated
                // above.
                editor.apply();
                result = new JSONObject();
                result.put("tlog_module", tlogController.getLogLevel(null));
                // The reply echoes the received data object.
                TLogResponseUtils.sendResponse(TLogCommandPareser.START_RECORDING_RES, "", "0", param, true,data);
                TLogMonitor.commandReceiver("tlog_monitor_module","tlog_command_execute","commandID : "+TLogCommandPareser.START_RECORDING);
            }
        }else{
            //返回回执,表示请求参数为空或格式错误
            TLogResponseUtils.sendResponse(TLogCommandPareser.START_RECORDING_RES, "the param is null!", "2", param, false,null);

        }
    }

    /**
     * Unpacks a batch of sub-commands and re-queues each one through parseCommond, with a null
     * user id and this command's service id. With an orderBy list of equal length, sub-commands
     * are queued in that serial-number order; without orderBy they go in array order. A length
     * mismatch gets code 2 and queues nothing. The code-0 reply means the sub-commands were
     * queued, not that they ran.
     */
    private void parseComplexCmd(JSONObject result,Map<String,String> param){
        if(result != null){
            try {
                JSONObject data = result.getJSONObject("data");
                String orderBy = data.getString("orderBy");
                String[] sort = null;
                JSONArray commands = data.getJSONArray("commands");


                if (!TextUtils.isEmpty(orderBy)) {
                    sort = orderBy.split(",");
                }

                // Example: orderBy "3,1" with commands whose serialNumbers are 1 and 3 queues 3
                // then 1, while orderBy "1" with two commands falls to the mismatch branch.
                if(commands != null && commands.size() > 0 && sort != null && sort.length > 0 &&
                        commands.size() == sort.length ){//按照orderBy的顺序依次解析

                    for(int i = 0 ;i < sort.length;i++){
                        String serialNumber = sort[i];
                        // A serial number with no matching command is skipped; if several commands
                        // match, only the first is queued.
                        for(int j = 0; j < commands.size();j++){
                            JSONObject cmd = commands.getJSONObject(j);
                            if(serialNumber.equals(cmd.getString("serialNumber"))){
                                TLogCommandPareser.parseCommond(cmd.toString(),null,param.get("serviceId"));
                                break;
                            }
                        }
                    }
                }else{//无需排序
                    // Null or empty commands, with or without orderBy, queue nothing yet still
                    // reach the success reply.
                    if(sort == null || sort.length == 0){
                        for(int i = 0;commands != null && i < commands.size();i++){
                            TLogCommandPareser.parseCommond(commands.get(i).toString(),null,param.get("serviceId"));
                        }
                    }else if(commands != null && commands.size() > 0){
                        TLogResponseUtils.sendResponse(TLogCommandPareser.PROCESS_STATE_RES_ID, "", "2", param,false,null);
                        return;
                    }

                }
                JSONObject response1 = new JSONObject();
                response1.put("content", "命令解释执行成功");
                //发送一个执行成功的回执
                TLogResponseUtils.sendResponse(TLogCommandPareser.PROCESS_STATE_RES_ID, "", "0", param,true,response1);
                TLogMonitor.commandReceiver("tlog_monitor_module","tlog_command_execute","commandID : "+ TLogCommandPareser.COMPLEX_CMD);
                return;
            }catch (Exception e){
                // A null data object or any parse error ends in the code-2 reply below.
                e.printStackTrace();
            }
        }
        TLogResponseUtils.sendResponse(TLogCommandPareser.PROCESS_STATE_RES_ID, "", "2", param,false,null);


    }

    /**
     * Seeds the trace id creator with a prefix and a starting number from data; any failure, such
     * as a null data object, gets code 2.
     */
    private void parseTraceIDCmd(JSONObject result,Map<String,String> param){
        if(result != null){
            try {
                JSONObject data = result.getJSONObject("data");
                String prefix = data.getString("prefix");
                long initNumber = data.getLong("timestamp");
                String moudles = data.getString("traceModules");
                TraceIDCreater.getInstance().setBaseData(prefix,initNumber);
                TLogResponseUtils.sendResponse(TLogCommandPareser.START_TRACE_ID_RES, "", "0", param,true,null);
                TLogMonitor.commandReceiver("tlog_monitor_module","tlog_command_execute","commandID : "+ TLogCommandPareser.START_TRACE_ID);
                return;
            }catch (Exception e){

            }
        }
        TLogResponseUtils.sendResponse(TLogCommandPareser.START_TRACE_ID_RES, "", "2", param,false,null);
    }

    /**
     * Switches real-time log upload. Model "realtime" configures and starts it and replies with
     * code 0. Any other or missing model stops it and returns with no reply, and an exception gets
     * code 2.
     */
    private void parseChannelChangeCmd(JSONObject json,Map<String,String> param){
        if(json != null){
            try {
                JSONObject data = json.getJSONObject("data");
                RealTimeUploadController realTimeManager = RealTimeUploadController.getInstance();
                // Params are set before the model check, so even the stop path updates them.
                realTimeManager.setParams(param);
                String model = data.getString("model");
                if(model!= null && model.equals("realtime") ){
                    JSONObject strategy = data.getJSONObject("strategy");
                    if(strategy != null && strategy.size() > 0){
                        Map<String,Integer> strategyMap = new HashMap<String,Integer>(strategy.size());
                        // Each absent numeric limit is stored as -1, e.g. a strategy with only
                        // interval 30 gives logNum -1 and logSize -1.
                        strategyMap.put("interval", strategy.getInteger("interval") != null ? strategy.getInteger("interval") : -1);
                        strategyMap.put("logNum",strategy.getInteger("logNum") != null ? strategy.getInteger("logNum") : -1);
                        strategyMap.put("logSize",strategy.getInteger("logSize") != null ? strategy.getInteger("logSize") : -1);

                        JSONArray array = strategy.getJSONArray("network");
                        String[] networkConditions = null;
                        // Without a network array, null is passed to setNetworkCondition.
                        if(array != null ){
                            networkConditions = new String[array.size()];
                            for(int i = 0; i < array.size();i++){
                                networkConditions[i] = array.getString(i);
                            }
                        }

                        // A missing retryTimes fails unboxing, which skips start and leads to the
                        // code-2 reply.
                        int retryTimes = strategy.getInteger("retryTimes");
                        realTimeManager.setDuration(strategy.getLong("duration"));
                        realTimeManager.setNetworkCondition(networkConditions);
                        realTimeManager.setStrategy(strategyMap);
                        realTimeManager.setRetryTimes(retryTimes);

                        realTimeManager.start();

                    }
                    // An empty or missing strategy still gets code 0, but the controller is not
                    // started.
                    TLogResponseUtils.sendResponse(TLogCommandPareser.OPEN_REALTIME_CHANNEL_RES, "", "0", param,true,null);
                    TLogMonitor.commandReceiver("tlog_monitor_module","tlog_command_execute","commandID : "+ TLogCommandPareser.OPEN_REALTIME_CHANNEL);
                }else{
                    realTimeManager.stop();
                }
                return;
            }catch (Exception e){
                // answered with an error response below
            }

        }
        TLogResponseUtils.sendResponse(TLogCommandPareser.OPEN_REALTIME_CHANNEL_RES, "", "2", param,false,null);
    }

    /**
     * Clears the trace status through the task manager; this command sends no result reply beyond
     * the ack, and exceptions are dropped.
     */
    private void parseCancelTraceCmd(JSONObject json,Map<String,String> param){
        try {
            TaskManager.getInstance().removeTraceStatus();
        }catch (Exception e){
        }


    }
    /**
     * Routes a user-defined command to the CommandListener registered for data.serviceName. It
     * replies with code 0 only when the listener returns true. It replies with code 2 when no
     * listener is registered, when the listener returns false, or when parsing throws. The command
     * is counted as executed in every case.
     */
    private void parseOtherCommands(JSONObject json,Map<String,String> param){
        boolean ret = false;
        
        if(json != null){
            try {
                JSONObject data = json.getJSONObject("data");
                String sericeName = data.getString("serviceName");
                int commandId = data.getInteger("commandID");
                CommandListener listener = TLogInitializer.getCommandParser(sericeName);
                if(listener != null){
                    ret = listener.parserCommand(sericeName,commandId,data,param);
                }
            }catch (Exception e){
                
            }
        }
        if(ret){
            TLogResponseUtils.sendResponse(TLogCommandPareser.USER_DEFINE_CMD_RES, "", "0", param,true,null);
        }else{
            TLogResponseUtils.sendResponse(TLogCommandPareser.USER_DEFINE_CMD_RES, "", "2", param,false,null);
        }
        TLogMonitor.commandReceiver("tlog_monitor_module","tlog_command_execute","commandID : "+ TLogCommandPareser.USER_DEFINE_CMD);
    }
}
