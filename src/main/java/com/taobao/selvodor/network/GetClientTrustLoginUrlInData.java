/*
 * Request data object for a login-URL call. It holds the call name, the version and two flags that
 * default to true as instance fields, beside the two request parameters redirectUrl and to, each
 * with a plain getter and setter.
 */
package com.taobao.selvodor.network;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetClientTrustLoginUrlInData implements IMTOPDataObject {
    /**
     * The call name and version are per-instance defaults, not constants. The setters let a caller
     * override them on one request object without touching any other.
     */
    private String API_NAME = "com.taobao.mtop.login.getClientTrustLoginUrl";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    private String redirectUrl;

    private String to;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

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
}
