/*
 * Resolves IM user profiles by nick, answering from an in-memory cache and batching unknown nicks
 * into a single remote lookup. requestInfo returns null for unknown nicks and queues them in
 * addNoInfoNick, which (re)schedules mRequestRunnable on the main-looper Handler 200 ms later. The
 * runnable sends one getUserInfoByNick call for the comma-joined nicks and records it in
 * mCacheRequest. onSuccess fills mCacheUsersInfo and tells the contact and conversation lists to
 * refresh so callers ask again; success or error then drops the in-flight record.
 */
package com.taobao.selvodor.im.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.taobao.selvodor.im.Utils;
import com.taobao.selvodor.im.business.OpenImBusiness;
import com.taobao.selvodor.im.business.out.ImUserInfoOutData;
import com.taobao.selvodor.im.business.out.ImUserInfoOutData.ImUserInfo;
import com.taobao.selvodor.im.push.SystemPushAccountManager;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.login4android.Login;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

public class UerInfoHelper implements IRemoteBusinessRequestListener {

    private static UerInfoHelper sInstance = new UerInfoHelper();

    /**
     * Keyed by the nickname in each response entry, not by the nick that was requested.
     */
    private HashMap<String, ImUserInfo> mCacheUsersInfo = new HashMap<String, ImUserInfo>();
    /**
     * In-flight batches; isInfoRequest scans them so a nick already being fetched is not queued
     * again.
     */
    private List<UserInfoRequestData> mCacheRequest = new ArrayList<UserInfoRequestData>();

    private OpenImBusiness mUserBusiness;
    private Handler mHanlder;

    /**
     * Nicks waiting for the next batch; cleared each time the runnable sends them.
     */
    private Set<String> mCacheNoInfoNicks = new HashSet<String>();
    private Runnable mRequestRunnable = new Runnable() {

        @Override
        public void run() {
            synchronized (UerInfoHelper.this) {
                // The set is copied because it is cleared two lines later; the returned
                // RemoteBusiness is kept so later callbacks can be matched to this batch by
                // reference.
                mCacheRequest.add(new UserInfoRequestData(mUserBusiness.getUserInfoByNick(Utils.join(mCacheNoInfoNicks, ",")), new HashSet<String>(mCacheNoInfoNicks)));
                TaoLog.Loge("UerInfoHelper", Arrays.toString(mCacheNoInfoNicks.toArray()));
                mCacheNoInfoNicks.clear();
            }
        }
    };

    public static UerInfoHelper getInstance() {
        return sInstance;
    }

    private UerInfoHelper() {
        mUserBusiness = new OpenImBusiness();
        mUserBusiness.setRemoteBusinessRequestListener(this);
        mHanlder = new Handler(Looper.getMainLooper());
    }

    /**
     * Checks run in order: cache, the logged-in user, system push accounts, then queueing. The
     * logged-in user gets a freshly built profile with the UserInfo picture URL, or the login head
     * link when that is empty, and an empty user name, and it is never cached. For example, an
     * unknown nick returns null now and is queued; once the batch succeeds, the next call returns
     * the cached entry.
     */
    public ImUserInfo requestInfo(String nick, String appKey) {
        ImUserInfo cacheInfo = mCacheUsersInfo.get(nick);
        if (cacheInfo != null) {
            return cacheInfo;
        }
        if (nick != null && nick.equals(Login.getNick())) {
            ImUserInfo me = new ImUserInfo();
            String headPath = UserInfo.getInstance().getPicUrl();
            me.setHeadUrl(TextUtils.isEmpty(headPath) ? Login.getHeadPicLink() : headPath);
            me.setUserName("");
            return me;
        }
        if (SystemPushAccountManager.getInstance().isSystemPushAccount(nick)) {
            return null;
        }
        if (!isInfoRequest(nick)) {
            addNoInfoNick(nick, appKey);
        }
        return null;
    }

    // Collects nicks and requests them together after a short delay
    private void addNoInfoNick(String nick, String appKey) {
        // Each new nick cancels the pending runnable and posts it again, so nicks added 50 ms
        // apart all go out in one request about 200 ms after the last one.
        if (!mCacheNoInfoNicks.contains(nick)) {
            synchronized (this) {
                mCacheNoInfoNicks.add(nick);
                mHanlder.removeCallbacks(mRequestRunnable);
                mHanlder.postDelayed(mRequestRunnable, 200);
            }
        }
    }

    @Override
    public void onError(RemoteBusiness business, Object reqContext,
                        int requestType, MtopResponse mtopResponse) {
        // Only the nick batch request is handled. On error the batch is dropped, so its nicks can be
        // requested again.
        if (requestType == OpenImBusiness.s_RT_GetUserInfoByNick) {
            removeDataByRemoteBusiness(business);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business,
                          Object reqContext, int requestType, Object data) {
        if (requestType == OpenImBusiness.s_RT_GetUserInfoByNick) {
            putCache((ImUserInfoOutData) data);
            removeDataByRemoteBusiness(business);
        }
    }

    /**
     * Entries with an empty nickname are skipped; listeners are notified only if at least one
     * entry was stored.
     */
    private void putCache(ImUserInfoOutData data) {
        boolean notify = false;
        if (data != null  && data.getModel() != null) {
            for (ImUserInfo info : data.getModel()) {
                if (!TextUtils.isEmpty(info.getNickName())) {
                    mCacheUsersInfo.put(info.getNickName(), info);
                    notify = true;
                }
            }
        }
        if (notify) {
            updateContact();
        }
    }

    /**
     * The old business is destroyed and replaced with a new one that has this as its listener; the
     * profile cache and in-flight records are emptied, while mCacheNoInfoNicks and any posted
     * runnable are left as they are.
     */
    public void clearData() {
        mUserBusiness.destroy();
        mUserBusiness = new OpenImBusiness();
        mUserBusiness.setRemoteBusinessRequestListener(this);
        mCacheUsersInfo.clear();
        mCacheRequest.clear();
    }

    private void updateContact() {
        // The conversation list is notified even when no IM kit is available.
        YWIMKit imKit = ImLoginHelper.getInstance().getIMKit();
        if (imKit != null) {
            imKit.getContactService().notifyContactProfileUpdate();
        }
        ImManager.getInstance().notifyConversationListUpdate();
    }

    /**
     * Linear scan over every nick of every in-flight batch.
     */
    private boolean isInfoRequest(String nick) {
        for (UserInfoRequestData request : mCacheRequest) {
            for (String userNick : request.mNciks) {
                if (nick.equals(userNick)) {
                    return true;
                }
            }
        }
        return false;
    }

    private UserInfoRequestData getDataByRemoteBusiness(RemoteBusiness remoteBusiness) {
        for (UserInfoRequestData temp : mCacheRequest) {
            if (remoteBusiness == temp.mRemoteBusiness) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Removes the first batch whose business is the same object as the one in the callback; an
     * unknown business changes nothing.
     */
    private void removeDataByRemoteBusiness(RemoteBusiness remoteBusiness) {
        UserInfoRequestData data = null;
        for (UserInfoRequestData temp : mCacheRequest) {
            if (remoteBusiness == temp.mRemoteBusiness) {
                data = temp;
                break;
            }
        }
        if (data != null) {
            mCacheRequest.remove(data);
        }
    }

    /**
     * Pairs a sent request with the nicks it asked for.
     */
    private static class UserInfoRequestData {
        public UserInfoRequestData(RemoteBusiness remoteBusiness, Set<String> nicks) {
            mRemoteBusiness = remoteBusiness;
            mNciks = nicks;
        }
        public Set<String> mNciks;
        public RemoteBusiness mRemoteBusiness;
    }

    /**
     * Unlike clearData, only the profile cache is emptied; in-flight batches and the business
     * object stay.
     */
    public void clearUserInfo() {
        mCacheUsersInfo.clear();
    }
}
