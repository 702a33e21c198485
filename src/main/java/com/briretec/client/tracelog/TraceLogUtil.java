/*
 * Builds context strings for trace logs: an encoded bundle of tracker global properties plus build
 * and environment fields, a description of foreground state, process, thread and top page, and a
 * short process name. The bundle and the process name are kept in static fields after their first
 * successful build. generateEnvInfo is rebuilt on every call and uses processName for its process
 * field.
 */
package com.briretec.client.tracelog;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.briretec.client.global.PageStack;
import com.briretec.client.system.ProcessUtil;
import com.briretec.client.uitils.EncodeUtil;
import com.taobao.selvodor.GlobalConfig;
import com.ut.mini.UTAnalytics;

public class TraceLogUtil {

    /**
     * Tracker global properties copied into the common info, in this order; empty values are left
     * out.
     */
    private static final String[] commonArgsKeys = {
        "ucuid"
        ,"lo_di"
    };

    private static String sCommonInfo;

    /**
     * Built once and cached in sCommonInfo, so later changes to tracker properties or to the
     * tracker's init state are not picked up. With both keys set, bseq and sver present and an
     * online build, args reads like ucuid=a,lo_di=b,bseq=12,sver=3,env=release before it is
     * wrapped as an args JSON field and encoded.
     */
    protected static String getEncodedCommonInfo(){
        if(sCommonInfo == null) {
            JSONObject object = new JSONObject();
            StringBuffer sb = new StringBuffer();
            if (UTAnalytics.getInstance().isInit()) {
                boolean isFirst = true;
                for (String key : commonArgsKeys) {
                    String value = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty(key);
                    if (!TextUtils.isEmpty(value)) {
                        if (!isFirst) {
                            sb.append(",");
                        }
                        sb.append(key).append("=").append(value);
                        isFirst = false;
                    }
                }
            }
            if (!TextUtils.isEmpty(sb)) {
                sb.append(",");
            }
            if(!TextUtils.isEmpty(GlobalConfig.getBuildSequence())){
                sb.append("bseq=").append(GlobalConfig.getBuildSequence());
            }
            if(!TextUtils.isEmpty(GlobalConfig.getAppSubversion())){
                sb.append(",sver=").append(GlobalConfig.getAppSubversion());
            }
            // Any environment other than ONLINE or PREVIEW is reported as daily.
            if(GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.ONLINE) {
                sb.append(",env=release");
            }else if(GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.PREVIEW){
                sb.append(",env=pre");
            }else{
                sb.append(",env=daily");
            }
            object.put("args", sb.toString());
            sCommonInfo = EncodeUtil.safeBase64Encode2String(object.toJSONString());
        }
        // If encoding yields null, the cache stays empty, the next call rebuilds it, and this call
        // returns an empty string.
        return sCommonInfo == null ? "" : sCommonInfo;
    }

    /**
     * 获取日志的环境信息
     */
    public static String generateEnvInfo(){
        // Fields are joined as key:value pairs separated by semicolons, for example
        // front:1;process:main;pid:1234;tid:2;main:1;page:HomeActivity.
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("front:").append(PageStack.getInstance().isAppOnForeground() ? "1" : "0");
            sb.append(";process:").append(processName());
            sb.append(";pid:").append(android.os.Process.myPid());
            sb.append(";tid:").append(Thread.currentThread().getId());
            sb.append(";main:").append(Thread.currentThread() != Looper.getMainLooper().getThread() ? "0" : "1");
            Activity currentActivity = PageStack.getInstance().getTopActivity();

            if (currentActivity != null) {
                sb.append(";page:").append(currentActivity.getClass().getSimpleName());
            }
        }catch (Exception e){
            sb.append(e.getMessage());
        }
        return sb.toString();
    }

    private static String sCurrentProcessName;
    public static String processName() {
        // The name is cached only after a non-empty lookup; an empty result is returned as is and
        // looked up again next time.
        if(TextUtils.isEmpty(sCurrentProcessName)) {
            sCurrentProcessName = ProcessUtil.getCurrProcessName(GlobalConfig.getApplication());
            if(TextUtils.isEmpty(sCurrentProcessName)){
                return sCurrentProcessName;
            }
            // sub-process names look like "package:name"; the main process has no suffix
            String[] s = sCurrentProcessName.split(":");
            // For "com.app:push" the cached name becomes push; for "com.app" it becomes main.
            if(s.length > 1){
                sCurrentProcessName = s[1];
            }else{
                sCurrentProcessName = "main";
            }
        }
        return sCurrentProcessName;
    }

}
