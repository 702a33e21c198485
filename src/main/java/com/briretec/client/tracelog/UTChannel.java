/*
 * Turns a JSON log string into an AHMLog and forwards its fields as one custom hit to the default
 * UTAnalytics tracker, sending it within addLog itself.
 */
package com.briretec.client.tracelog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.briretec.client.monitor.AHMLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class UTChannel implements ITraceChannel {

    /**
     * domain, bizDomain and action are put even when null, info is always put, at least as an
     * empty string, and the other fields only when non-empty. The hit is dropped when UTAnalytics
     * is not initialised, and any parse or send failure is printed and swallowed.
     */
    @Override
    public void addLog(String logStr) {
        try {
            AHMLog log = JSON.parseObject(logStr, AHMLog.class);
            Map<String,String> valueMap = new HashMap<>();
            valueMap.put("domain", log.domain);
            valueMap.put("bizDomain", log.bizDomain);
            valueMap.put("action", log.action);
            if(!TextUtils.isEmpty(log.result)) {
                valueMap.put("result", log.result);
            }
            valueMap.put("info",parseLogInfo(log));
            if(!TextUtils.isEmpty(log.extId)) {
                valueMap.put("extId", log.extId);
            }
            if(!TextUtils.isEmpty(log.ext1)) {
                valueMap.put("ext1", log.ext1);
            }
            if(!TextUtils.isEmpty(log.ext2)) {
                valueMap.put("ext2", log.ext2);
            }
            if(log.extensions != null && log.extensions.size() > 0) {
                valueMap.put("extensions", JSON.toJSONString(log.extensions));
            }
            // Event id 19999 under the name monitor_log, with the domain and the log's envInfo as
            // arguments and the map as properties.
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("monitor_log", 19999,
                    valueMap.get("domain"), null,
                    log.envInfo, valueMap);
            if (UTAnalytics.getInstance().isInit()) {
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String parseLogInfo(AHMLog log) {
        StringBuffer sb = new StringBuffer();
        // Commas become semicolons and equals signs become colons, so "a=1,b=2" is sent as
        // "a:1;b:2"; null or empty info gives an empty string.
        if(!TextUtils.isEmpty(log.info)) {
            sb.append(log.info.replace(",", ";").replace("=", ":"));
        }
        return sb.toString();
    }

    @Override
    public void triggerUpload() {

    }

    @Override
    public void triggerUploadAll() {

    }
}
