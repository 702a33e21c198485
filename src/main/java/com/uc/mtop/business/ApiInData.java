/*
 * Carries one mtop call's API name, version, session and ecode flags, an optional mock project id
 * and custom domain, plus string request parameters. It is serializable and marks itself as an
 * mtop data object. Defaults are an empty API name, version "1.0", all flags off and no
 * parameters.
 */
package com.uc.mtop.business;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop API 调用传输参数
 */
public class ApiInData implements Serializable, IMTOPDataObject {
    public String API_NAME;
    public String VERSION;
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String RAP_MOCK_PROJECT_ID;

    public boolean _useWua = false;

    private String _customDomain = null;

    public ConcurrentHashMap<String, String> _dataParams = new ConcurrentHashMap<String, String>();

    public ApiInData() {
        API_NAME = "";

        VERSION = "1.0";
    }

    /**
     * A null argument is ignored, so once a domain is set this setter cannot clear it.
     */
    public void setCustomDomain(String customDomain) {
        if (customDomain != null) {
            _customDomain = customDomain;
        }
    }

    public String getCustomDomain() {
        return _customDomain;
    }

    public void clearDataParams() {
        _dataParams.clear();
    }

    public void addDataParam(String name, String value) {
        // A null name or value drops the pair, since ConcurrentHashMap rejects nulls; a repeated
        // name replaces the earlier value.
        if (name != null && value != null) {
            _dataParams.put(name, value);
        }
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setAPI_NAME(String api_name) {
        API_NAME = api_name;
    }

    public void setVERSION(String version) {
        VERSION = version;
    }

    public void setNEED_ECODE(boolean flag) {
        NEED_ECODE = flag;
    }

    public void setNEED_SESSION(boolean flag) {
        NEED_SESSION = flag;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void openRapMock(String projectId){
        RAP_MOCK_PROJECT_ID = projectId;
    }

    public boolean isRapMock(){
        // Mock is on only for a non-empty id, so openRapMock(null) or openRapMock("") turns it
        // off.
        return !TextUtils.isEmpty(RAP_MOCK_PROJECT_ID);
    }

    public String getRapMockProjectId(){
        return RAP_MOCK_PROJECT_ID;
    }

    public void useWua() {
        _useWua = true;
    }
}
