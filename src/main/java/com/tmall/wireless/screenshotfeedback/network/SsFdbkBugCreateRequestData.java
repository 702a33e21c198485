/*
 * Holds bug-submission values with defaults filled in. Its setters ignore null, so a default or
 * earlier value survives a null argument.
 */
package com.tmall.wireless.screenshotfeedback.network;

/**
 * Bug提交关键数据结构
 */
public class SsFdbkBugCreateRequestData {

    public String employeeId = "";
    public String pageName = "trade";
    public String bugTitle = "摇一摇提bug";
    public String bugDetail = "摇一摇提bug摇一摇提bug";
    /**
     * The only field without a default, so it stays null until setPicUrl receives a non-null URL.
     */
    public String picUrl;

    /**
     * These three have no setters and are assigned directly through their public fields, with no
     * null check.
     */
    public String phoneNumber = "";
    public String UTDID = "";
    public String nickName = "";

    public void setEmployeeId(String id) {
        if (id != null) {
            employeeId = id;
        }
    }

    public void setPageName(String name) {
        if (name != null) {
            pageName = name;
        }
    }

    public void setBugTitle(String bugTitle) {
        if (bugTitle != null) {
            this.bugTitle = bugTitle;
        }
    }

    public void setBugDetail(String bugDetail) {
        if (bugDetail != null) {
            this.bugDetail = bugDetail;
        }
    }

    public void setPicUrl(String url) {
        if (url != null) {
            this.picUrl = url;
        }
    }
}
