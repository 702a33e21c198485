/*
 * A process-wide holder for the current user's state. The name, user id, ecode, sid and head URL
 * getters read the login component through LoginUtil on each call. Profile numbers, pictures and
 * credit info are cached in fields, which updateFromJson and updateSelvodorUser fill and
 * clearUserInfo wipes. resetUserInfo and isDoctorLogin write the mUserName, mUserId, mECode, mSid
 * and mHeadUrl fields, but the getters above do not read those fields. Most methods are
 * synchronized on the single instance, so reads and updates from different threads do not
 * interleave.
 */
package com.taobao.selvodor.model;

import android.text.TextUtils;

import com.taobao.selvodor.business.out.UserBaseInfoOutData;
import com.taobao.selvodor.storage.DoctorStorage;
import com.taobao.login4android.Login;
import com.taobao.mobile.dipei.login.LoginUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements IMTOPDataObject {

    private static UserInfo sUserInfo = null;

    /**
     * Creates the instance lazily on the first call, checking before and inside the class lock.
     */
    public static UserInfo getInstance() {
        if (sUserInfo == null) {
            synchronized (UserInfo.class) {
                if (sUserInfo == null) {
                    sUserInfo = new UserInfo();
                }
            }
        }
        return sUserInfo;
    }

    private String mUserName;
    private String mUserId;
    private String mHeadUrl;
    private String mECode;
    private String mSid;
    private String mPicUrl;
    private String userArchiveUrl;
    private int mBuyerScore;
    private int mNotPayCount;
    private int mAvailableCount;
    private Credit mCredit;
    private LoginUtil mLoginUtil = new LoginUtil();
    private boolean mNotUsedExcuted = false;
    private int mNotUsed = 0;

    //是否从接口初始化了用户信息。
    private boolean mIsInitFromSelvodor = false;

    private UserInfo() {

    }

    public synchronized void resetUserInfo(String userName, String userId, String eCode,
            String sid, String headUrl) {
        mUserName = userName;
        mUserId = userId;
        mECode = eCode;
        mSid = sid;
        mHeadUrl = headUrl;
    }

    /**
     * Refreshes mSid from Login on every call. Returns true only when both that sid and the stored
     * doctor id are non-empty.
     */
    public synchronized boolean isDoctorLogin() {

        String doctorId = DoctorStorage.getInstance().getDoctorId();
        mSid = Login.getSid();
        if (!TextUtils.isEmpty(mSid) && !TextUtils.isEmpty(doctorId)) {
            return true;
        }
        return false;
    }

    /**
     * Checks LoginUtil's sid, not the cached mSid field.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(mLoginUtil.getSid());
    }

    /**
     * Returns true only when a "detail" object is present. buyerScore and picUrl are optional (0
     * and "" when missing), but notPaycount and availableCount use getInt, so a missing value
     * throws. The method then returns false, with buyerScore and picUrl already overwritten.
     * Credit is replaced only when "activity" is present. Without "detail", any nonzero "error"
     * clears mSid; for example, {"error": 7} clears it and returns false.
     */
    public synchronized boolean updateFromJson(JSONObject obj) {
        if (obj != null) {
            try {
                JSONObject detailObj = obj.optJSONObject("detail");
                if (detailObj != null) {
                    mBuyerScore = detailObj.optInt("buyerScore");
                    mPicUrl = detailObj.optString("picUrl");
                    mNotPayCount = detailObj.getInt("notPaycount");
                    mAvailableCount = detailObj.getInt("availableCount");
                    JSONObject creditObj = detailObj.optJSONObject("activity");
                    if (creditObj != null) {
                        mCredit = Credit.createFromJson(creditObj);
                    }

                    return true;
                } else {
                    // 接口出错时返回错误码
                    int errorCode = obj.optInt("error");

                    // 出错时清除 Sid
                    if (errorCode != 0) {
                        mSid = null;
                    }
                    return false;
                }
            } catch (JSONException e) {

            }
        }

        return false;
    }

    /**
     * A null argument changes nothing. Otherwise it overwrites the cached picture and archive URLs
     * and sets the init flag.
     */
    public synchronized void updateSelvodorUser(UserBaseInfoOutData outData) {

        if (outData != null) {
            mPicUrl = outData.photoUrl;
            userArchiveUrl = outData.userArchiveUrl;
            mIsInitFromSelvodor = true;
        }

    }

    /**
     * Clears only the cached fields. Values read through LoginUtil, such as getSid and getUserId,
     * are unaffected.
     */
    public synchronized void clearUserInfo() {
        mUserName = null;
        mUserId = null;
        mECode = null;
        mSid = null;
        mPicUrl = null;
        userArchiveUrl = null;
        mBuyerScore = 0;
        mNotPayCount = 0;
        mAvailableCount = 0;
        mCredit = null;
        mNotUsedExcuted = false;
        mNotUsed = 0;
        mIsInitFromSelvodor = false;
    }

    /**
     * Gives the same answer as isLogin.
     */
    public synchronized boolean isValid() {
        return isLogin();
    }

    public synchronized String getUserName() {
        return mLoginUtil.getNick();
    }

    /**
     * Returns the login component's head URL, which can differ from the cached picUrl returned by
     * getPicUrl.
     */
    public synchronized String getTaobaoUrl() {
        return mLoginUtil.getHeadUrl();
    }

    public synchronized String getUserArchiveUrl() {
        return userArchiveUrl;
    }

    public synchronized String getUserId() {
        return mLoginUtil.getUserId();
    }

    public synchronized String getECode() {
        return mLoginUtil.getEcode();
    }

    public synchronized String getSid() {
        return mLoginUtil.getSid();
    }

    public synchronized String getPicUrl() {
        return mPicUrl;
    }

    public synchronized int getBuyerScore() {
        return mBuyerScore;
    }

    public synchronized int getNotPayCount() {
        return mNotPayCount;
    }

    public synchronized int getAvailableCount() {
        return mAvailableCount;
    }

    public synchronized Credit getCredit() {
        return mCredit;
    }

    public synchronized boolean isInitFromSelvodor() {

        return mIsInitFromSelvodor;
    }

    /**
     * Storing a count also marks it as executed. setNotUsedExecuted can change that flag alone
     * without changing the count.
     */
    public synchronized void setNotUsed(int notUsed) {
        mNotUsedExcuted = true;
        mNotUsed = notUsed;
    }

    public synchronized int getNotUsed() {
        return mNotUsed;
    }

    public synchronized void setNotUsedExecuted(boolean executed) {
        mNotUsedExcuted = executed;
    }

    public synchronized boolean isNotUsedExecuted() {
        return mNotUsedExcuted;
    }

    /**
     * Built from the "activity" object. createFromJson reads "title", "link", and the picture from
     * "img". optString gives "" for missing keys.
     */
    public static class Credit {

        String title;
        String link;
        String picUrl;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public static Credit createFromJson(JSONObject obj) {
            Credit credit = new Credit();
            credit.title = obj.optString("title");
            credit.link = obj.optString("link");
            credit.picUrl = obj.optString("img");
            return credit;
        }
    }
}
