/*
 * Holds the parts of a four-part spm plus the log key, page name, exposure block, view id and
 * button name for one tracking event, and can travel through a Parcel. getSpm rejoins the parts
 * into the dotted value used as spm-cnt.
 */
package com.briretec.client.usertrack;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SpmBean  implements Parcelable {

    /**
     * Rebuilds beans through the Parcel constructor, so the read and write orders must match.
     */
    public static final Creator<SpmBean> CREATOR = new Creator<SpmBean>() {

        @Override
        public final SpmBean createFromParcel(Parcel parcel) {
            return new SpmBean(parcel);
        }

        @Override
        public final SpmBean[] newArray(int size) {
            return new SpmBean[size];
        }
    };

    private String spmA;
    private String spmB;

    /**
     * Default to "0" so an unset C or D part still yields four dot-separated parts.
     */
    private String spmC = "0";
    private String spmD = "0";

    private String block;
    private String viewId;
    private String logkey;
    private String pageName;
    private String buttonName;

    public SpmBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: A, B, C, D, logkey, pageName, block,
     * viewId, buttonName. Changing one side without the other mixes up fields.
     */
    protected SpmBean(Parcel in) {
        spmA = in.readString();
        spmB = in.readString();
        spmC = in.readString();
        spmD = in.readString();
        logkey = in.readString();
        pageName = in.readString();
        block = in.readString();
        viewId = in.readString();
        buttonName = in.readString();
    }

    /**
     * Takes spmA from UserTrackHelper.SPMA and uses spmD as the button name; block and viewId stay
     * null until set.
     */
    public SpmBean(String spmB, String spmC, String spmD, String logkey, String pageName) {
        this.spmA = UserTrackHelper.SPMA;
        this.spmB = spmB;
        this.spmC = spmC;
        this.spmD = spmD;
        this.logkey = logkey;
        this.pageName = pageName;
        this.buttonName = spmD;
    }


    public String getSpmA() {
        return spmA;
    }

    public void setSpmA(String spmA) {
        this.spmA = spmA;
    }

    public String getSpmB() {
        return spmB;
    }

    public void setSpmB(String spmB) {
        this.spmB = spmB;
    }

    /**
     * An empty C reads as "0" here, but getSpm uses the raw field.
     */
    public String getSpmC() {
        if (TextUtils.isEmpty(spmC)) {
            return "0";
        } else {
            return spmC;
        }
    }

    public void setSpmC(String spmC) {
        this.spmC = spmC;
    }

    public String getSpmD() {
        if (TextUtils.isEmpty(spmD)) {
            return "0";
        } else {
            return spmD;
        }
    }

    public void setSpmD(String spmD) {
        this.spmD = spmD;
    }

    /**
     * Joins the raw fields with dots, e.g. A "x", B "y", C "0", D "5" give "x.y.0.5". spmA must be
     * non-null, since the StringBuilder is constructed from it.
     */
    public String getSpm() {
        StringBuilder spmBuild = new StringBuilder(spmA).append(".")
                .append(spmB).append(".").append(spmC).append(".").append(spmD);
        return spmBuild.toString();
    }

    public String getLogkey() {
        return logkey;
    }

    public void setLogkey(String logkey) {
        this.logkey = logkey;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * Fills an empty button name from the raw spmD and keeps it, so later setSpmD calls no longer
     * change it.
     */
    public String getButtonName() {
        if (TextUtils.isEmpty(buttonName)) {
            buttonName = spmD;
        }
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spmA);
        dest.writeString(spmB);
        dest.writeString(spmC);
        dest.writeString(spmD);
        dest.writeString(logkey);
        dest.writeString(pageName);
        dest.writeString(block);
        dest.writeString(viewId);
        dest.writeString(buttonName);
    }
}
