/*
 * Builds the JSON reply to a remote log command, filling app, user and device fields from
 * TLogInitializer and the session, serial number and task id from extraInfo, then hands it to
 * TaskManager.sendResponse, which picks the channel from the serviceId entry.
 */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class TLogResponseUtils {
    public static void sendResponse(int commandType,String errMsg,final String errCode,final Map<String, String> extraInfo, boolean isSuccess, JSON data){
        JSONObject response = new JSONObject();
        response.put("version","1.0");
        response.put("appVersion",TLogInitializer.getAppVersion());
        response.put("appkey",TLogInitializer.getAppkey());
        response.put("command",commandType);
        response.put("session",(null == extraInfo)?"":extraInfo.get("session"));
        response.put("data",data);
        response.put("errCode",errCode);
        response.put("user", TLogInitializer.getUserNick());
        response.put("errMsg",errMsg);
        // A null extraInfo gives an empty session and zero numbers, but a non-null map must hold
        // numeric serialNumber and taskId, since Integer.parseInt throws on null or non-digits.
        response.put("serialNumber",Integer.parseInt((null == extraInfo)?"0":extraInfo.get("serialNumber")));
        response.put("success",isSuccess);
        response.put("deviceId",TLogInitializer.getUTDID());
        response.put("taskId",Integer.parseInt((null == extraInfo)?"0":extraInfo.get("taskId")));
        TaskManager.getInstance().sendResponse(TLogInitializer.getContext(),(null == extraInfo)?"":extraInfo.get("userId"),(null == extraInfo)?"":extraInfo.get("serviceId"),response,(null == extraInfo)?"":extraInfo.get("taskId"));
    }
}
