/*
 * Handles a log-upload command. Once the sender passes isValid, it starts WxLog.uploadIMLog for
 * the current user's short id. When the upload reports success or error, it replies to the
 * commanding conversation with a control result of "Success" or "Error". Both replies are posted
 * to a Handler bound to the main looper, and only then does sendResponse build and send the same
 * diagnose envelope that ConfigCollection uses, under opcode "log.upload". Progress updates are
 * ignored.
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWPushInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UNormalLogCollection extends LogCollection{
    /**
     * Used for the sender check, the current user's id and the conversation lookup when replying.
     */
    private YWIMKit imKit;
    /**
     * Bound to the main looper in the constructor, so replies run on the UI thread whichever
     * thread creates this object.
     */
    private Handler uiHandler;
    public UNormalLogCollection(YWIMKit imKit){
        this.imKit = imKit;
        uiHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * 上传日志，并把结果回复给发送命令的会话
     * commander:发送命令的会话ID
     */
    @Override
    public void executeCommand(final String commander) {
        //权限判断
        if(!isValid(imKit,commander)){
            return;
        }

        // The upload is keyed by the logged-in user's short id, not by the commander; commander is
        // captured only to address the reply.
        WxLog.uploadIMLog(imKit.getUserContext().getShortUserId(), new IWxCallback(){
            @Override
            public void onSuccess(Object... result) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject controlJson = new JSONObject();
                        try {
                            controlJson.put("result","Success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The result is itself an object, so the sent control block looks like
                        // {opcode:"log.upload", result:{result:"Success"}}.
                        sendResponse(controlJson,commander);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject controlJson = new JSONObject();
                        try {
                            controlJson.put("result","Error");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The error code and info are dropped; only the literal "Error" is
                        // reported back.
                        sendResponse(controlJson,commander);
                    }
                });
            }

        });

    }

    /**
     * Gives up silently if the id no longer resolves to a conversation; otherwise it sends a
     * transparent custom message that is not saved locally.
     */
    private void sendResponse(JSONObject result,String conversationId){
        YWConversation conversation = imKit.getConversationService().getConversationByConversationId(conversationId);
        if (conversation == null) {
            return;
        }

        YWCustomMessageBody msgBody = new YWCustomMessageBody();
        JSONObject customMsgJson = new JSONObject();
        try {
            JSONObject msgHeader = new JSONObject();
            JSONObject msgInternal = new JSONObject();
            JSONObject msgData = new JSONObject();
            JSONObject msgControl = new JSONObject();
            msgHeader.put("cstmMsgTrans", 1);
            msgControl.put("opcode", getOperationCode());
            msgControl.put("result",result);
            msgData.put("cmd", "diagnose");
            msgData.put("control", msgControl);
            msgInternal.put("customType", 10);//自定义消息类型
            msgInternal.put("data", msgData);
            customMsgJson.put("header", msgHeader);
            customMsgJson.put("internal", msgInternal);


        } catch (JSONException e) {
        }
        msgBody.setContent(customMsgJson.toString());//消息内容，转化为字符串
        msgBody.setTransparentFlag(1);//透传消息
        YWMessage customMessage = YWMessageChannel.createCustomMessage(msgBody);
        YWPushInfo pushInfo = new YWPushInfo(0, null, null, null);
        customMessage.setPushInfo(pushInfo);
        /**
         * setNeedSave，表示该消息是否把该消息存储到本端，
         * true保存到本地，false则不保存
         */
        customMessage.setNeedSave(false);
        conversation.getMessageSender().sendMessage(customMessage, 120, null);
    }

    /**
     * Written into control.opcode of every reply this class sends.
     */
    @Override
    public String getOperationCode() {
        return "log.upload";
    }

}
