/*
 * Base for developer-side diagnose requests: a subclass supplies the opcode and a label, and
 * sendCommand packs the opcode into the JSON that AssistToolDataProcessor parses on the receiving
 * device, then sends it on the bound conversation. The conversation is set by bindConversation,
 * normally through AssistToolManager.reInit, and cleared by unBindConversation; while none is
 * bound, sendCommand only logs.
 */
package com.alibaba.mobileim.assisttool.handlers.developer;

import com.alibaba.mobileim.assisttool.handlers.Operation;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWPushInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeveloperOperation implements Operation{

    private static final String TAG = "DeveloperOperation";

    private YWConversation conversation;

    public abstract String getOperationDesc();

    public void sendCommand(){
        // Logs true when no conversation is bound, in which case nothing is sent.
        WxLog.d(TAG, "sendCommand:" + (conversation == null));
        if (conversation != null){
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject header = new JSONObject();
                JSONObject internal = new JSONObject();
                JSONObject bodyData = new JSONObject();
                JSONObject controlNode = new JSONObject();
                header.put("cstmMsgTrans", 1);
                controlNode.put("opcode", getOperationCode());
                bodyData.put("cmd", "diagnose");
                bodyData.put("control", controlNode);
                // customType 10 and cmd "diagnose" are the values the receiving processor checks;
                // the control carries only the opcode, with no result, so the receiver treats the
                // message as a request.
                internal.put("customType", 10);
                internal.put("data", bodyData);
                jsonObject.put("header", header);
                jsonObject.put("internal", internal);
            } catch (JSONException e){
                //do nothing
            }
            YWCustomMessageBody messageBody = new YWCustomMessageBody();
            messageBody.setContent(jsonObject.toString());
            // Sent as a transparent custom message with empty push info and marked not to be
            // saved.
            messageBody.setTransparentFlag(1);
            YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
            message.setPushInfo(new YWPushInfo(0,null,null,null));
            message.setNeedSave(false);
            conversation.getMessageSender().sendMessage(message, 120, null);
        }
    }


    /**
     * 绑定会话
     * @param conversation
     */
    public void bindConversation(YWConversation conversation){
        this.conversation = conversation;
    }

    public void unBindConversation() {
        this.conversation = null;
    }
}
