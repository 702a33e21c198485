/*
 * Turns the server's offline-message response into listener callbacks and then acknowledges it.
 * The public handleOfflineMsg passes the raw bytes to the private overload, which unpacks an
 * ImRspOfflinemsg and reads its JSON payload. unpackOfflineMsg then walks the rsp_data array and
 * sorts each entry by msgType into per-sender message maps, plugin, operation and system
 * NotifyPlugin lists, contact operations and contact-sync items, and pushes each group to the
 * context's IChannelListener. When any push returns true and no entry carried a bizId other than
 * Biz_PAMSG_P2P, ackOfflineMsg sends an "ackGet" request with the server's lastTime. The two
 * public static hooks at the bottom are assigned from outside and are consulted only when
 * non-null.
 */
package com.alibaba.mobileim.channel.service;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendList;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyContactOperate;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.subscribemsg.NotifyMsg;
import com.alibaba.mobileim.channel.itf.subscribemsg.SubscribeMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.support.IXDeviceMsgBProcesser;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeInetPush;
import com.alibaba.util.MsgArriveRateStatisticsManager;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求离线消息
 *
 */
public class OfflineMsgMgr {

    private static final String TAG = "OfflineMsgMgr";

    /**
     * Asks the SocketChannel singleton for this account's offline messages, passing null as the
     * second argument; nothing in this method waits for or reads a reply.
     */
    public static void reqOfflineMsg(EgoAccount account) {
        WxLog.d(TAG, "reqOfflineMsg");
        SocketChannel.getInstance().getOfflineMessages(account, null);
    }

    /**
     * When the private overload returns false and a listener was given, the listener is still
     * called once for P2P and once for public messages, each with an empty map, so it is told the
     * batch ended even on a parse failure. When the overload returns true, only a log line is
     * written.
     */
    public static void handleOfflineMsg(WXContextDefault context, IChannelListener listenerCallback,
                                        byte[] data, int appId, String from, boolean isNcMsg) {
        // The overload receives context.mAppId as its mode argument and the caller's appId
        // separately; mode later decides isNcMsg and the tribe flag.
        if (!handleOfflineMsg(context, data, context.mAppId, appId, from, isNcMsg)){
            if (listenerCallback != null){
                try{
                    NotifyPlugin notifyPlugin = new NotifyPlugin();
                    // Re-reads the same response bytes as a NotifyPlugin. An extra flag of 2
                    // together with plugin id 1 forces isNcMsg to true; any other values leave the
                    // caller's value. An unpack failure is only logged and leaves isNcMsg
                    // unchanged.
                    notifyPlugin.unpackData(data);
                    int flag = notifyPlugin.getExtraFlag();
                    WxLog.d(TAG, "ImReqOfflinemsg flag:"+flag+",dingdong:"+ isNcMsg);
                    if (flag == 2 && notifyPlugin.getPluginid() == 1) {
                        isNcMsg = true;
                    }
                }catch (Throwable e){
                    WxLog.i(TAG,"NotifyPlugin unpackData err="+e.getMessage()+" 确认so有这个协议？？");
                }
                listenerCallback.onPushMessages(new HashMap<String, List<MessageItem>>(), appId, from, isNcMsg);
                listenerCallback.onPushPublicMessages(new HashMap<String, MessageItem>(), from, isNcMsg);
            }else{
                WxLog.d(TAG, "ImReqOfflinemsg coming listener is null");
            }
        }else{
            WxLog.d(TAG, "ImReqOfflinemsg handleOfflineMsg ret false");
        }
    }

    /**
     * Returns false when the data or the listener is null, when unpacking returns non-zero, when
     * the retcode is non-zero or the operation is empty, when the operation is neither "get" nor
     * "get2" or there is no payload, or when anything in the JSON step throws. Otherwise it
     * returns whatever unpackOfflineMsg returns.
     */
    private static boolean handleOfflineMsg(WXContextDefault wxContext, byte[] rspData, int mode, int appId, String from, boolean isNcMsg) {
        WxLog.i(TAG,"enter handleOfflineMsg");
        IChannelListener listenerCallback = wxContext.mChannelListener;
        if (rspData == null || listenerCallback == null) {
            WxLog.w(TAG, "handleOfflineMsg, but data == null or channel listener == null.");
            return false;
        }
        ImRspOfflinemsg imRspOfflinmsg = new ImRspOfflinemsg();
        if (imRspOfflinmsg.unpackData(rspData) == 0) {
            if (imRspOfflinmsg.getRetcode() == 0 && !TextUtils.isEmpty(imRspOfflinmsg.getOperations())) {
                if (("get".equals(imRspOfflinmsg.getOperations()) || "get2".equals(imRspOfflinmsg.getOperations())) && !TextUtils.isEmpty(imRspOfflinmsg.getRspData())) {
                    String json = imRspOfflinmsg.getRspData();
                    try {
                        JSONObject data = new JSONObject(json);
                        // The value is discarded, but getInt throws JSONException when leftCount
                        // is missing or not a number, so such a payload ends in the catch below
                        // and the method returns false.
                        data.getInt("leftCount");
                        // The server's lastTime is carried through unchanged and sent back as
                        // lastMsgTime in the acknowledgement.
                        long lasttime = data.getLong("lastTime");
                        return unpackOfflineMsg(wxContext, data, lasttime, mode, appId, from, isNcMsg);
                    } catch (JSONException e) {
                        WxLog.e("WxException", e.getMessage(), e);
                    } catch (Throwable e){
                        WxLog.e("WxException", e.getMessage(), e);
                    }
                } else {
                    WxLog.w(TAG, "unpackOfflineMsg not called");
                }
            } else {
                WxLog.w(TAG,
                        "imRspOfflinmsg retcode fail"
                                + imRspOfflinmsg.getRetcode() + "opreation"
                                + imRspOfflinmsg.getOperations(), new RuntimeException());
            }
        } else {
            //解包失败
            WxLog.w(TAG, "ImRspOfflinemsg unpack fail", new RuntimeException());
        }
        return false;
    }

    /**
     * 解析离线消息
     */
    private static boolean unpackOfflineMsg(WXContextDefault wxContext, JSONObject rspData, long serverLasttime, int mode, int appId, String from, boolean isNcMsg) {
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, "unpackOfflineMsg" + rspData);
        }
        IChannelListener listenerCallback = wxContext.mChannelListener;
        if (listenerCallback == null) {
            WxLog.w(TAG, "unpackOfflineMSg, but channel listener is null.");
            return false;
        }

        // Collects the listener results below; the acknowledgement is sent only when this ends up
        // true.
        boolean retVal = false;
        boolean isOnly_WW_Message = true;//是否只包含来自百川的离线消息。
        // set when a message carries a bizId other than Biz_PAMSG_P2P; such batches are not acked
        boolean containsOtherBizMsg = false;

        try {
            // This is the retcode inside the JSON payload, checked separately from the
            // protocol-level retcode in the caller.
            int retcode = rspData.getInt("retcode");
            if (retcode != 0) {
                WxLog.w(TAG, "offline json ret=" + retcode);
                return false;
            }

            // A payload without rsp_data counts as success but triggers no listener call and no
            // acknowledgement.
            if (!rspData.has("rsp_data")) {
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG + "@contact", "!rspData.has(\"rsp_data\")");
                }
                return true; //数据为空,并没有逻辑错误
            }

            // getJSONArray throws JSONException when the value is not an array, which leads to the
            // outer catch and a false return.
            JSONArray jsonArray = rspData.getJSONArray("rsp_data");
            if (jsonArray == null) {
                return false;
            }

            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "offlineMsgCount = " + jsonArray.length());
            }

            // Keyed by the id from AccountUtils.tbIdToHupanId; LinkedHashMap keeps senders in the
            // order they are first met during the reverse walk.
            Map<String, List<MessageItem>> offlineP2PMsgs = new LinkedHashMap<String, List<MessageItem>>();
            Map<String, MessageItem> offlinePublicMsg = new LinkedHashMap<String, MessageItem>();
            // Holds type 17 entries per sender; removeContactSyncMsgs later trims it down to the
            // single newest item.
            Map<String, List<MessageItem>> contactSyncMsgs = new LinkedHashMap<String, List<MessageItem>>();
            List<NotifyPlugin> systemMsgList = new ArrayList<NotifyPlugin>();
            List<NotifyPlugin> operationMsgList = new ArrayList<NotifyPlugin>();
            List<NotifyPlugin> pluginMsgList = new ArrayList<NotifyPlugin>();
            Set<Object> notifyTribeMessageList = new HashSet<Object>();
            List<Object> friendRecommendationMessageList = new ArrayList<Object>();
            //key为fromId，value为该用户的联系人操作
            Map<String, NotifyContactOperate> contactMap = new HashMap<String, NotifyContactOperate>();
            int size = jsonArray.length();
            // One timestamp is taken for the whole batch, so every item that receives an offline
            // flag in this call gets the same value.
            long currentTime = System.currentTimeMillis();
            // Entries are walked from last index to first, so senders enter the LinkedHashMaps and
            // each sender's list in reverse array order. An entry with a bad id is skipped below,
            // and the remaining entries are still read.
            for (int count = size - 1; count >= 0; count--) {
                // optJSONObject returns null for entries that are not objects, and those entries
                // are skipped without error.
                JSONObject json = jsonArray.optJSONObject(count);
                if (json == null) {
                    continue;
                }
                String data = json.getString("data");
                String base64Encode;
                String fromId;
                long msgCreatetime;
                int msgType;
                long msgId;
                String base64De;
                String fromName = null;
                if (json.has("nickname")) {
                    fromName = json.getString("nickname");
                }
                // The nickname is Base64-decoded with flags 0 and turned into text with the
                // platform default charset.
                if (fromName != null) {
                    byte[] base64DeDataStr = Base64.decode(fromName,
                            0);
                    fromName = new String(base64DeDataStr);
                }
                // the bizId of a message replaces appId for the rest of the batch
                if (json.has("bizId")) {
                    // Example: if entries at indices 3 and 0 both carry a bizId, index 3 is read
                    // first and index 0 last, so index 0's bizId is the value passed to
                    // onPushMessages and to the acknowledgement.
                    appId = json.getInt("bizId");
                    if (appId != WXType.MsgCollectionType.Biz_PAMSG_P2P.getValue()) {
                        containsOtherBizMsg = true;
                    }
                }

                //loginId: base64 Decode -> fetchDecodeLongUserId
                base64Encode = json.getString("loginId");
                if (base64Encode != null) {
                    // The sender id is decoded in two steps: Base64 to text, then
                    // Base64Util.fetchDecodeLongUserId on that text.
                    byte[] base64Decode1 = Base64.decode(base64Encode, 0);

                    base64De = new String(base64Decode1);
                    fromId = Base64Util
                            .fetchDecodeLongUserId(base64De);
                } else {
                    fromId = null;
                }

                // gmtSend is used as milliseconds: the item time is set to gmtSend / 1000 and the
                // send-time field keeps the raw value, for example 1500 gives time 1.
                msgCreatetime = json.getLong("gmtSend");
                msgType = json.getInt("msgType");
                msgId = json.getLong("msgId");
                JSONObject extendedJsonObject = json.optJSONObject("ext");
                // ext values are copied as strings through optString, skipping empty keys and
                // values. One map is built per entry, so all items produced from the same entry
                // share that map instance.
                Map<String, String> extendedInfos = new HashMap<String, String>();
                if (extendedJsonObject != null) {
                    Iterator<String> jsonKeyIterator = extendedJsonObject
                            .keys();
                    while (jsonKeyIterator.hasNext()) {
                        String key = jsonKeyIterator.next();
                        if (!TextUtils.isEmpty(key)) {
                            String value = extendedJsonObject
                                    .optString(key);
                            if (!TextUtils.isEmpty(value)) {
                                extendedInfos.put(key, value);
                            }
                        }
                    }
                }

                // contact sync message, handled before decoding the data
                if (msgType == 17) {
                    String showId = AccountUtils.tbIdToHupanId(fromId);
                    List<MessageItem> contactSyncMsg = contactSyncMsgs.get(showId);
                    List<MessageItem> tmpContactSyncMsgList = new ArrayList<MessageItem>();
                    MessageItem msgItem = new MessageItem(msgId);
                    msgItem.setTime(msgCreatetime / 1000);
                    msgItem.setMsgSendTimeMillis(msgCreatetime);
                    msgItem.setOfflineMsgFlag(currentTime);
                    tmpContactSyncMsgList.add(msgItem);
                    if (contactSyncMsg != null) {
                        contactSyncMsg.addAll(tmpContactSyncMsgList);
                    } else {
                        contactSyncMsgs.put(showId, tmpContactSyncMsgList);
                    }
                    continue;
                }
                byte[] afterBase64DecodeData;
                try {
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@contact", "in rsp_data, data = "
                                + data);
                    }
                    // A data string that cannot be decoded throws IllegalArgumentException, which
                    // skips only this entry while the rest of the batch is still read.
                    afterBase64DecodeData = Base64.decode(data, 0);
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@contact", "in rsp_data, afterBase64DecodeData = "
                                + afterBase64DecodeData);
                    }
                } catch (IllegalArgumentException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                    continue;
                }
                WxLog.d(TAG, "msgType" + msgType);
                if (msgType == 80) {//图文混排消息的离线消息，放到聊天页消息单独处理.
                    // The decoded bytes are stored as text content under a fixed subtype, and the
                    // item is merged into the same per-sender map that types 0 and 16 use.
                    String jsonData = new String(afterBase64DecodeData);
                    String showId = AccountUtils
                            .tbIdToHupanId(fromId);
                    MessageItem msgItem = new MessageItem();
                    msgItem.setAuthorId(showId);
                    msgItem.setSubType(65360);
                    msgItem.setAuthorName(fromName);
                    msgItem.setTime(msgCreatetime / 1000);
                    msgItem.setMsgSendTimeMillis(msgCreatetime);
                    msgItem.setMsgExInfo(extendedInfos);
                    msgItem.setMsgId(msgId);
                    msgItem.setContent(jsonData);

                    List<MessageItem> messageList = new ArrayList<MessageItem>();
                    messageList.add(msgItem);
                    List<MessageItem> tmpList = offlineP2PMsgs.get(showId);
                    if (tmpList != null) {
                        tmpList.addAll(messageList);
                    } else {
                        offlineP2PMsgs.put(showId, messageList);
                    }
                } else if (msgType == 0 || msgType == 16) {
                    // MessageBody unpacks the decoded bytes and MsgConverter expands them into one
                    // or more items for this sender. Each item is then marked offline, given the
                    // shared ext map and the batch timestamp, and reported to the arrival-rate
                    // statistics before it is merged into the sender's list.
                    String showId = AccountUtils
                            .tbIdToHupanId(fromId);
                    MessageBody msgBody = new MessageBody();
                    msgBody.unpackData(afterBase64DecodeData);
                    List<MessageItem> messageList = MsgConverter.getMessageFromMsgItemList(wxContext,
                            msgId, msgCreatetime / 1000, showId, fromName,
                            msgBody.getMessageList(), true, null);
                    for (MessageItem messageItem : messageList) {
                        messageItem.setMsgSendTimeMillis(msgCreatetime);
                        messageItem.setIsOffline(true);
                        messageItem.setMsgExInfo(extendedInfos);
                        messageItem.setOfflineMsgFlag(currentTime);
                        // Once any item has a subtype that ChannelStrategy.isBiz_WW_P2P rejects,
                        // the flag stays false for the rest of the batch.
                        if (isOnly_WW_Message && !ChannelStrategy.isBiz_WW_P2P(messageItem.getSubType())) {
                            isOnly_WW_Message = false;
                        }

                    }

                    MsgArriveRateStatisticsManager.getInstance().monitorMsgArriveToApp(messageList
                            , wxContext, 0);

                    List<MessageItem> tmpList = offlineP2PMsgs.get(showId);
                    if (tmpList != null) {
                        tmpList.addAll(messageList);
                    } else {
                        offlineP2PMsgs.put(showId, messageList);
                    }
                } else if (msgType == 21) {
                    // The sub-message id taken from fromId must parse as an int, and
                    // Integer.parseInt also rejects null. Example: "0" sends the plugin to the
                    // operation list with plugin id 0, while "12" sends it to the plugin list with
                    // the id returned by SubscribeMsg.getLocalSubmsgId(12).
                    NotifyPlugin notifyPlugin = SubscribeMsg.toNotifyPlugin(new String(afterBase64DecodeData));
                    String subMsgID = AccountUtils.getSubMsgID(fromId);
                    int msgID;
                    try {
                        msgID = Integer.parseInt(subMsgID);
                    } catch (NumberFormatException e) {
                        WxLog.e(TAG, "received a bad format submsg.");
                        // skips this message only
                        continue;
                    }
                    // The notify time is the send time in whole seconds, narrowed to int.
                    notifyPlugin.setNotifyTime((int) (msgCreatetime / 1000));
                    if (msgID == 0) {
                        notifyPlugin.setPluginid(msgID);
                        operationMsgList.add(notifyPlugin);
                    } else {
                        notifyPlugin.setPluginid(SubscribeMsg.getLocalSubmsgId(msgID));
                        pluginMsgList.add(notifyPlugin);
                    }
                } else if (msgType == 25) {
                    boolean bNotifyTemplate = true;
                    try {
                        // This parses the undecoded data string. When that parse throws, the error
                        // is only logged and the entry stays eligible; only a successfully parsed
                        // msgSubType other than 65 drops it.
                        JSONObject objTemp = new JSONObject(data);
                        if (objTemp.has("msgSubType") && objTemp.getInt("msgSubType") != 65) {
                            WxLog.e(TAG, "msgSubType!=65的消息已被丢掉");
                            bNotifyTemplate = false;
                        }
                    } catch (JSONException e) {
                        WxLog.e("WxException", e.getMessage(), e);
                    }
                    // A null result from TemplateMsgPacker drops the entry, and so does any plugin
                    // type outside 3..4. For example, type 5 is logged and discarded.
                    NotifyPlugin notifyPlugin = TemplateMsgPacker
                            .toNotifyPlugin(
                                    new String(afterBase64DecodeData),
                                    msgId);
                    if (notifyPlugin == null) {
                        bNotifyTemplate = false;
                    }
                    int templateType = 0;
                    if (notifyPlugin != null) {
                        templateType = notifyPlugin.getPluginType();
                    }

                    if (bNotifyTemplate
                            && (templateType < 3 || templateType > 4)) {
                        WxLog.e(TAG, "biztype=" + templateType + "的消息已被丢掉");
                        bNotifyTemplate = false;
                    }
                    if (bNotifyTemplate) {
                        String templateMsgID = AccountUtils.getTemplateMsgID(fromId);
                        int msgID = 0;
                        try {
                            // As with type 21, a template id that does not parse skips only this
                            // entry.
                            msgID = Integer.parseInt(templateMsgID);
                        } catch (NumberFormatException e) {
                            WxLog.e(TAG, "received a bad format submsg.");
                            // skips this message only
                            continue;
                        }
                        // The raw id set here is kept for type 3; for type 4 it is replaced by the
                        // local sub-message id before the plugin goes to the plugin list.
                        notifyPlugin.setPluginid(msgID);
                        notifyPlugin.setNotifyTime((int) (msgCreatetime / 1000));
                        if (templateType == 4) {
                            int pluginId=SubscribeMsg.getLocalSubmsgId(msgID);
                            notifyPlugin.setPluginid(pluginId);
                            pluginMsgList.add(notifyPlugin);
                        } else if (templateType == 3)
                        {
                            notifyPlugin.setPluginid(msgID);
                            operationMsgList.add(notifyPlugin);
                        }
                    }
                } else if (msgType == 4) {
                    // Types 4 and 8 unpack the decoded bytes directly as a NotifyPlugin, into the
                    // plugin list and the operation list respectively.
                    NotifyPlugin notifyPlugin = new NotifyPlugin();
                    notifyPlugin.unpackData(afterBase64DecodeData);
                    pluginMsgList.add(notifyPlugin);
                    isOnly_WW_Message = false;
                } else if (msgType == 8) {
                    NotifyPlugin notifyPlugin = new NotifyPlugin();
                    notifyPlugin.unpackData(afterBase64DecodeData);
                    operationMsgList.add(notifyPlugin);
                    isOnly_WW_Message = false;
                } else if (msgType == 5) {
                    // Every recommendation item from this entry is appended to the batch-wide
                    // list.
                    FriendRecommendList recommends = new FriendRecommendList();
                    recommends
                            .unpackData(afterBase64DecodeData);
                    friendRecommendationMessageList.addAll(recommends
                            .getItems());
                    isOnly_WW_Message = false;
                } else if (msgType == 6) {
                    // The decoded JSON must hold operation and opData, or the JSONException aborts
                    // the whole batch. The tribe hook's result is assigned to retVal rather than
                    // OR-ed, and the later listener pushes can still set it to true.
                    JSONObject json2 = new JSONObject(new String(
                            afterBase64DecodeData));
                    String msgSp = json2.getString("operation");
                    String msgDetail = json2.getString("opData");
                    // inNcTribe is true only when mode is 2.
                    boolean inNcTribe = mode == 2 ? true : false;
                    if (ixTribeInetPush != null) {
                        retVal = ixTribeInetPush.notifyTribeMsg(wxContext, msgSp, msgDetail,
                                mode, appId, from, inNcTribe, currentTime);
                    }
                    isOnly_WW_Message = false;
                } else if (msgType == 24) {
                    // The system plugin is kept only when AccountUtils.getPluginMsgID(fromId)
                    // equals "wxdese"; otherwise it is built and discarded.
                    NotifyPlugin systemMsg = NotifyMsg.toSystemNotifyPlugin(new String(
                            afterBase64DecodeData));
                    systemMsg.setNotifyTime((int) (msgCreatetime / 1000));
                    String pluginMsg;
                    pluginMsg = AccountUtils.getPluginMsgID(fromId);
                    if (pluginMsg.equals("wxdese")) {
                        systemMsgList.add(systemMsg);
                    }
                } else if (msgType == 32 && ixDeviceMsgBProcesser != null) {
                    ixDeviceMsgBProcesser.handleOfflineQianniuDeviceMsg(offlineP2PMsgs, fromName, fromId, msgCreatetime, msgId, afterBase64DecodeData);
                } else if (msgType == 1) {
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@contact",
                                "OFFMSG_CONTACT");
                    }
                    NotifyContactOperate notifyContactOperate = new NotifyContactOperate();
                    notifyContactOperate.unpackData(afterBase64DecodeData);
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG + "@contact",
                                "in rsp_data, notifyContactOperate = "
                                        + notifyContactOperate.toString());
                    }
                    // Keyed by sender, so when one sender has several contact operations, the one
                    // read last, which is the one at the lowest array index, replaces the others.
                    contactMap.put(fromId, notifyContactOperate);
                    isOnly_WW_Message = false;
                }
            }

            if (listenerCallback != null) {
                // new message push
                if (!isOnly_WW_Message) {
                    // The mode-based value is applied only when the batch held something besides
                    // qualifying P2P items; otherwise the caller's isNcMsg is kept.
                    if (mode == 2) {
                        isNcMsg = true;
                    } else {
                        isNcMsg = false;
                    }
                }
                // Every push is made even when an earlier one already returned true, and also when
                // its collection is empty. Each true result only sets retVal.
                if (listenerCallback.onPushMessages(offlineP2PMsgs,
                        appId, from, isNcMsg))
                    retVal = true;

                // Public message push
                if (listenerCallback.onPushPublicMessages(
                        offlinePublicMsg, from, isNcMsg))
                    retVal = true;
                // The three onPushPlugins calls differ only in their list and their
                // WXPluginMsgType value.
                if (listenerCallback.onPushPlugins(pluginMsgList,
                        WXType.WXPluginMsgType.plugin_msg.getValue(), from, isNcMsg))
                    retVal = true;
                if (listenerCallback.onPushPlugins(operationMsgList,
                        WXType.WXPluginMsgType.operation_off_msg.getValue(),
                        from, isNcMsg))
                    retVal = true;
                if (listenerCallback.onPushPlugins(systemMsgList,
                        WXType.WXPluginMsgType.system_msg.getValue(), from,
                        isNcMsg))
                    retVal = true;
                //目前只需要取出离线消息中的最后一条
                String lastContactSyncMember = removeContactSyncMsgs(contactSyncMsgs);
                if (lastContactSyncMember != null) {
                    List<MessageItem> messageItems = contactSyncMsgs.get(lastContactSyncMember);
                    if (messageItems != null && !messageItems.isEmpty()) {
                        boolean ret = listenerCallback.onPushSyncContactMsg(lastContactSyncMember,
                                messageItems.get(0), true);
                        retVal = retVal || ret;
                    }
                }


                // Each sender's contact operation is pushed once, and any true result keeps retVal
                // true.
                for (Map.Entry<String, NotifyContactOperate> operate : contactMap.entrySet()) {
                    NotifyContactOperate notifyContactOperate = operate
                            .getValue();
                    boolean flag = listenerCallback.onContactNotify(
                            notifyContactOperate.getOptype(), notifyContactOperate.getPeerId(),
                            notifyContactOperate.getPeerName(), notifyContactOperate.getMessage(),
                            from, isNcMsg);
                    retVal = retVal || flag;
                }
            }
            // Example: when every bizId seen equals Biz_PAMSG_P2P and onPushMessages returns true,
            // the acknowledgement is sent with the server lastTime. A single entry with any other
            // bizId suppresses it, even when delivery succeeded.
            if (retVal && !containsOtherBizMsg) {
                ackOfflineMsg(wxContext, serverLasttime, mode, appId, "ackGet");
            }
            return retVal;
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        return false;
    }

    /**
     * 清理离线消息
     */
    private static void ackOfflineMsg(WXContextDefault wxContext, long serverLasttime, int mode, int appId, String domain) {

        WxLog.i(TAG, "ackOfflineMsg lastTime:" + serverLasttime);
        String jsonString = "";
        {
            JSONObject reqData = new JSONObject();
            try {
                reqData.put("lastMsgTime", String.valueOf(serverLasttime));
                reqData.put("count", "0");
                reqData.put("bizIds", String.valueOf(appId));
                reqData.put("domain", "tb,cn,en");
                // If building the JSON fails, jsonString stays empty and the request is still
                // packed and sent with that empty body.
                jsonString = reqData.toString();
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
        ImReqOfflinemsg imReqOfflinemsg = new ImReqOfflinemsg();
        imReqOfflinemsg.setReqData(jsonString);
        imReqOfflinemsg.setOperation(domain);

        try {
            byte[] packData = imReqOfflinemsg.packData();
            InetIO inetIO = InetIO.getInstance();
            inetIO.asyncCall(wxContext.getAccount(), 16777245, packData, 10, mode, appId,
                    1, null);
        } catch (Exception e) {
            if (e instanceof WXRuntimeException) {
                WxLog.e(TAG, e.getMessage() + "\n" + Log.getStackTraceString(new Throwable()));
            }
        }
        WxLog.i(TAG, "reqOfflineMsg");
    }

    /**
     * 将同步联系人操作中的最后一条request返回，其余全部删除
     * 找出messageItem中需要返回的最后一条，并且透传到上层
     */
    private static String removeContactSyncMsgs(Map<String, List<MessageItem>> msgsMap) {
        WxLog.d(TAG, "removeContactSyncMsgs() called with: " + "msgsMap = [" + msgsMap + "]");
        if (msgsMap == null || msgsMap.isEmpty()) {
            return null;
        }
        // Iterating a copy of each list lets the second pass remove items from the original lists
        // without modifying a list while it is being iterated.
        Map<String, List<MessageItem>> contactSyncMsgs = new HashMap<>();
        Iterator<Map.Entry<String, List<MessageItem>>> iterator = msgsMap.entrySet().iterator();
        long max = 0;
        MessageItem lastMessage = null;
        String lastMsgKey = null;
        while (iterator.hasNext()) {
            Map.Entry<String, List<MessageItem>> entry = iterator.next();
            List<MessageItem> value = entry.getValue();
            List<MessageItem> syncMsgInOne = new ArrayList<>();
            for (MessageItem messageItem : value) {
                syncMsgInOne.add(messageItem);
                long temp = messageItem.getTime();
                if (max < temp) {
                    max = temp;
                    lastMsgKey = entry.getKey();
                    lastMessage = messageItem;
                }
            }
            if (!syncMsgInOne.isEmpty()) {
                contactSyncMsgs.put(entry.getKey(), syncMsgInOne);
            }
        }
        // When every list was empty there is nothing to trim, and the key, still null, is
        // returned.
        if (contactSyncMsgs.isEmpty()) {
            return lastMsgKey;
        }
        Iterator<Map.Entry<String, List<MessageItem>>> cIterator = contactSyncMsgs.entrySet().iterator();

        while (cIterator.hasNext()) {
            Map.Entry<String, List<MessageItem>> next = cIterator.next();
            List<MessageItem> itemList = next.getValue();
            String key = next.getKey();
            for (MessageItem messageItem : itemList) {
                List<MessageItem> messageItems = msgsMap.get(key);
                // Items are compared with MessageItem.equals, and remove deletes the first equal
                // element from the sender's original list.
                if (!messageItem.equals(lastMessage)) {
                    messageItems.remove(messageItem);
                    WxLog.d(TAG, "sample.dev remove " + messageItem.getContent() + " " + messageItem.getAuthorId());
                }
                // Once a sender's list is empty, the key is removed from the original map and the
                // loop stops for that sender.
                if (messageItems.isEmpty()) {
                    msgsMap.remove(key);
                    break;
                }
            }
        }
        WxLog.d(TAG, " lastMessage" + lastMessage.getContent() + " " + lastMessage.getAuthorId());
        WxLog.d(TAG, " removeContactSyncMsgs over");
        return lastMsgKey;
    }

    /**
     * Assigned from outside; while it is null, type 6 entries change nothing except the P2P-only
     * flag.
     */
    public static IXTribeInetPush ixTribeInetPush;
    /**
     * Assigned from outside; while it is null, type 32 entries are dropped.
     */
    public static IXDeviceMsgBProcesser ixDeviceMsgBProcesser;
}
