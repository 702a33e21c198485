/*
 * Request object for the editAddressStatus API. Besides the API name, the version and the ecode
 * and session flags, it carries only the numeric address id deliverId, and every field has a plain
 * getter and setter.
 */
package com.tmall.wireless.address.network.editstatus;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopDeliverEditAddressStatusRequest implements
        IMTOPDataObject {

    // 对应的 api 信息
    private String API_NAME = "com.taobao.mtop.deliver.editAddressStatus";
    /**
     * The version is "*" rather than a number like the other delivery requests.
     */
    private String VERSION = "*";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * 地址id
     */
    private long deliverId = 0;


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

    /**
     * deliverId is a primitive long that defaults to 0, so an id that was never set reads as 0,
     * not null.
     */
    public long getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(long deliverId) {
        this.deliverId = deliverId;
    }
}
