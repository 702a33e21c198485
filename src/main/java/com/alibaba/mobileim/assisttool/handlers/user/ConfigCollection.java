/*
 * Builds and sends a reply carrying a configuration snapshot of type T as a transparent custom
 * message. executeCommand checks the sender with isValid, looks up the conversation by id and
 * passes it, with the config, to sendCollectedInfo. sendCollectedInfo places config.toJson() and
 * the opcode from getOperationCode into a fixed diagnose envelope. Subclasses supply collectInfo
 * and the opcode.
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.assisttool.model.BaseConfig;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWPushInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigCollection<T extends BaseConfig> extends UserOperation{
    private static final String TAG = "ConfigCollection";
    public ConfigCollection(){

    }

    /**
     * Does nothing when the conversation lookup returned null; otherwise it builds the message,
     * marks it unsaved and passes it to sendMessage with 120 and a null callback.
     */
    public void sendCollectedInfo(YWConversation conversation,T config){
        WxLog.d(TAG,"sendCollectedInfo:" + (conversation == null));
        if(conversation == null){
            return;
        }

        JSONObject customMsgJson = new JSONObject();
        try {
            JSONObject msgHeader = new JSONObject();
            JSONObject msgInternal = new JSONObject();
            JSONObject msgData = new JSONObject();
            JSONObject msgControl = new JSONObject();
            // Envelope shape: {header:{cstmMsgTrans:1}, internal:{customType:10,
            // data:{cmd:"diagnose", control:{opcode, result}}}}; the log upload reply builds the
            // same layout.
            msgHeader.put("cstmMsgTrans", 1);
            msgControl.put("opcode", getOperationCode());
            msgControl.put("result",config.toJson());
            msgData.put("cmd", "diagnose");
            msgData.put("control", msgControl);
            msgInternal.put("customType", 10);//自定义消息类型
            msgInternal.put("data", msgData);
            customMsgJson.put("header", msgHeader);
            customMsgJson.put("internal", msgInternal);


        } catch (JSONException e) {
        }

        YWCustomMessageBody msgBody = new YWCustomMessageBody();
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
     * Returns silently when the sender fails isValid, so a rejected id gets no reply at all.
     */
    public void executeCommand(YWIMKit imKit,String conversationId,T config){
        if(!isValid(imKit,conversationId)){
            return;
        }
        YWConversation conversation = imKit.getConversationService().getConversationByConversationId(conversationId);

        sendCollectedInfo(conversation,config);

    }

    public abstract T collectInfo();

}
