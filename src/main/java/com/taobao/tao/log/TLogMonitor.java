/*
 * Thin static wrappers that report log writing, file creation, upload and command events to the
 * AppMonitor alarm and counter APIs, so callers pass only a module name, a monitor point and a
 * message.
 */
package com.taobao.tao.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class TLogMonitor{

    //写某条日志发送成功
    public static void writeSuccessMonitor(String moduleName, String monitorPoint, String size ){
        AppMonitor.Alarm.commitSuccess(moduleName, monitorPoint, size);
    }

    //写某条日志失败
    public static void writeFailedMonitor(String moduleName, String monitorPoint,String errorCode, String errorMessage){
        AppMonitor.Alarm.commitFail(moduleName, monitorPoint, errorCode,errorMessage);
    }

    public static void fileCreatSuccessMonitor(String moduleName, String monitorPoint,String filePath){
        AppMonitor.Alarm.commitSuccess(moduleName, monitorPoint, filePath);
    }

    public static void fileCreateFailedMonitor(String moduleName, String monitorPoint, String filePath, String errorMessage){
        // Uses the same five-argument failure form as uploadFailed, with a constant "1" in the
        // slot where uploadFailed passes its error code.
        AppMonitor.Alarm.commitFail(moduleName, monitorPoint, filePath, "1", errorMessage);
    }

    public static void uploadSuccess(String moduleName, String monitorPoint,String message){
        AppMonitor.Alarm.commitSuccess(moduleName, monitorPoint, message);
    }

    public static void uploadFailed(String moduleName, String monitorPoint,String errorCode,String errorMessage,String message){
        AppMonitor.Alarm.commitFail(moduleName, monitorPoint, message,errorCode,errorMessage);
    }

   public static void commandReceiver(String moduleName,String monitorPoint,String message){
       // Each call commits a count of 1 for the given module and point.
       AppMonitor.Counter.commit(moduleName,monitorPoint,message,1);
   }
}
