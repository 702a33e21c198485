/*
 * Connects the IM SDK's contact lookups to the app's nick cache. initProfileCallback installs two
 * callbacks on the kit's contact manager: one for same-app contacts and one for cross-app
 * contacts. On each fetch, a callback calls UerInfoHelper.requestInfo. It wraps any hit in a new
 * UserInfo contact and returns null on a miss. The callbacks keep nothing between fetches; they
 * read only UerInfoHelper's cache, so clearing that cache changes what later fetches return.
 */
package com.taobao.selvodor.im.helper;

import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.taobao.selvodor.im.business.out.ImUserInfoOutData.ImUserInfo;
import com.taobao.diandian.util.TaoLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Installs contact profile callbacks on the IM SDK that supply names and avatars from
 * UerInfoHelper.
 */
public class UserProfileHelper {

    /**
     * Tag for logging the avatar path of each contact a callback returns.
     */
    private static final String TAG = "UserProfileHelper";

    // 用户本地信息
    private static Map<String, UserInfo> mUserInfo = new HashMap<String, UserInfo>();

    /**
     * init runs even with a null kit; no callback is installed then.
     */
    public static void initProfileCallback(YWIMKit imKit) {
        init();
        if (imKit == null) {
            return;
        }
        // Both callbacks are installed on this one manager, taken from the kit's IM core.
        YWContactManager contactManager = imKit.getIMCore().getContactManager();
        contactManager.setContactProfileCallback(new IYWContactProfileCallback() {

            @Override
            public IYWContact onFetchContactInfo(String userid) {
                // Single-app lookups always use ImLoginHelper.APP_KEY. Null is returned while info
                // is unknown; UerInfoHelper notifies the contact service when the batch returns.
                ImUserInfo imUserInfo = UerInfoHelper.getInstance().requestInfo(userid, ImLoginHelper.APP_KEY);
                if (imUserInfo != null) {
                    // The contact takes its name and avatar from the cached entry. For the
                    // logged-in user the name is empty, and the avatar may be the login picture
                    // link, as UerInfoHelper builds it.
                    UserInfo userInfo = new UserInfo(imUserInfo.getUserName(), imUserInfo.getHeadUrl(), userid, ImLoginHelper.APP_KEY);
                    TaoLog.Logi(TAG, userInfo.getAvatarPath());
                    return userInfo;
                }
                return null;
            }

            @Override
            public Intent onShowProfileActivity(String userId) {
                // No custom profile screen is supplied; every user gets null here.
                return null;
            }
        });
        // Cross-app contacts are looked up with their own app key, sharing the same nick cache.
        contactManager.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {

            @Override
            public IYWContact onFetchContactInfo(String userId, String appKey) {
                // The cache is keyed by nick alone, so the same nick under two app keys gets the
                // same name and avatar.
                ImUserInfo imUserInfo = UerInfoHelper.getInstance().requestInfo(userId, appKey);
                if (imUserInfo != null) {
                    // Unlike the single-app callback, the contact keeps the caller's app key, so
                    // getAppKey reports it.
                    UserInfo userInfo = new UserInfo(imUserInfo.getUserName(), imUserInfo.getHeadUrl(), userId, appKey);
                    TaoLog.Logi(TAG, userInfo.getAvatarPath());
                    return userInfo;
                }
                return null;
            }

            @Override
            public Intent onShowProfileActivity(String userId, String appKey) {
                // Null for every cross-app user as well.
                return null;
            }

            @Override
            public void updateContactInfo(Contact contact) {

            }
        });
    }

    private static UserInfo modifyUserInfo(String userId) {
        Pattern p = Pattern.compile("[1-9]\\d*");
        Matcher m = p.matcher(userId);
        String shortUserId = userId.substring(m.replaceAll("").length());
        YWLog.d(TAG, "short Userid = " + shortUserId);
        try {
            long id = Long.valueOf(shortUserId);
        } catch (Exception e) {
            Random random = new Random();
            int n = random.nextInt(20);
        }
        return mUserInfo.get(userId);
    }

    private static class User {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    private static void init() {

    }

    /**
     * Contact built from fetched info. localResId is never assigned here, so it stays 0 and
     * getAvatarPath returns avatarPath.
     */
    public static class UserInfo implements IYWContact {
        private String userName;
        private String avatarPath;
        private String userId;
        private String appkey;
        private int localResId;

        /**
         * Values are stored as given, with no null or empty checks.
         */
        public UserInfo(String userName, String avatarPath, String userId, String appkey) {
            this.userName = userName;
            this.avatarPath = avatarPath;
            this.userId = userId;
            this.appkey = appkey;
        }

        @Override
        public String getAppKey() {
            return this.appkey;
        }

        @Override
        public String getUserId() {
            return this.userId;
        }

        @Override
        public String getShowName() {
            // Empty for the logged-in user, whose cached entry is built with an empty name.
            return this.userName;
        }

        @Override
        public String getAvatarPath() {
            // A nonzero resource id is returned as its decimal string, e.g. 42 gives "42".
            if (localResId != 0) {
                return "" + localResId;
            }

            return this.avatarPath;
        }
    }
}
