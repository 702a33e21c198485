/*
 * Holds the request parameters for one call: API name, version, whether ecode and session are
 * needed, an optional custom domain, an optional mock project id and a map of extra data
 * parameters.
 */
package com.taobao.selvodor.monitor.network.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ApiInData implements Serializable, IMTOPDataObject {
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String API_NAME = "";
    public String VERSION = "1.0";
    private String _customDomain = null;
    public String RAP_MOCK_PROJECT_ID;
    /**
     * ConcurrentHashMap rejects null keys and values, which is why addDataParam skips a pair when
     * either side is null.
     */
    public ConcurrentHashMap<String, String> _dataParams = new ConcurrentHashMap<>();

    public ApiInData() {
    }

    /**
     * A null argument leaves the earlier domain in place, so this setter cannot clear a domain
     * once set.
     */
    public void setCustomDomain(String customDomain) {
        if(null != customDomain) {
            this._customDomain = customDomain;
        }

    }

    public String getCustomDomain() {
        return this._customDomain;
    }

    public void clearDataParams() {
        this._dataParams.clear();
    }

    public void addDataParam(String key, String value) {
        if(null != key && null != value) {
            this._dataParams.put(key, value);
        }

    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean is_NEED_SESSION) {
        this.NEED_SESSION = is_NEED_SESSION;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void openRapMock(String projectID){
        RAP_MOCK_PROJECT_ID = projectID;
    }

    /**
     * True for any non-empty project id; null or an empty string means mock is off.
     */
    public boolean isRapMock(){
        if(TextUtils.isEmpty(RAP_MOCK_PROJECT_ID)){
            return false;
        }else{
            return true;
        }
    }

    public String getRapMockProjectId(){
        return RAP_MOCK_PROJECT_ID;
    }
}
