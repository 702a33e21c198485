/*
 * Turns the raw MsgItem payloads of one incoming message into MessageItem objects.
 * getMessageFromMsgItemList walks the list and picks a MessageItem subclass by subtype. It copies
 * the shared header fields and the payload into that item. It then runs unpackClientData on the
 * client extension JSON, and for subtype 0 only, unpackServerData on the server extension JSON,
 * which fills the security value and the tips through parseSecurityTips. A per-subtype switch
 * reshapes or unpacks the content, and security tips from other senders become extra items placed
 * after their source, while isEmptyContent decides which blank payloads are dropped.
 */
package com.alibaba.mobileim.channel.service;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsg;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsgPacker;
import com.alibaba.mobileim.channel.message.dynamic.IDynamicPackerMsg;
import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.channel.message.profilecard.ProfileCardMessagePacker;
import com.alibaba.mobileim.channel.message.profilecard.ProfileMessageItem;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.alibaba.mobileim.channel.message.template.ITemplatePackerMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.util.ShortVideoProtocalProcesser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgConverter {
   
	 private static final String TAG = "";
    /**
     * Never returns null: the list is empty when msgList is null or no item qualifies. time is in
     * seconds, so with no message the send time is time*1000 (time 1700 gives 1700000 ms). A
     * non-null message supplies its own send time and recipient id instead; otherwise toId stays
     * empty. Item ids start at id and rise by one for each built item and each tip item, so id 100
     * with two items and one tip gives 100, 101 and 102, while realMsgId stays id on the regular
     * items.
     */
    public static List<MessageItem> getMessageFromMsgItemList(WXContextDefault wxContext,long id, long time,String authorId,
            String authorName,List<MsgItem> msgList, boolean unpackTemplate, ImNtfImmessage message) {
    	long timeInMilliSeconds = (time * 1000);
    	String toId = "";
    	if(message !=null){
    	    toId = message.getMsgToId();
    	    timeInMilliSeconds = message.getSendTimeMillis();
    	}
        List<MessageItem> messages = new ArrayList<MessageItem>();
        
        if (msgList != null) {
            // hasUser is true once any non-null item has a nonzero subtype, and only then are
            // blank payloads dropped below; a list of only subtype-0 items keeps even
            // whitespace-only text.
            boolean hasUser = false;
            for(MsgItem msgItem : msgList){
                if(msgItem != null && msgItem.getSubType() != 0){
                    hasUser = true;
                    break;
                }
            }
            
            long content_id = id;
            for (MsgItem item : msgList) {
                // Only items with payload bytes and the lowest receiver flag bit set are
                // converted: flag 3 passes, flag 2 is skipped, and skipped items use no id.
                if (item != null && item.getData() != null && (item.getReceiverFlag() & 0x1) == 0x1) {
                    MessageItem messageItem;
                    // This String constructor decodes the bytes with the platform default charset.
                    String contentString = new String(item.getData());
                    // For example, when a subtype-1 item is in the list, a subtype-0 payload made
                    // only of spaces and newlines is dropped.
                    if(hasUser && isEmptyContent(contentString)){
                        WxLog.d(TAG, "content trim");
                        continue;
                    }
                    
                    // The class built here has to match the casts in the switch below for subtypes
                    // 65, 52, 55 and 112.
                    if (item.getSubType() == 65) {
                        messageItem = new TemplateMsg(content_id++);
                    } else if (item.getSubType() == 52) {
                        messageItem = new ProfileMessageItem(content_id++);
                    } else if (item.getSubType() == 55) {
                        messageItem = new ShareMsg(content_id++);
                    }
                    else if(item.getSubType() == 112){
                        // Case 112 reads the same switch again and casts only when it is on,
                        // because a plain MessageItem is built when it is off.
                        if(ConfigUtils.enableDynamicCardMessage(wxContext.getId()))//动态卡片总开关控制
                            messageItem = new DynamicMsg(content_id++);
                        else 
                            messageItem = new MessageItem(content_id++);
                    }
                    else {
                        messageItem = new MessageItem(content_id++);
                    }
                    messageItem.setRealMsgId(id);
                    messageItem.setTime(time);
                    messageItem.setMsgSendTimeMillis(timeInMilliSeconds);
                    messageItem.setAuthorId(authorId);
                    messageItem.setAuthorName(authorName);
                    messageItem.setMsgToId(toId);
                    messageItem.setMsgSendTimeMillis(timeInMilliSeconds);
                    messageItem.setSubType(item.getSubType());
                    messageItem.setPreviewUrl(item.getUrl());
                    messageItem.setPlayTime(item.getPlayTime());
                    messageItem.setFileSize(item.getFileSize());
                    messageItem.setContent(contentString);
                    // The raw bytes stay in the blob unless a packer below unpacks them
                    // successfully and clears it.
                    messageItem.setBlob(item.getData());
                    // Client extension data is parsed for every subtype and may set from and
                    // rework the item; its boolean result is not used here.
                    unpackClientData(messageItem,item.getCliExtData());
                    // Server extension data, which carries the security value and the tips, is
                    // read only for subtype 0.
                    if(item.getSubType() == 0){
                        unpackServerData(messageItem,item.getSrvExtData());
                    }
                    switch (item.getSubType()) {
                        case 1:
                        {
                            messageItem.setContent(contentString);

                            // 如果不是空消息而且协议已经处理过原图描述，那么此处代码没有处理作用；
                            // 但如果是空消息而且加了原图描述信息,那么此处代码处理含有原图描述信息的空消息
                            OriginalImageRelatedBasicProcesser.reworkImageMessageItem(messageItem,
                                    contentString,false);
                            MessageShowTypeProtocolProcesser.reworkShowTypeOfMessageItem(messageItem);
                            
                        }
                        break;

                        case 4:
                        {
                            OriginalImageRelatedBasicProcesser.reworkImageMessageItem(messageItem,
                                    contentString,false);
                            MessageShowTypeProtocolProcesser.reworkShowTypeOfMessageItem(messageItem);
                        }
                        break;

                        case 8:
                        {
                            WXUtil.convertGeoMsg(contentString, messageItem);
                        }
                        break;

                        case 7: {

                            String md5 = null;
                            String previewUrl = null;
                            // The content must be JSON with string fields md5 and origfile;
                            // origfile is URL-decoded and then passed through WXUtil.checkHttpUrl.
                            try {
                                JSONObject json = new JSONObject(contentString);
                                md5 = json.getString("md5");
                                previewUrl = json.getString("origfile");
                                previewUrl = URLDecoder.decode(previewUrl);
                                previewUrl = WXUtil.checkHttpUrl(previewUrl);

                            } catch (JSONException e) {

                                WxLog.w(TAG,"ww image json",e);
                                WxLog.e("WxException", e.getMessage(), e);
                                // Bad JSON or a missing field skips the item entirely: continue
                                // bypasses both the add and the security-tip step, and the id
                                // already taken for the item stays used.
                                continue;

                            } catch (IllegalArgumentException e) {

                                // URLDecoder.decode throws IllegalArgumentException on a malformed
                                // percent escape, and that skips the item the same way.
                                WxLog.w(TAG,"ww image url",e);
                                WxLog.e("WxException", e.getMessage(), e);
                                continue;

                            }

                            // The decoded URL replaces the JSON content only when both values are
                            // set; otherwise the item is kept with its JSON content.
                            if (md5 != null && previewUrl != null) {
                                messageItem.setContent(previewUrl);
                                OriginalImageRelatedBasicProcesser.reworkImageMessageItem(messageItem,
                                        previewUrl,false);
                                MessageShowTypeProtocolProcesser.reworkShowTypeOfMessageItem(messageItem);
                                messageItem.setMd5(md5);
                            }
                            break;

                        }
                        case 65: {

                            // unpack
                            ITemplatePackerMsg msg = (ITemplatePackerMsg) messageItem;
                            TemplateMsgPacker packer = new TemplateMsgPacker(msg);
                            int ret = packer.unpackData(contentString);
                            // On success the blob is cleared because the unpacked fields replace
                            // it; a nonzero result discards the item.
                            if (ret == 0) {
                                messageItem.setBlob(null);
                            }
                            else{
                                //模板消息解压失败丢弃description
                                messageItem = null;
                            }
                            break;

                        }

                        case 52: {
                            // unpack
                            IProfileCardPackerMessage msg = (IProfileCardPackerMessage) messageItem;
                            ProfileCardMessagePacker packer = new ProfileCardMessagePacker(msg);
                            int ret = packer.unpackData(contentString);
                            // Unlike template and dynamic cards, a profile card that fails to
                            // unpack is kept with its raw blob.
                            if (ret == 0) {
                                messageItem.setBlob(null);
                            }
                            break;

                        }
                        case 55: {
                            // unpack
                            ISharePackerMsg msg = (ISharePackerMsg) messageItem;
                            ShareMsgPacker packer = new ShareMsgPacker(msg);
                            int ret = packer.unpackData(contentString);
                            // Shares follow the same rule: a failed unpack keeps the item and its
                            // blob.
                            if (ret == 0) {
                                messageItem.setBlob(null);
                            }
                            break;

                        }
                        case 112: {
                            // unpack
                            if (ConfigUtils.enableDynamicCardMessage(wxContext.getId())) {//动态卡片总开关控制
                                IDynamicPackerMsg msg = (IDynamicPackerMsg) messageItem;
                                DynamicMsgPacker packer = new DynamicMsgPacker(msg);
                                int ret = packer.unpackData(contentString);
                                if (ret == 0) {
                                    messageItem.setBlob(null);
                                } else {
                                    // A failed unpack drops the item, as it does for templates.
                                    messageItem = null;
                                }
                            }
                            break;

                        }
                        case 6:
                        {
                            String previewUrl = item.getUrl();
                            if (!TextUtils.isEmpty(previewUrl) && previewUrl.startsWith("http")) {
                            }
                        }
                        break;
                        case 3:
                        {
                            // The short-video processor gets the output list as well as the item
                            // and the source MsgItem.
                            ShortVideoProtocalProcesser.unpackP2PShortVideoMessage(messages,messageItem,item);
                            break;
                        }
                        
                    }
                    // Leaves out a null item from a failed template or dynamic card unpack; every
                    // other item is added.
                    if(messageItem !=null )
                    	messages.add(messageItem);

                    //安全消息处理
                    try {
                        // Tip items are made only for subtype-0 items whose author is not the
                        // current account (the wxContext id). Each tip becomes its own subtype -3
                        // item with the same time, author and recipient, added right after its
                        // source.
                        if(!authorId.equals(wxContext.getId()) && item.getSubType()==0 && messageItem.getSecurityTips() != null
                                && messageItem.getSecurityTips().size() > 0){
                            List<String> tips = messageItem.getSecurityTips();
                            for(int i = 0;i<tips.size();i++){
                                MessageItem tipmessageItem = new MessageItem(content_id++);
                                tipmessageItem.setTime(time);
                                tipmessageItem.setAuthorId(authorId);
                                tipmessageItem.setAuthorName(authorName);
                                tipmessageItem.setMsgToId(toId);
                                tipmessageItem.setMsgSendTimeMillis(timeInMilliSeconds);
                                tipmessageItem.setSubType(-3);
                                tipmessageItem.setContent(tips.get(i));
                                messages.add(tipmessageItem);
                            }
                           
                        }
                    } catch (Exception e) {
                        WxLog.e("WxException", e.getMessage(), e);
                    }

                }
            }
            return messages;
        }
        return messages;
    }

    /**
     * Returns false for empty text or invalid JSON, and logs the invalid JSON. For valid JSON it
     * copies from when present and runs the original-picture check. It then feeds that result into
     * the show-type check and returns the show-type result.
     */
    public static boolean unpackClientData(MessageItem msgItem,String clientExtData){
        if(TextUtils.isEmpty(clientExtData)){
            return false;
        }
        try {
            JSONObject json = new JSONObject(clientExtData);
            if(json.has("from"))
                msgItem.setFrom(json.optString("from"));
            boolean isReworkedOriginalPicMsg = OriginalImageRelatedBasicProcesser.isReworkedOriginalPicMessageByExtData(msgItem,false,json);
            boolean isReworkedShowTypeMsg = MessageShowTypeProtocolProcesser.isReworkedShowTypeMessageByExtData(msgItem,isReworkedOriginalPicMsg,json);
            
            return isReworkedShowTypeMsg;
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Empty text leaves the item untouched, and invalid JSON is logged and changes nothing. Valid
     * JSON sets security only when present but always replaces the tips list.
     */
    private static void unpackServerData(MessageItem item ,String serverExtData){
        if(!TextUtils.isEmpty(serverExtData)){
            try {
                JSONObject json = new JSONObject(serverExtData);
                if(json.has("security")){
                    item.setSecurity(json.optInt("security"));
                }
                item.setSecurityTips(parseSecurityTips(json));
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
    }

    /**
     * Never returns null: an absent or non-array tips value gives an empty list. Entries that are
     * not objects, that lack ntf_msg, or that WXUtil.isEmpty rejects are skipped, so
     * [{ntf_msg:"a"}, 5, {x:1}] yields ["a"].
     */
    public static List<String> parseSecurityTips(JSONObject json){
        List<String> tips = new ArrayList<String>();
        if(json.has("tips")){
            JSONArray tipsArray = json.optJSONArray("tips");
            if(tipsArray != null){
                for(int i=0;i<tipsArray.length();i++){
                    JSONObject sub = tipsArray.optJSONObject(i);
                    if(sub != null && sub.has("ntf_msg")){
                        String ntf = sub.optString("ntf_msg");
                        if(!WXUtil.isEmpty(ntf)){
                            tips.add(ntf);
                        }
                    }
                }
            }
        }
        return tips;
    }

    /**
     * Treats null as empty and strips only spaces, newlines, carriage returns and tabs before
     * checking the length. A space plus a tab plus a newline counts as empty, while a non-breaking
     * space does not.
     */
    private static boolean isEmptyContent(String content) {
        if (content == null) {
            return true;
        }
        
        String tmp = content.replace(" ", "").replace("\n", "").replace("\r", "")
                .replace("\t", "");
        return tmp.length()==0;
    }
}
