/*
 * Carries the content and options of one push notification: the text, icon, sound and vibration
 * switches, the launch Intent and the badge count. Callers fill it through chained setters. It can
 * cross process boundaries as a Parcelable, because writeToParcel and the Parcel constructor
 * encode the fields in one fixed order. copy2XPushNotifyMessage converts it to the library's
 * XPushNotifyMessage, adding the Intent's extras as a separate bundle.
 */
package com.alibaba.mobileim.xplugin.tcms;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.tcms.XPushNotifyMessage;

public class PushNotifyMessage implements Parcelable {

    private String packageName;
    private int notifyId;
    private String ticker;
    private String title;
    private String content;
    private String soundUri;
    private int smallIconId;
    private boolean needSound;
    private boolean needVibrate;
    private Intent intent;
    private boolean needBadger;
    /**
     * Number shown on the app badge, presumably only relevant when needBadger is true.
     */
    private int badgerCount;

    public PushNotifyMessage() {
    }

    /**
     * Reads exactly in writeToParcel's order (string, int, four strings, int, three flags with the
     * intent between them, int). Adding or moving a field on one side without the other shifts
     * every later read.
     */
    public PushNotifyMessage(Parcel source) {
        packageName = source.readString();
        notifyId = source.readInt();
        ticker = source.readString();
        title = source.readString();
        content = source.readString();
        soundUri = source.readString();
        smallIconId = source.readInt();
        // Booleans travel as ints, so only 1 reads back as true, and any other value reads as
        // false.
        needSound = source.readInt() == 1;
        needVibrate = source.readInt() == 1;
        // The Intent's class loader is used to unmarshal it, and a null intent written by
        // writeParcelable comes back as null.
        intent = source.readParcelable(Intent.class.getClassLoader());
        needBadger = source.readInt() == 1;
        badgerCount = source.readInt();
    }

    /**
     * Every setter returns this, so a message can be built in one chained expression.
     */
    public PushNotifyMessage setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public PushNotifyMessage setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public PushNotifyMessage setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public PushNotifyMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public PushNotifyMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public PushNotifyMessage setSoundUri(String soundUri) {
        this.soundUri = soundUri;
        return this;
    }

    public PushNotifyMessage setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
        return this;
    }

    public PushNotifyMessage setNeedVibrate(boolean needVibrate) {
        this.needVibrate = needVibrate;
        return this;
    }

    public PushNotifyMessage setNeedSound(boolean needSound) {
        this.needSound = needSound;
        return this;
    }

    public PushNotifyMessage setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public PushNotifyMessage setNeedBadger(boolean needBadger) {
        this.needBadger = needBadger;
        return this;
    }

    public PushNotifyMessage setBadgerCount(int badgerCount) {
        this.badgerCount = badgerCount;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero means no field holds a file descriptor needing special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(notifyId);
        dest.writeString(ticker);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(soundUri);
        dest.writeInt(smallIconId);
        dest.writeInt(needSound ? 1 : 0);
        dest.writeInt(needVibrate ? 1 : 0);
        // The caller's flags are passed through to the Intent's own marshalling.
        dest.writeParcelable(intent, flags);
        dest.writeInt(needBadger ? 1 : 0);
        dest.writeInt(badgerCount);
    }

    /**
     * The Android Parcelable contract looks up this static CREATOR to rebuild instances through
     * the Parcel constructor.
     */
    public static final Creator<PushNotifyMessage> CREATOR = new Creator<PushNotifyMessage>() {
        @Override
        public PushNotifyMessage createFromParcel(Parcel source) {
            return new PushNotifyMessage(source);
        }

        @Override
        public PushNotifyMessage[] newArray(int size) {
            return new PushNotifyMessage[size];
        }
    };

    /**
     * Copies every field one-to-one, except that the bundle is taken from intent.getExtras() and
     * left null when there is no intent.
     */
    public XPushNotifyMessage copy2XPushNotifyMessage() {
        XPushNotifyMessage xPushNotifyMessage = new XPushNotifyMessage();
        xPushNotifyMessage.setPackageName(packageName)
                .setNotifyId(notifyId)
                .setTicker(ticker)
                .setTitle(title)
                .setContent(content)
                .setSmallIconId(smallIconId)
                .setSoundUri(soundUri)
                .setNeedSound(needSound)
                .setNeedVibrate(needVibrate)
                .setIntent(intent)
                .setBundle(intent != null ? intent.getExtras() : null)
                .setNeedBadger(needBadger)
                .setBadgerCount(badgerCount);
        return xPushNotifyMessage;
    }
}
