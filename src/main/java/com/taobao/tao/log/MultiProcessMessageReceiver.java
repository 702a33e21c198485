/*
 * Applies a start-recording command, relayed by broadcast from the command parser, to this
 * process's log controller. It reads the destroy flag, switch, level and module list from the
 * nested data object. It then either destroys logging and keeps it closed, or reopens logging with
 * the given settings. Unlike the parser, it neither persists these settings nor sends responses.
 */
package com.taobao.tao.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MultiProcessMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("tlog_multi_process_message")) {
            Bundle bundle = intent.getExtras();
            // Only the start-recording command is handled; any other command carried by this
            // action is ignored.
            int command = bundle.getInt("command");
            if(command == TLogCommandPareser.START_RECORDING){
                String data = bundle.getString("data", "");
                if(TextUtils.isEmpty(data)){
                    return;
                }
                JSONObject jsonAll = JSON.parseObject(data);
                JSONObject jsonData = jsonAll.getJSONObject("data");
                Log.d("MultiProcessMessageReceiver",jsonData.toJSONString());
                boolean bDestroy = jsonData.getBooleanValue("tlog_destroy");
                boolean bControl = jsonData.getBooleanValue("tlog_switch");
                String level = jsonData.getString("tlog_level");
                String modules = jsonData.getString("tlog_module");
                // Without a controller nothing can be applied, so the broadcast is ignored.
                ITLogController tlogController = TLogInitializer.getTLogControler();
                if (tlogController == null) {
                    return;
                }
                // Destroy takes precedence over tlog_switch, and logging is left closed
                // afterwards.
                if (bDestroy) {
                    TLogInitializer.delete();
                    tlogController.destroyLog(true);
                    tlogController.openLog(false);
                }else{
                    tlogController.destroyLog(false);
                    tlogController.openLog(bControl);

                    // An empty level or module list leaves the controller's current setting in
                    // place.
                    if (!TextUtils.isEmpty(level)) {
                        tlogController.setLogLevel(level);
                    }

                    if (!TextUtils.isEmpty(modules)) {
                        tlogController.setModuleFilter(TLogUtils.makeModule(modules));
                    }
                }
            }
        }
    }
}
