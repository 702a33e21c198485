/*
 * Keeps a message's bubble display type (DEFAULT or WITHOUT_BUBBLE) in step with two carriers of
 * it: a showType=0/1 query parameter in image URLs and a showType field in the JSON extData.
 * Outgoing messages get showType=1 in extData only when bubble-less. Incoming and cloud-synced
 * messages read extData or the URL to set the type, and reworkURLBasedOnShowType rewrites URLs to
 * carry at most one showType parameter. All methods are static and change the passed messages in
 * place.
 */
package com.alibaba.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.YWEnum.MessageShowType;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler.ISendImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *专门负责对消息气泡显示类型协议的处理
 */
public class MessageShowTypeProtocolProcesser {
    private static final String TAG = "MesseageShowTypeProtocolProcesser";
	
    /**
     * 当本地消息为不带气泡的消息时,将showType参数放入extData中
     */
    public static void generateExtDataToTagShowTypeForMessage(IMsg message, JSONObject jsonObjectExtData) throws JSONException {
        if (message.getShowType() == MessageShowType.WITHOUT_BUBBLE) {
            jsonObjectExtData.put("showType", 1);
        }
    }

    /**
     * 根据URL或消息的showType标识重新标定消息showType
     */
    public static void reworkMessageToSetShowTypeByURL(IMsg msg) {
        if (isWithOutBubbleShowTypeJudgeByURLAndShowType(msg.getContent(), msg)) {
            //重新标定showType
            msg.setShowType(MessageShowType.WITHOUT_BUBBLE);
        }
    }

    /**
     * 根据原消息的showType,重新对URL后面添加或者去除showType参数
     */
    public static void reworkMessageShowType(ISendImageMsg originIMsg, ISendImageMsg distIMsg) {
        // The rewrite happens only when the destination content has no showType text at all; in
        // every case the origin then takes the destination's content, so both end up with the same
        // URL.
        if (originIMsg.getShowType() == MessageShowType.WITHOUT_BUBBLE && !distIMsg.getContent().contains("showType")) {
            distIMsg.setContent(reworkURLBasedOnShowType(distIMsg, MessageShowType.WITHOUT_BUBBLE));
            distIMsg.setShowType(MessageShowType.WITHOUT_BUBBLE);
        } else if (originIMsg.getShowType() == MessageShowType.DEFAULT && !distIMsg.getContent().contains("showType")) {
            distIMsg.setContent(reworkURLBasedOnShowType(distIMsg, MessageShowType.DEFAULT));
            distIMsg.setShowType(MessageShowType.DEFAULT);
        }
        originIMsg.setContent(distIMsg.getContent());
    }

    /**
     * 根据不同showType重新设置图片URL中的showType参数, 网络链接中最多只能携带一个
     * showType标识.
     */
    public static String reworkURLBasedOnShowType(ISendImageMsg imageMessage, MessageShowType showType) {
        // Empty or non-network content, and any showType other than the two handled, comes back
        // unchanged.
        if (!TextUtils.isEmpty(imageMessage.getContent()) && URLUtil.isNetworkUrl(imageMessage.getContent())) {
            if (showType == MessageShowType.WITHOUT_BUBBLE) {
                // Clearing first guarantees a single showType=1 even if the URL already carried
                // showType=0 or 1.
                String content = WXUtil.appendParam(clearShowTypeParam(imageMessage), "showType=1").toString();
                return content;

            } else if (showType == MessageShowType.DEFAULT) {
                String tmpURL =clearShowTypeParam(imageMessage);
                return tmpURL;
            }
        }
        return imageMessage.getContent();
    }

    /*
     * 去除URL字符串中所有的showType参数
     * */
    private static String clearShowTypeParam(ISendImageMsg imageMessage) {
        // After WXUtil.clearUrl, the '&'-prefixed forms go before the bare ones so no stray '&' is
        // left: "...?x=1&showType=1" becomes "...?x=1", while "...?showType=1" becomes "...?" and
        // the trailing '?' is passed to WXUtil.removeLastQuestionMark.
        String cleanUrl = WXUtil.clearUrl(imageMessage.getContent()).replaceAll("&showType=0", "").replaceAll("&showType=1", "").replaceAll("&showType=1", "")
                .replaceAll("&showType=0", "").replaceAll("showType=0", "").replaceAll("showType=1", "").replaceAll("showType=1", "").replaceAll("showType=0", "");
        String newUrl = WXUtil.removeLastQuestionMark(cleanUrl);
        return newUrl;
    }

    /**
     * 读取云端消息时,为消息处理showType逻辑
     */
    public static void useExtDataToProcessShowTypeOfCloudSyncMessage(MessageItem msgItem, JSONObject contentObj) throws JSONException {
        try {
            if (!contentObj.has("extData")) {
                return;
            }
            JSONObject extDataObj;
            // extData may be a nested object or a JSON string; if neither parses, the message is
            // left untouched.
            try{
                extDataObj = contentObj.getJSONObject("extData");
            }catch (JSONException e1){
                //extData可能以字符串形式存放
                try {
                    extDataObj = new JSONObject(contentObj.getString("extData"));
                } catch (Exception e2) {
                    return;
                }
            }
            if (extDataObj.has("showType")) {
                // getInt fails on a non-numeric value and the outer catch logs it; numbers other
                // than 0 or 1 change nothing.
                int showType = extDataObj.getInt("showType");
                if (msgItem != null) {
                    if (showType == 0) {
                        msgItem.setShowType(MessageShowType.DEFAULT);
                        // The URL rewrite is skipped for null content, but the showType is still
                        // set.
                        if (msgItem.getContent() != null) {
                            msgItem.setContent(reworkURLBasedOnShowType(msgItem, MessageShowType.DEFAULT));
                        }
                    } else if (showType == 1) {
                        msgItem.setShowType(MessageShowType.WITHOUT_BUBBLE);
                        if (msgItem.getContent() != null) {
                            msgItem.setContent(reworkURLBasedOnShowType(msgItem, MessageShowType.WITHOUT_BUBBLE));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the steps above is logged here instead of reaching the caller.
            WxLog.e("WxException", e.getMessage(), e);
        }
    }

    /**
     * 判断如果ext字段存在showType,直接转为消息showType事件标志，成为旧消息重排时的判断标志
     */
    public static boolean isReworkedShowTypeMessageByExtData(MessageItem oneMessage, boolean shouldFilterMessage, JSONObject extDataObj) {
        if (extDataObj.has("showType")) {
            // optInt yields 0 for a non-numeric value, so that case is treated as DEFAULT; any
            // showType key, even with another number, makes the method return true, otherwise the
            // caller's flag is returned as is.
            int extData_showType = extDataObj.optInt("showType");
            if (extData_showType == 0) {
                oneMessage.setShowType(MessageShowType.DEFAULT);
            } else if (extData_showType == 1) {
                oneMessage.setShowType(MessageShowType.WITHOUT_BUBBLE);
            }
            shouldFilterMessage = true;
        }
        return shouldFilterMessage;
    }

    /**
     * 通过服务器提供的URL参数，重新设置ShowType参数
     */
    public static void reworkShowTypeOfMessageItem(MessageItem messageItem) {
        generateShowType(messageItem);
    }

    /**
     * 通过URL中的showType参数判断消息的气泡显示类型
     *
     * @param messageItem
     */
    public static void generateShowType(MessageItem messageItem) {
        // Checked in order: showType=1 wins over showType=0 if both appear, and content with no
        // showType marks DEFAULT. Content containing showType with another value, and null or
        // empty content, keep their current type.
        if (messageItem != null && !TextUtils.isEmpty(messageItem.getContent()) && messageItem.getContent().contains("showType=1")) {
            messageItem.setShowType(MessageShowType.WITHOUT_BUBBLE);
        } else if (messageItem != null && !TextUtils.isEmpty(messageItem.getContent()) && (messageItem.getContent().contains("showType=0") || !messageItem.getContent().contains("showType"))) {
            messageItem.setShowType(MessageShowType.DEFAULT);
        }
    }


    /**
     * 判断消息是否为表情相关类消息
     */
    public static boolean isExpressionBubbleRelatedType(IMsg message) {
        return message.getSubType() == 1 || message.getSubType() == 6 || message.getSubType() == 7 || message.getSubType() == 4;
    }

    /**
     * 判断消息是否为无气泡显示类型，根据图片的URL或者消息内部的showType标识对应的成员变量确认
     */
    public static boolean isWithOutBubbleShowTypeJudgeByURLAndShowType(String content, IMsg message) {
        // Content must start with "http" for the URL test; otherwise the message's own flag
        // decides, and a null message gives false.
        if (content != null && content.startsWith("http") && content.contains("showType=1")) {
            return true;
        }
        return message != null && message.getShowType() == MessageShowType.WITHOUT_BUBBLE;
    }


    /**
     * 发送消息时,根据showType设置，在extData字段中加上对应的showType参数
     */
    public static void putShowTypeIntoJSONObj(IMsg msg, JSONObject object) throws JSONException {
        // Nothing is written for DEFAULT, so a missing showType key stands for the default bubble
        // type.
        if (msg.getShowType() == MessageShowType.WITHOUT_BUBBLE) {
            object.put("showType", 1);
        }
    }

    /**
     * 接收别人发过来消息时,根据extData中showType参数来为MessageItem设置showType
     */
    public static void setShowTypeFromJSONObj(MessageItem item, JSONObject object) throws JSONException {
        // getInt throws JSONException to the caller when the key is missing or not numeric; a
        // value of 0 leaves the item's current type as it is.
        int showType = object.getInt("showType");
        if (showType == 1) {
            item.setShowType(MessageShowType.WITHOUT_BUBBLE);
        }
    }


}
