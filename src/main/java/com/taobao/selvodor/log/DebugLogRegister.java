/*
 * Sets up TLog remote debug logging. initDebugLog delegates to postInit, which returns at once for
 * a null context. Otherwise it opens the log controller at INFO level with auto-close off and no
 * module filter, and initializes it. It then gives TLogInitializer the app key, UTDID, channel,
 * user nick, a response callback and the controller before calling TLogInitializer.init.
 */
package com.taobao.selvodor.log;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSManager;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.Login;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.tao.log.ITLogResponse;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;
import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;

public class DebugLogRegister {
    private static String TAG = "DebugLogRegister";

    public static void initDebugLog(Context context){
        postInit(context);
    }

    private static void postInit(Context context) {
        if (context==null) {
            return;
        }

        TLogController.getInstance().openLog(true);
        TLogController.getInstance().setLogLevel("INFO");
        TLogController.getInstance().openAutoClose(false);
        //模块过滤，只输出或者不输出日志
        TLogController.getInstance().setModuleFilter(null);
        //初始化TLog
        TLogController.getInstance().init(context);

        TLogInitializer.setAppKey(GetAppKeyFromSecurity.getAppKey(0));
        TLogInitializer.setUtdid(UTDevice.getUtdid(context));
        TLogInitializer.setTTID(GlobalConfig.getTTID());
        // The nick is read once here, at init time.
        TLogInitializer.setUserNick(Login.getNick());
        // Responses are sent over ACCS as the UTF-8 bytes of the JSON text. An encoding failure is
        // only printed, and nothing is sent.
        TLogInitializer.setTLogResponse(new ITLogResponse() {
            @Override
            public void sendResponse(final Context context, String userId, String serviceId, JSONObject data, String dataId)
            {
                try {
                    TaoLog.Logi(TAG,"sendResponse:"+"userId="+userId+" serviceId="+serviceId+" data="+data+" dataId="+dataId);
                    ACCSManager.sendData(context, userId, serviceId, data.toString().getBytes("utf-8"), dataId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        // The controller is handed over before TLogInitializer.init runs.
        TLogInitializer.setTLogController(TLogController.getInstance());
        //固定日志文件的最大值、总共最多文件个数
        TLogInitializer.setLogFileSizeAndCount(10*1024*1024,-1);
        TLogInitializer.init(context, "aljk", "aljk", GetAppKeyFromSecurity.getAppKey(0));

    }
}
