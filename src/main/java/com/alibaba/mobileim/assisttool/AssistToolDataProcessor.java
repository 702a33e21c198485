/*
 * Handles diagnostic messages pushed to the logged-in user. Each message with sub type 66 is
 * parsed as JSON, and those whose internal customType is 10 are read into a DiagnoseAssistBean. A
 * bean with cmd "diagnose" and a result is a response: it goes to the listeners registered on the
 * user's AssistToolManager and is logged, and its message is rewritten as a title plus the result
 * and stored in the message table. A bean without a result is a request: its opcode selects a
 * registered UserOperation, which runs for the sender's id. JSON errors are logged and the message
 * is skipped.
 */
package com.alibaba.mobileim.assisttool;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.assisttool.handlers.user.UserOperation;
import com.alibaba.mobileim.assisttool.model.DiagnoseAssistBean;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wxlib.util.SysUtil;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class AssistToolDataProcessor {

    private static final String TAG = "AssistToolDataProcessor";

    public static void process(YWIMKit imKit, List<YWMessage> messages) {
        for (YWMessage message : messages) {
            // Only sub type 66 messages are looked at and others pass through untouched; the body
            // JSON is parsed here once for the type and again in unpackData.
            if (message.getSubType() == 66) {
                int msgType = getMessageTypeFromMsg(message);
                // -1 covers a missing body, a missing internal.customType and unparsable JSON;
                // only 10, the type written by DeveloperOperation.sendCommand, is acted on.
                if (msgType != -1) {
                    switch (msgType) {
                        case 10:
                            disposeDiagnoseMsg(imKit, message);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private static void disposeDiagnoseMsg(YWIMKit imKit, YWMessage message) {
        DiagnoseAssistBean diagnoseAssistBean = unpackData(message);
        // A null bean from unpackData, or a bean without cmd, is dropped here.
        if (diagnoseAssistBean != null && diagnoseAssistBean.cmd != null) {
            String longLoginUserId = imKit.getIMCore().getLongLoginUserId();
            switch (diagnoseAssistBean.cmd) {
                case "diagnose":
                    //如果是应答
                    String opcode = diagnoseAssistBean.opcode;
                    // isResponse is set only when control holds a result, so result is non-null on
                    // this branch and the log below has an object to print.
                    if (diagnoseAssistBean.isResponse) {
                        Set<AssistResponseListener> listeners = AssistToolManager.getInstance(longLoginUserId).getAssistResponseListeners();
                        for (AssistResponseListener listener : listeners) {
                            listener.onResponse(diagnoseAssistBean);
                        }
                        IMNotificationUtils.getInstance().showToast(SysUtil.sApp, "收到诊断应答，请查看日志");
                        WxLog.json(TAG, diagnoseAssistBean.result.toString());
                        if (message instanceof Message) {
                            Message imMessage = (Message) message;
                            // Changing the sub type and author marks the stored copy as a diagnose
                            // response; only Message instances can be changed and stored, and
                            // other YWMessage types stop after logging.
                            imMessage.setSubType(-3);
                            imMessage.setAuthorId("DiagnoseResponse");
                            // preHandleMessageContent replaces the content with the title and the
                            // result and flags the manager's UI for refresh; the message is then
                            // inserted for the current user.
                            if (preHandleMessageContent(imKit, message, diagnoseAssistBean)){
                                String userId = imKit.getIMCore().getLongLoginUserId();
                                DataBaseUtils.insertValue(SysUtil.sApp, Constract.Messages.CONTENT_URI,
                                        userId, imMessage);
                            }
                        }
                    } else {
                        // A request runs only when its opcode matches a handler added through
                        // registerUserOperationHandler, and unknown opcodes are ignored; the
                        // author id is passed so the handler knows who asked.
                        if (opcode != null && AssistToolManager.getInstance(longLoginUserId).getUserOperationMap().containsKey(opcode)) {
                            UserOperation operation1 = AssistToolManager.getInstance(longLoginUserId).getUserOperationMap().get(opcode);
                            operation1.executeCommand(message.getAuthorId());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads internal.data into a bean and returns null when the body is missing, internal or data
     * is absent, or the JSON does not parse; bean fields are set only for keys that are present.
     */
    private static DiagnoseAssistBean unpackData(YWMessage message) {
        YWMessageBody body = message.getMessageBody();
        if (body == null) {
            return null;
        }
        String content = body.getContent();
        try {
            JSONObject originObject = new JSONObject(content);
            if (originObject.has("internal")) {
                JSONObject assistJO = originObject.getJSONObject("internal");
                if (assistJO.has("data")) {
                    DiagnoseAssistBean diagnoseAssistBean = new DiagnoseAssistBean();
                    JSONObject diagnoseData = assistJO.getJSONObject("data");
                    if (diagnoseData.has("cmd")) {
                        diagnoseAssistBean.cmd = diagnoseData.getString("cmd");
                    }
                    if (diagnoseData.has("seqId")) {
                        diagnoseAssistBean.seqId = diagnoseData.getInt("seqId");
                    }
                    if (diagnoseData.has("control")) {
                        JSONObject control = diagnoseData.getJSONObject("control");
                        if (control.has("opcode")) {
                            diagnoseAssistBean.opcode = control.getString("opcode");
                        }
                        if (control.has("operand")) {
                            diagnoseAssistBean.operand = control.getString("operand");
                            diagnoseAssistBean.isResponse = false;
                        }
                        // result is checked after operand, so a control holding both ends with
                        // isResponse true; for example
                        // {"opcode":"im.config","operand":"x","result":{}} yields a response.
                        if (control.has("result")) {
                            diagnoseAssistBean.result = control.getJSONObject("result");
                            diagnoseAssistBean.isResponse = true;
                        }
                    }
                    return diagnoseAssistBean;
                }
            }
        } catch (JSONException e) {
            WxLog.e(TAG, "getOperationCodeFromMsg has Exception:" + body.getContent());
        }
        return null;
    }

    private static int getMessageTypeFromMsg(YWMessage message) {
        YWMessageBody body = message.getMessageBody();
        if (body == null) {
            return -1;
        }
        String content = body.getContent();
        try {
            JSONObject originObject = new JSONObject(content);
            if (originObject.has("internal")) {
                JSONObject assistJO = originObject.getJSONObject("internal");
                if (assistJO.has("customType")) {
                    return assistJO.getInt("customType");
                }
            }
        } catch (JSONException e) {
            WxLog.e(TAG, "getOperationCodeFromMsg has Exception:" + body.getContent());
        }
        return -1;
    }

    /**
     * Rewrites the message text as title, newline, result JSON and always returns true. The three
     * config opcodes get ",UI展示" after the title, so "device.config" with result {"a":1} becomes
     * "手机硬件信息,UI展示\n{"a":1}". A null opcode is treated as empty.
     */
    private static boolean preHandleMessageContent(YWIMKit imKit, YWMessage message, DiagnoseAssistBean diagnoseAssistBean) {
        boolean isNeedSave = true;
        String longLoginUserId = imKit.getUserContext().getLongUserId();
        String opcode = diagnoseAssistBean.opcode == null ? "" : diagnoseAssistBean.opcode;
        JSONObject data = diagnoseAssistBean.result;
        switch (opcode) {
            case "app.config":
            case "im.config":
            case "device.config":
                message.setContent(getTitle(opcode) + ",UI展示" + "\n" + data.toString());
                break;
            default:
                message.setContent(getTitle(opcode) + "\n" + data.toString());
        }
        // Raises the flag that the UI reads through needInvalidateUI and clears with
        // resetInvalidateUIFlag.
        AssistToolManager.getInstance(longLoginUserId).setNeedInvalidateUI(true);
        return isNeedSave;
    }

    /**
     * Builds a heading from the opcode, putting the app's label in front for the im and app config
     * opcodes; if the package lookup fails, the prefix stays "App". Unknown opcodes give an empty
     * title, so the stored text starts with the newline.
     */
    private static String getTitle(String opcode) {
        String s = "App";
        try {
            ApplicationInfo info = SysUtil.sApp.getPackageManager()
                    .getApplicationInfo(SysUtil.sApp.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                s = SysUtil.sApp.getPackageManager()
                        .getApplicationLabel(info).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        switch (opcode) {
            case "log.upload":
                return "日志上传";
            case "im.config":
                return s + "消息相关设置";
            case "app.config":
                return s + "软件信息";
            case "device.config":
                return "手机硬件信息";
        }
        return "";
    }
}
