package com.briretec.behavior.x.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 埋点数据 bean
 */
public class BehaviorBean {
    /**
     * 得到完整的埋点字段对象
     * @param spmCnt 页面或模块 spm
     * @param evCt 事件 id，只有动作事件才需要，也就是 action 事件才需要
     * @param logKey 埋点 key
     * @param eventType 埋点事件类型
     * @param d1 D1标识
     * @param d2 D2标识
     * @param d3 D3标识
     * @param d4 D4标识
     * @param d5 D5标识
     * @param d6 D6标识
     * @return 返回携带埋点信息的 map
     */
    public static Map<String,String> getBehaviorData(String spmCnt, String evCt, String logKey, String eventType, String d1, String d2, String d3, String d4, String d5, String d6) {
        // Empty or null arguments are left out. d1..d6 are packed into one JSON string under
        // "gokey", e.g. d1="1" and d2="other" give {"d1":"1","d2":"other"}.
        Map<String, String> behaviorData = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(d1)) {
                jsonObject.put("d1", d1);
            }
            if (!TextUtils.isEmpty(d2)) {
                jsonObject.put("d2", d2);
            }
            if (!TextUtils.isEmpty(d3)) {
                jsonObject.put("d3", d3);
            }
            if (!TextUtils.isEmpty(d4)) {
                jsonObject.put("d4", d4);
            }
            if (!TextUtils.isEmpty(d5)) {
                jsonObject.put("d5", d5);
            }
            if (!TextUtils.isEmpty(d6)) {
                jsonObject.put("d6", d6);
            }
        } catch (Exception e) {

        }
        if (!TextUtils.isEmpty(spmCnt)) {
            behaviorData.put("spm-cnt", spmCnt);
        }
        if (!TextUtils.isEmpty(evCt)) {
            behaviorData.put("ev_ct", evCt);
        }
        if (!TextUtils.isEmpty(logKey)) {
            behaviorData.put("logkey", logKey);
        }
        // Always present, even as "{}" when all of d1..d6 are empty.
        behaviorData.put("gokey", jsonObject.toString());
        if (!TextUtils.isEmpty(eventType)) {
            behaviorData.put("event_type", eventType);
        }
        return behaviorData;
    }
}
