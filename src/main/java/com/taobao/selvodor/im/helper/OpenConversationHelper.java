/*
 * Opens the IM chat screen for a given user and app key, and records whether the reply bar should
 * be enabled in the shared public flag isCanInput. Every overload funnels into the seven-argument
 * openConversation, filling in the default app key and canInput = true where they are not given.
 * The singleton is built when the class loads, and its constructor registers it with EventBus.
 * After that, push notification clicks arriving through onEvent can also set isCanInput, so the
 * flag holds whichever write came last.
 */
package com.taobao.selvodor.im.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.ui.WxChattingActvity;
import com.taobao.selvodor.im.IMAppProperties;
import com.taobao.selvodor.im.push.PushManager;
import com.taobao.selvodor.push.PushNotificationActionEvent;
import com.taobao.selvodor.utils.Utils;

import de.greenrobot.event.EventBus;

public class OpenConversationHelper {
    /**
     * Eagerly created singleton; creating it runs the constructor, which registers this instance
     * with EventBus before getInstance is ever called.
     */
    private static OpenConversationHelper sInstance = new OpenConversationHelper();
    public static final String KEY_ITEM_ID = "jk_key_item_id";
    public static final String KEY_SHOP_ID = "jk_key_shop_id";
    public static final String KEY_ITEM_NAME = "jk_key_item_name";
    public static final String KEY_ITEM_PIC = "jk_key_item_pic";
    public static final String KEY_ITEM_PRICE = "jk_key_item_price";
    public static final String KEY_SERVICE_INFO = "jk_key_have_service";
    public static final String KEY_HAVE_RECORD = "jk_key_have_record";
    public static final String KEY_HAVE_REPLYBAR = "jk_key_have_replybar";
    /**
     * Shared mutable flag read by other code; overwritten on each successful openConversation and
     * set to true by a matching push click in onEvent.
     */
    public boolean isCanInput = false;
    /**
     * These three keys are written into the chat Intent by openConversation alongside the caller's
     * extras.
     */
    public static final String KEY_TITLE_RIGHT_STR = "key_title_right_str";
    public static final String KEY_TARGET_ACTIVITY = "key_traget_activity";
    public static final String KEY_BUNDLE_EXTRAS = "key_bundle_extras";

    private OpenConversationHelper() {
        // Receives push notification click events
        EventBus.getDefault().register(this);
    }

    public static OpenConversationHelper getInstance() {
        return sInstance;
    }

    /**
     * Taken from the default IM kit, so it reflects whatever account ImLoginHelper currently
     * holds.
     */
    public static Fragment getConversationListFragment() {
        return ImLoginHelper.getInstance().getIMKit().getConversationFragment();
    }

    public void openConversation(Context context, String userId, boolean canInput, String titleRightStr, String activity, Bundle bundle) {
        openConversation(context, userId, getTargetAppKeyDefault(), canInput, titleRightStr, activity, bundle);
    }

    public void openConversation(Context context, String userId) {
        openConversation(context, userId, getTargetAppKeyDefault(), true, null, null, null);
    }

    public void openConversation(Context context, String userId, String targetAppKey) {
        openConversation(context, userId, targetAppKey, true, null, null, null);
    }

    public void openConversation(Context context, String userId, String targetAppKey, Bundle bundle) {
        openConversation(context, userId, targetAppKey, true, null, null, bundle);

    }

    public void openConversation(Context context, String userId, Bundle bundle) {
        openConversation(context, userId, getTargetAppKeyDefault(), true, null, null, bundle);
    }

    /**
     * Same as the three-argument overload but with a fixed app key instead of the default one.
     */
    public void openWwConversation(Context context, String userId) {
        openConversation(context, userId, "cnhhupan");
    }


    public void openConversation(Context context, String userId, String targetAppKey, boolean isCanInput, String titleRightStr, String activity, Bundle bundle) {
        // Utils.getTopActivity must not return null here, because equals is called on its result.
        String topActivity = Utils.getTopActivity(context);
        // If the chat activity is already in front, nothing is opened and isCanInput keeps its
        // previous value.
        if (topActivity.equals(WxChattingActvity.class.getName())) {
            return;
        }
            // Everything below runs only when ImLoginHelper confirms the account for this user and
            // app key; otherwise the call does nothing.
            if (ImLoginHelper.getInstance().checkAccountSameForOpenConversation(context, userId, targetAppKey)) {
                // The pending push notification for this conversation is cleared before the chat
                // opens.
                PushManager.getInstance().cancelNotification(userId, targetAppKey);
                Intent intent = ImLoginHelper.getInstance().getIMKit(targetAppKey).getChattingActivityIntent(userId, targetAppKey);
                isCanInput = isCanInput ? true :false;
                this.isCanInput = isCanInput;
                // A KEY_HAVE_REPLYBAR entry in the bundle overrides the argument: canInput true
                // with a bundle holding false leaves the flag false.
                if (bundle != null && bundle.containsKey(KEY_HAVE_REPLYBAR)) {
                    isCanInput = bundle.getBoolean(KEY_HAVE_REPLYBAR);
                    this.isCanInput = isCanInput;
                }
                intent.putExtra(KEY_TITLE_RIGHT_STR, titleRightStr);
                intent.putExtra(KEY_TARGET_ACTIVITY, activity);
                // The bundle is stored both nested under KEY_BUNDLE_EXTRAS and, below, copied into
                // the Intent's top-level extras.
                intent.putExtra(KEY_BUNDLE_EXTRAS, bundle);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
            }
    }


    /**
     * Never returns null: an unset or empty configured key becomes "".
     */
    private String getTargetAppKeyDefault() {
        if (!TextUtils.isEmpty(IMAppProperties.targetAppKeyDefault)) {
            return IMAppProperties.targetAppKeyDefault;
        }
        return "";
    }

    /**
     * Called by greenrobot EventBus through its onEvent naming convention for posted
     * PushNotificationActionEvent objects. It only sets the flag to true, when the action is the
     * notification click and intentStr names the chat activity class; it never clears it.
     */
    public void onEvent(PushNotificationActionEvent event) {
        if ("action.selvodor.push.notification.click".equals(event.action)) {
            boolean isPushed = WxChattingActvity.class.getName().equals(event.intentStr);
            if (isPushed) {
                getInstance().isCanInput = true;
            }
        }
    }
}
