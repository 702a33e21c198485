package com.taobao.tao.log.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answers a remote command that came over mtop. data is the encrypted JSON text (TLogUtils.encrypt).
 */
public class PutTaskResRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.tlog.remote.putTaskResult";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    private String appVersion;
    private String appKey;
    private String data;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setData(String data) {
        this.data = data;
    }
}
