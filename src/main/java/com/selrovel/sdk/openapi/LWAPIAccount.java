/*
 * Parcelable holder for an API account's random key, secret, token and extra string, so that it
 * can be passed in a Parcel. writeToParcel and readFromParcel use the same field order, and
 * CREATOR rebuilds each instance through the private Parcel constructor.
 */
package com.selrovel.sdk.openapi;

import android.os.Parcel;
import android.os.Parcelable;

public class LWAPIAccount implements Parcelable {

    private int    randomKey;

    private String secret;

    private String token;

    /**
     * Travels through the parcel but has no accessor here, so it stays null unless readFromParcel
     * fills it.
     */
    private String extra;

    public LWAPIAccount() {
    }

    private LWAPIAccount(Parcel in) {
        readFromParcel(in);
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String lwapiSecret) {
        this.secret = lwapiSecret;
    }

    public int getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(int lwapiRandomKey) {
        this.randomKey = lwapiRandomKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String lwapiToken) {
        this.token = lwapiToken;
    }

    /**
     * Reads must match writeToParcel's order exactly: the int randomKey, then secret, token and
     * extra. Swapping the order would mix up the strings.
     */
    public final void readFromParcel(Parcel prev) {
        randomKey = prev.readInt();
        secret = prev.readString();
        token = prev.readString();
        extra = prev.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.randomKey);
        dest.writeString(this.secret);
        dest.writeString(this.token);
        dest.writeString(this.extra);
    }

    public static final Parcelable.Creator<LWAPIAccount> CREATOR = new Parcelable.Creator<LWAPIAccount>() {
        @Override
        public LWAPIAccount createFromParcel(Parcel in) {
            return new LWAPIAccount(in);
        }

        @Override
        public LWAPIAccount[] newArray(int size) {
            return new LWAPIAccount[size];
        }
    };
}
