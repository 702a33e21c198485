/*
 * Recognises the app's fixed service accounts by IM user id, and uses them to filter conversation
 * lists and pick titles. Most checks are equals calls on a constant, so a null nick simply gives
 * false. isAlixk also accepts a second id in the daily environment. handleConvcerstionList trims
 * the passed list in place, keeping only conversations whose type is in filterWhiteList, or P2P
 * and SHOP when it is null, and always dropping the medication-consultation one. getTitleByNick
 * maps four of the accounts to string resources.
 */
package com.taobao.selvodor.im.helper;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.im.R;
import com.taobao.diandian.util.TaoLog;

import java.util.ArrayList;
import java.util.List;

public class SelvodorWxAccountHelper {
    public static final String ACCOUNT_ALIXK = "xiaokangjun";
    public static final String ACCOUNT_ACTIVITY = "[d]040212mmm125702";
    public static final String ACCOUNT_ORDER = "order_account_demo";
    public static final String ACCOUNT_CARE_REMINDER = "[d]040622pzc2004";
    public static final String ACCOUNT_SYSTEM = "859600";
    /**
     * When set, this list replaces the default P2P and SHOP types as the conversation types that
     * handleConvcerstionList keeps.
     */
    public static List<YWConversationType> filterWhiteList;
    public static final String ACCOUNT_MEDICATIONCONSULTATION = "执业药师咨询";

    public static final String ACCOUNT_SELVODOR_B2B_ORDER = "935754";

    public static final String ACCOUNT_SELVODOR_MANAGER_CONSULT_REMIND = "883317";
    public static final String ACCOUNT_SELVODOR_MANAGER_CONSULT_INCOME_REMIND = "883316";
    public static final String ACCOUNT_SELVODOR_MANAGER_BLOOD_SUGAR_ABNORMAL = "883248";
    public static final String ACCOUNT_SELVODOR_MANAGER_PHONE_CONSULT_REMIND = "931897";

    public static final String ACCOUNT_ALIXK_DAILY = "daily_account_demo";
    public static final String ACCOUNT_RELATION_APPLY = "859601";

    /**
     * In the DAILY environment both ACCOUNT_ALIXK_DAILY and ACCOUNT_ALIXK match; in any other
     * environment only ACCOUNT_ALIXK does.
     */
    public static boolean isAlixk(String nick) {
        if (GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.DAILY) {
            return ACCOUNT_ALIXK_DAILY.equals(nick) || ACCOUNT_ALIXK.equals(nick);
        } else {
            return ACCOUNT_ALIXK.equals(nick);
        }
    }

    public static boolean isActivity(String nick) {
        return ACCOUNT_ACTIVITY.equals(nick);
    }

    public static boolean isOrder(String nick) {
        return ACCOUNT_ORDER.equals(nick);
    }

    /**
     * Casts without checking, so a non-P2P conversation throws ClassCastException, whereas
     * isMCConversation returns false in that case.
     */
    public static boolean isOrder(YWConversation conversation) {
        YWConversationBody body = conversation.getConversationBody();
        YWP2PConversationBody p2pBody = (YWP2PConversationBody) body;
        IYWContact contact = p2pBody.getContact();
        return ACCOUNT_ORDER.equals(contact.getUserId());
    }

    public static boolean isFamilyDoctor(String appkey) {
        return "<FAMILY_DOCTOR_APP_KEY>".equals(appkey);
    }

    /**
     * Matches when the id contains the consultation name anywhere, not only when it is equal; a
     * null userId throws NullPointerException. Every call also writes a debug log line.
     */
    public static boolean isMedicationConsultation(String userId) {
        TaoLog.Logd("SelvodorWxAccountHelper", "isMedicationConsultation:" + userId + " contains 执业药师咨询");
        return userId.contains(ACCOUNT_MEDICATIONCONSULTATION);
    }

    /**
     * Non-P2P bodies, such as groups, return false instead of being cast.
     */
    public static boolean isMCConversation(YWConversation conversation) {
        YWConversationBody body = conversation.getConversationBody();
        if (body instanceof YWP2PConversationBody) {
            YWP2PConversationBody p2pBody = (YWP2PConversationBody) body;
            IYWContact contact = p2pBody.getContact();
            return ACCOUNT_MEDICATIONCONSULTATION.equals(contact.getUserId());
        }
        return false;

    }

    /**
     * Like isOrder(YWConversation), this assumes a P2P body and throws ClassCastException for any
     * other type.
     */
    public static boolean isCareReminderConversation(YWConversation conversation) {
        YWConversationBody body = conversation.getConversationBody();
        YWP2PConversationBody p2pBody = (YWP2PConversationBody) body;
        IYWContact contact = p2pBody.getContact();
        return ACCOUNT_CARE_REMINDER.equals(contact.getUserId());

    }

    public static boolean isCareReminderConversation(String userId) {
        return ACCOUNT_CARE_REMINDER.equals(userId);
    }

    public static boolean isSystemConversation(String nick) {
        return ACCOUNT_SYSTEM.equals(nick);
    }

    public static boolean isRelationApplyConversation(String nick) {
        return ACCOUNT_RELATION_APPLY.equals(nick);
    }

    /**
     * These are the same six accounts as getSelvodorAcconts; keep both in step when an account is
     * added.
     */
    public static boolean isSelvodorAConversation(String nick) {
        // Through isAlixk, this also accepts ACCOUNT_ALIXK_DAILY in the DAILY environment.
        return isAlixk(nick) || isOrder(nick) || isCareReminderConversation(nick) || isActivity(nick)
                || isSystemConversation(nick) || isRelationApplyConversation(nick);
    }

    /**
     * A new array is built on every call, so a caller can change it without affecting other
     * callers.
     */
    public static String[] getSelvodorAcconts() {
        return new String[]{ACCOUNT_ALIXK, ACCOUNT_ACTIVITY, ACCOUNT_ORDER, ACCOUNT_CARE_REMINDER,
                ACCOUNT_SYSTEM, ACCOUNT_RELATION_APPLY};
    }

    public static List<YWConversation> handleConvcerstionList(List<YWConversation> list) {
        // mlist collects the conversations to remove from list, not the ones to keep.
        List<YWConversation> mlist = new ArrayList<>();
        for (YWConversation conversation : list) {
            if (SelvodorWxAccountHelper.filterWhiteList != null) {
                // Example: with a whitelist of [P2P], a P2P chat with a doctor is skipped and so
                // kept, a P2P medication-consultation chat is removed, and a TRIBE conversation is
                // removed.
                if (SelvodorWxAccountHelper.filterWhiteList.contains(conversation.getConversationType()) && (!isMCConversation(conversation))) {
                    continue;
                } else {
                    mlist.add(conversation);
                }
            } else {
                // With no whitelist, P2P and SHOP conversations are kept unless they are the
                // medication-consultation one, and every other type is removed.
                if (conversation.getConversationType() == YWConversationType.P2P
                        || conversation.getConversationType() == YWConversationType.SHOP) {

                    if (isMCConversation(conversation)) {
                        mlist.add(conversation);
                    }

                } else {
                    mlist.add(conversation);
                }
            }
        }
        // Removal happens in a second loop because removing from list while iterating it would
        // throw ConcurrentModificationException. The caller's list is changed in place and
        // returned, so an unmodifiable list throws UnsupportedOperationException.
        for (YWConversation conversation : mlist) {
            list.remove(conversation);
        }
        return list;
    }

    /**
     * 通过主帐号Nick获取对应的会话标题
     */
    public static String getTitleByNick(String nick) {
        // The first matching check wins; the system, relation-apply and any other nick keep this
        // default title.
        String title = "消息";//默认标题
        if (isAlixk(nick)) {
            title = GlobalConfig.getApplication().getString(R.string.msg_title_alixk);
        } else if (isActivity(nick)) {
            title = GlobalConfig.getApplication().getString(R.string.msg_title_activity);
        } else if (isOrder(nick)) {
            title = GlobalConfig.getApplication().getString(R.string.msg_title_order);
        } else if (isCareReminderConversation(nick)) {
            title = GlobalConfig.getApplication().getString(R.string.msg_title_careremind);
        }
        return title;
    }

    public static boolean isSelvodorManagerConsultIncomeRemind(String nick) {
        return ACCOUNT_SELVODOR_MANAGER_CONSULT_INCOME_REMIND.equals(nick);
    }

    /**
     * A fresh two-element list is built on every call; only ACCOUNT_ALIXK and ACCOUNT_ACTIVITY
     * match, and the daily id does not.
     */
    public static boolean isSwitchedAgooAcount(String nick) {
        List<String> list = new ArrayList<>();
        list.add(SelvodorWxAccountHelper.ACCOUNT_ALIXK);
        list.add(SelvodorWxAccountHelper.ACCOUNT_ACTIVITY);
        return list.contains(nick);
    }
}
