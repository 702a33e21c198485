/*
 * A process-wide registry that decides whether an IM message may raise a notification, and how. An
 * optional IPushFilter set by callers is asked about each message; without one, nothing is
 * filtered. Whitelisted accounts are registered together with a notification-id getter and an
 * intent getter, stored under the same userId in two parallel maps. The two lookup methods expect
 * that userId to have been registered first, since they use the map entry directly.
 */
package com.taobao.selvodor.im.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 统一管理通知过滤的类
 */
public class PushFilterManager {

    private static PushFilterManager sInstance;
    private HashSet<String> mWhiteListAccounts = new HashSet<>();
    private HashMap<String, NotificationIdGetter> mNotificationIdGetterMap = new HashMap<>();
    private HashMap<String, ActivityIntentGetter> mActivityIntentGetterMap = new HashMap<>();
    /**
     * Used when an account is registered without its own id getter. Hashing the message id gives
     * each message a separate notification id.
     */
    private NotificationIdGetter defaultNotificationIdGetter = new NotificationIdGetter() {
        @Override
        public int getNotificationId(IYWContact contact, YWMessage message) {
            return String.valueOf(message.getMsgId()).hashCode();
        }
    };
    private IPushFilter mPushFilter;

    public interface IPushFilter {
        /**
         * 是否需要过滤该消息
         *
         * @param uid  会话的对象uid
         * @param text 消息
         * @return 若为ture，则该条消息不显示通知，反之显示
         */
        boolean needFilter(String uid, String text);
    }

    /**
     * Created lazily on first use. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static PushFilterManager getInstance() {
        if (sInstance == null) {
            synchronized (PushFilterManager.class) {
                if (sInstance == null) {
                    sInstance = new PushFilterManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 是否需要过滤该消息
     *
     * @param uid  会话的对象uid
     * @param text 消息
     * @return 若为ture，则该条消息不显示通知，反之显示
     */
    public boolean needFilter(String uid, String text) {
        // No filter set means every message passes, so false is returned.
        if (mPushFilter != null) {
            return mPushFilter.needFilter(uid, text);
        }
        return false;
    }

    /**
     * 是否是非过滤的account
     *
     * @param userId
     * @return
     */
    public boolean isWhiteListAccount(String userId) {
        return mWhiteListAccounts.contains(userId);
    }

    /**
     * 设置push过滤器
     *
     * @param pushFilter
     */
    public void setPushFilter(IPushFilter pushFilter) {
        mPushFilter = pushFilter;
    }

    /**
     * 获取通知id
     *
     * @param userId
     * @return
     */
    public int getNotificationId(String userId, IYWContact contact, YWMessage message) {
        // Expects userId to have been registered through addWhiteListAccount, because the getter
        // is used without a null check.
        NotificationIdGetter idGetter = mNotificationIdGetterMap.get(userId);
        return idGetter.getNotificationId(contact, message);
    }

    /**
     * 获取通知点击后打开的activityintent
     *
     * @param userId
     * @return
     */
    public Intent getActivityIntent(String userId, Context context, IYWContact contact, YWMessage message) {
        return mActivityIntentGetterMap.get(userId).getActivityIntent(context, contact, message);
    }

    /**
     * 加入白名单
     *
     * @param userId                  对应的userId
     * @param notificationIdGetter    获取notificationId
     * @param activityIntentGetterMap 获取通知点击后打开的activityintent
     */
    public void addWhiteListAccount(String userId, NotificationIdGetter notificationIdGetter, ActivityIntentGetter activityIntentGetterMap) {
        // Registering the same userId again leaves the set unchanged but replaces both getters in
        // the maps.
        mWhiteListAccounts.add(userId);
        mNotificationIdGetterMap.put(userId, notificationIdGetter);
        mActivityIntentGetterMap.put(userId, activityIntentGetterMap);
    }

    /**
     * 加入白名单
     *
     * @param userId                  对应的userId
     * @param activityIntentGetterMap 获取通知点击后打开的activityintent
     */
    public void addWhiteListAccount(String userId, ActivityIntentGetter activityIntentGetterMap) {
        // Uses the per-message default id getter, so each message from this account shows as its
        // own notification.
        addWhiteListAccount(userId, defaultNotificationIdGetter, activityIntentGetterMap);
    }

    public interface NotificationIdGetter {
        int getNotificationId(IYWContact contact, YWMessage message);
    }

    public interface ActivityIntentGetter {
        Intent getActivityIntent(Context context, IYWContact contact, YWMessage message);
    }
}
