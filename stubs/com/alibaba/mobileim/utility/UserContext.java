/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the logged-in user of a kit.
 * It travels in intents as its user id and app key; the kit is found again by them. */
package com.alibaba.mobileim.utility;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;

public class UserContext implements Parcelable {
    private final String mUserId;
    private final String mAppKey;
    private final YWIMCore mCore;

    public UserContext(String userId, String appKey, YWIMCore core) {
        mUserId = userId;
        mAppKey = appKey;
        mCore = core;
    }

    public UserContext(String userId, String appKey) {
        this(userId, appKey, null);
    }

    public YWIMCore getIMCore() {
        return mCore != null ? mCore : getIMKit().getIMCore();
    }

    public YWIMKit getIMKit() {
        return (YWIMKit) YWAPI.getIMKitInstance(mUserId, mAppKey);
    }

    public String getShortUserId() {
        return mUserId;
    }

    /** The user id with the app key's account prefix. */
    public String getLongUserId() {
        return AccountInfoTools.getPrefix(mAppKey) + mUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mAppKey);
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel source) {
            return new UserContext(source.readString(), source.readString());
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };
}
