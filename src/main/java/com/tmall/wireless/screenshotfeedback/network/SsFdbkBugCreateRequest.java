/*
 * Carries the fields of a bug-creation call made through the mtop SDK. It holds an API name, a
 * version and two boolean flags, followed by the bug's title, detail, picture URL and page. It
 * also holds project, module, member, app and user details. Every field is private, with a plain
 * getter and setter. Apart from the four call-description fields, every field starts as null, so
 * any value a caller never sets remains null in the object.
 */
package com.tmall.wireless.screenshotfeedback.network;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Bug提交请求信息
 */
public class SsFdbkBugCreateRequest implements IMTOPDataObject {

    /**
     * API_NAME and VERSION together name the remote method. They are ordinary instance fields with
     * setters, so one object can be pointed at a different name or version.
     */
    private String API_NAME = "mtop.taobao.microtest.mtopBugCreate";
    private String VERSION = "1.0";
    /**
     * Both flags default to false and are exposed only through is-prefixed getters rather than
     * get-prefixed ones.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Unlike SsFdbkBugCreateRequestData, whose setters skip null, every setter here stores exactly
     * what it receives, null or empty included.
     */
    private String employeeId = null;
    private String keludeMember = null;
    private String pageName = null;
    private String bugTitle = null;
    private String picUrl  = null;
    private String keludeModule = null;
    private String keludeProjectId = null;
    /**
     * The field keeps its upper-case name, so its accessors are getUTDID and setUTDID.
     */
    private String UTDID = null;
    private String keludeProjectVersion = null;
    private String appName = null;
    private String phoneNumber = null; //用户手机(可为空)
    private String nickName = null;    //用户昵称(可为空)
    private String bugDetail = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * No checks are made, so any string, including null, replaces the API name.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getKeludeMember() {
        return keludeMember;
    }

    public void setKeludeMember(String keludeMember) {
        this.keludeMember = keludeMember;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getBugTitle() {
        return bugTitle;
    }

    public void setBugTitle(String bugTitle) {
        this.bugTitle = bugTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * The picture URL is stored as given. Nothing here checks its form.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getKeludeModule() {
        return keludeModule;
    }

    public void setKeludeModule(String keludeModule) {
        this.keludeModule = keludeModule;
    }

    public String getKeludeProjectId() {
        return keludeProjectId;
    }

    public void setKeludeProjectId(String keludeProjectId) {
        this.keludeProjectId = keludeProjectId;
    }

    public String getUTDID() {
        return UTDID;
    }

    public void setUTDID(String UTDID) {
        this.UTDID = UTDID;
    }

    public String getKeludeProjectVersion() {
        return keludeProjectVersion;
    }

    public void setKeludeProjectVersion(String keludeProjectVersion) {
        this.keludeProjectVersion = keludeProjectVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBugDetail() {
        return bugDetail;
    }

    /**
     * Like every payload setter, this overwrites the previous value outright, with null replacing
     * an earlier detail.
     */
    public void setBugDetail(String bugDetail) {
        this.bugDetail = bugDetail;
    }
}
