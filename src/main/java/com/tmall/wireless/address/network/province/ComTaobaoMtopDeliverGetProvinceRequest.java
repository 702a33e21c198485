/*
 * Request object for the province call, shaped like the address-list request but with no query
 * values and with both the ecode and session flags off. Every field is mutable through its getter
 * and setter pair.
 */
package com.tmall.wireless.address.network.province;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Tmall 省市区请求
 *
 */
public class ComTaobaoMtopDeliverGetProvinceRequest implements IMTOPDataObject {

    private String API_NAME = "com.taobao.mtop.deliver.getProvince";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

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
