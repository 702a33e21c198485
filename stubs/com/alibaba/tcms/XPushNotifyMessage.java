/* Stand-in for the TCMS push SDK's notification message (outside code): what the notify service shows and opens. */
package com.alibaba.tcms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class XPushNotifyMessage implements Parcelable {
    public int notifyId;
    public String packageName;
    public String ticker;
    public String title;
    public String content;
    public String iconUrl;
    public int smallIconId;
    public String soundUri;
    public boolean needSound;
    public boolean needVibrate;
    public boolean needBadger;
    public int badgerCount;
    public Intent intent;
    public Bundle bundle;

    public XPushNotifyMessage() {
    }

    protected XPushNotifyMessage(Parcel in) {
        notifyId = in.readInt();
        packageName = in.readString();
        ticker = in.readString();
        title = in.readString();
        content = in.readString();
        iconUrl = in.readString();
        smallIconId = in.readInt();
        soundUri = in.readString();
        needSound = in.readInt() != 0;
        needVibrate = in.readInt() != 0;
        needBadger = in.readInt() != 0;
        badgerCount = in.readInt();
        intent = in.readParcelable(Intent.class.getClassLoader());
        bundle = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notifyId);
        dest.writeString(packageName);
        dest.writeString(ticker);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(iconUrl);
        dest.writeInt(smallIconId);
        dest.writeString(soundUri);
        dest.writeInt(needSound ? 1 : 0);
        dest.writeInt(needVibrate ? 1 : 0);
        dest.writeInt(needBadger ? 1 : 0);
        dest.writeInt(badgerCount);
        dest.writeParcelable(intent, flags);
        dest.writeBundle(bundle);
    }

    public XPushNotifyMessage setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public XPushNotifyMessage setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public XPushNotifyMessage setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public XPushNotifyMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public XPushNotifyMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public XPushNotifyMessage setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
        return this;
    }

    public XPushNotifyMessage setSoundUri(String soundUri) {
        this.soundUri = soundUri;
        return this;
    }

    public XPushNotifyMessage setNeedSound(boolean needSound) {
        this.needSound = needSound;
        return this;
    }

    public XPushNotifyMessage setNeedVibrate(boolean needVibrate) {
        this.needVibrate = needVibrate;
        return this;
    }

    public XPushNotifyMessage setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public XPushNotifyMessage setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public XPushNotifyMessage setNeedBadger(boolean needBadger) {
        this.needBadger = needBadger;
        return this;
    }

    public XPushNotifyMessage setBadgerCount(int badgerCount) {
        this.badgerCount = badgerCount;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XPushNotifyMessage> CREATOR = new Creator<XPushNotifyMessage>() {
        @Override
        public XPushNotifyMessage createFromParcel(Parcel in) {
            return new XPushNotifyMessage(in);
        }

        @Override
        public XPushNotifyMessage[] newArray(int size) {
            return new XPushNotifyMessage[size];
        }
    };
}
