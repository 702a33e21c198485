/*
 * Describes one mtop request: its API name, version, session and ecode flags, data type, optional
 * custom domain, WUA flag, rap mock project id, and extra string parameters added on top of the
 * request data. RemoteBusiness reads this object when it builds a request. It strips the internal
 * fields _dataParams, _customDomain and _useWua from the data map and then merges _dataParams in.
 */
package com.taobao.ecoupon.network;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Description: DianApiInData
 */
public class DianApiInData implements Serializable, IMTOPDataObject {


    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String API_NAME = "";
    public String VERSION = "1.0";
    /**
     * When non-empty, RemoteBusiness upper-cases this value and turns it into a JsonTypeEnum, so
     * "json" becomes JSON.
     */
    public String DATA_TYPE = "";
    public boolean _useWua = false;
    /**
     * Stays null until setCustomDomain receives a non-null value.
     */
    private String _customDomain = null;
    public String RAP_MOCK_PROJECT_ID;
    /**
     * Values here overwrite data entries with the same key when RemoteBusiness builds the request
     * data.
     */
    public ConcurrentHashMap<String, String> _dataParams;

    public DianApiInData() {
        _dataParams = new ConcurrentHashMap();
    }

    public void setCustomDomain(String customDomain) {
        // A null argument is ignored, so a domain once set cannot be cleared through this method.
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

    /**
     * 添加附加的URL参数
     *
     * @param key
     * @param value
     */
    public void addDataParam(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so pairs containing a null are dropped
        // here without an error.
        if (key != null && value != null) {
            _dataParams.put(key, value);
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

    /**
     * 设置 API 名称
     *
     * @param API_NAME
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    /**
     * 设置需要,版本号
     *
     * @param VERSION
     */
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * 设置需要,电匙编码
     *
     * @param NEED_ECODE
     */
    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    /**
     * 设置需要,会话
     *
     * @param NEED_SESSION
     */
    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    /**
     * 开启 rap mock 功能
     * @param rapMockProjectId
     */
    public void openRapMock(String rapMockProjectId) {
        this.RAP_MOCK_PROJECT_ID = rapMockProjectId;
    }

    /**
     * 判断当前接口是否使用 rap mock 功能
     * @return
     */
    public boolean isRapMock() {
        // A null or empty project id means mock is off.
        return !TextUtils.isEmpty(RAP_MOCK_PROJECT_ID);
    }

    public String getRapMockProjectId() {
        return RAP_MOCK_PROJECT_ID;
    }

    public void useWua() {
        // isNeedUseWua in DianRemoteBusinessExt reads this flag to switch WUA on for the request;
        // no method here turns it back off.
        _useWua = true;
    }
}
