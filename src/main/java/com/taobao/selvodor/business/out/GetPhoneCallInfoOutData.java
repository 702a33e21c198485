/*
 * Carries the remaining call time and user details returned for a phone call, all as strings, and
 * moves them between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the four strings in the same order (userId, currTimeRemain, userName, headUrl), and
 * CREATOR rebuilds instances through that constructor.
 */
package com.taobao.selvodor.business.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.diandian.util.TaoLog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPhoneCallInfoOutData implements Parcelable, IMTOPDataObject {

    private String userId;
    private String currTimeRemain;
    private String userName;
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrTimeRemain() {
        return currTimeRemain;
    }

    /**
     * Parses currTimeRemain as a decimal integer. A null, empty or non-numeric value such as "12m"
     * makes Integer.valueOf throw, which is logged and yields 0, so callers cannot tell a failed
     * parse from a real zero.
     */
    public int getCurrTimeRemainInt() {

        int remainInt = 0;
        try {
            remainInt = Integer.valueOf(currTimeRemain);
        } catch (Exception e) {
            TaoLog.Loge("GetPhoneCallInfoOutData", "getCurrTimeRemainInt throw execption");
        }
        return remainInt;
    }

    public void setCurrTimeRemain(String currTimeRemain) {
        this.currTimeRemain = currTimeRemain;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.currTimeRemain);
        dest.writeString(this.userName);
        dest.writeString(this.headUrl);
    }

    public GetPhoneCallInfoOutData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field has to be
     * added at the same position in both.
     */
    protected GetPhoneCallInfoOutData(Parcel in) {
        this.userId = in.readString();
        this.currTimeRemain = in.readString();
        this.userName = in.readString();
        this.headUrl = in.readString();
    }

    public static final Parcelable.Creator<GetPhoneCallInfoOutData> CREATOR = new Parcelable.Creator<GetPhoneCallInfoOutData>() {
        public GetPhoneCallInfoOutData createFromParcel(Parcel source) {
            return new GetPhoneCallInfoOutData(source);
        }

        public GetPhoneCallInfoOutData[] newArray(int size) {
            return new GetPhoneCallInfoOutData[size];
        }
    };
}
