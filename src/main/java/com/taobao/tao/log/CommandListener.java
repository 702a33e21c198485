/*
 * Base class for user-defined command handlers: the four-argument parserCommand stores the service
 * name, command id and params in this instance, then returns the abstract three-argument form's
 * result.
 */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class CommandListener {
    private String  mServiceName;
    private int mCommandID;
    private Map<String,String> mParams;
    public abstract boolean parserCommand(String serviceName, int commandID, JSONObject data);
    public boolean parserCommand(String serviceName, int commandID,JSONObject data, Map<String,String> params) {
        mParams = params;
        mServiceName = serviceName;
        mCommandID = commandID;
        return parserCommand(serviceName,commandID,data);
    }
}
