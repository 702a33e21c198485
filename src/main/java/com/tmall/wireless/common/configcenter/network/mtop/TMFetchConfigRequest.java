/*
 * Request object for the config-centre fetch call. The private constants name the API and its
 * version and turn off ecode and session, while the three public fields carry the client's current
 * data state.
 */
package com.tmall.wireless.common.configcenter.network.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 配置中心数据请求：带上本地的数据版本、客户端版本和触发方式
 */
public class TMFetchConfigRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.tmall.wireless.configcenter.fetch";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * 本地数据版本，0 表示没有数据
     */
    public long dataVersion = 0;
    /**
     * 本地数据所属的客户端版本
     */
    public String dataClientVersion = null;
    /**
     * 触发方式，见 TMConfigCenterManager.GET_DATA_BY_*
     */
    public int trigger = 0;
}
