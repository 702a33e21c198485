/*
 * Turns a raw push payload into a PushApiOutData and either shows it as a notification or forwards
 * it with no notification. parseMsg is the main entry point. shouldPopNotification reads
 * exts.needPush from the JSON content. A true or absent value sends the message through parse and
 * PushNotificationHelper, and false hands it to AgooNoPromptHelper. parse maps the JSON fields
 * onto an AgooPushApiOutData and returns null on any exception, so callers must check for null.
 * The String overloads wrap the text in an OrignMessage with no message id or task id.
 */
package com.taobao.selvodor.push.agoo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.push.AgooNoPromptHelper;
import com.taobao.selvodor.push.AgooPushApiOutData;
import com.taobao.selvodor.push.PushApiOutData;
import com.taobao.selvodor.push.PushNotificationHelper;

import java.util.HashSet;

public class AgooMsgParser {

    private static String TAG = "AgooMsgParser";

    private static HashSet<AgooPushListener> sNoNotificationListeners = new HashSet<AgooPushListener>();

    /**
     * Holds one received push: the ids supplied with it plus the JSON text in content, which is
     * the only field the parsing reads.
     */
    public static class OrignMessage {
        public String messageId;
        public String taskId;
        public String content;

        @Override
        public String toString() {
            return "OrignMessage{" +
                    "messageId='" + messageId + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * Target for fastjson field mapping of the payload; parse copies only title, text and exts out
     * of it, so ticker and url are read but not used.
     */
    public static class AgooMsgBean {
        public String ticker;
        public String title;
        public String url;
        public String text;
        public String exts;//JSONObject
    }

    private static final String KEY_TICKER = "ticker";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TEXT = "text";
    private static final String KEY_EXTRA = "exts";

    private static final String KEY_NEED_POP_NOTIFICATION = "needPush";

    public static void parseAndPopUpNotification(Context context,String msg){
        OrignMessage orignMessage = new OrignMessage();
        orignMessage.content = msg;
        parseAndPopUpNotification(context,orignMessage);
    }

    public static void parseMsg(Context context,OrignMessage msg){
        Log.d(TAG, "parseMsg OrignMessage：" + msg.toString());
        boolean needPopNotification = shouldPopNotification(msg);
        Log.d(TAG, "parseMsg needPopNotification：" + needPopNotification);
        if(needPopNotification){
            parseAndPopUpNotification(context,msg);
        }else{
            AgooNoPromptHelper.sendMsg(msg);
        }
    }

    /**
     * Returns exts.needPush when it is present; null message, empty content, missing keys or a
     * parse error all fall back to true. Example: {"exts":{"needPush":false}} yields false, while
     * {"title":"x"} yields true.
     */
    private static boolean shouldPopNotification(OrignMessage orignMessage){
        if(orignMessage != null && !TextUtils.isEmpty(orignMessage.content)){
            try {
                JSONObject jsonObject = JSON.parseObject(orignMessage.content);
                if(jsonObject != null && jsonObject.containsKey(KEY_EXTRA)){
                    JSONObject extra = jsonObject.getJSONObject(KEY_EXTRA);
                    if(extra != null && extra.containsKey(KEY_NEED_POP_NOTIFICATION)){
                        return extra.getBoolean(KEY_NEED_POP_NOTIFICATION);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "shouldPopNotification error OrignMessage："+orignMessage);
            }
        }
        return true;//默认弹出通知
    }

    public static void parseAndPopUpNotification(Context context,OrignMessage msg){
        PushApiOutData pushApiOutData = parse(context, msg);
        if (pushApiOutData != null) {
            Log.d(TAG, "parseAndPopUpNotification pushApiOutData：" + pushApiOutData.toString());
            PushNotificationHelper.popUpNotification(context, pushApiOutData);
        }
    }

    public static PushApiOutData parse(Context context,String msg){
        OrignMessage orignMessage = new OrignMessage();
        orignMessage.content = msg;
        return parse(context,orignMessage);
    }

    public static PushApiOutData parse(Context context,OrignMessage msg){
        try {

            // Content that is not a JSON object throws here and is caught below, so the method
            // returns null instead of a partly filled result.
            AgooMsgBean agooMsgBean = JSON.parseObject(msg.content, AgooMsgBean.class);
            AgooPushApiOutData pushApiOutData = new AgooPushApiOutData();
            pushApiOutData.setOriginContent(msg.content);
            pushApiOutData.setTitle(agooMsgBean.title);
            pushApiOutData.setContent(agooMsgBean.text);
            pushApiOutData.setMessageId(msg.messageId);
            pushApiOutData.setTaskId(msg.taskId);
            pushApiOutData.setCustomAttrs(agooMsgBean.exts);
            // Called last, after every field including the exts string has been set on the output
            // object.
            pushApiOutData.parseAttrs();

            return pushApiOutData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
