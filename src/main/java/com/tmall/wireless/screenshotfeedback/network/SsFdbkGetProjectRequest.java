/*
 * Describes an mtop call that fetches a project list for a client version. It holds the API name,
 * version, two call flags and that version id, each behind a plain getter and setter.
 */
package com.tmall.wireless.screenshotfeedback.network;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop获取项目名请求信息
 */
public class SsFdbkGetProjectRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.microtest.mtopGetKeludeProjectList";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Unlike the long versionId of the member and module requests, this id is a String that starts
     * as null. The setter stores whatever it receives.
     */
    private String clientVersionId = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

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

    public String getClientVersionId() {
        return clientVersionId;
    }

    public void setClientVersionId(String clientVersionId) {
        this.clientVersionId = clientVersionId;
    }
}
