package com.tmall.wireless.address.network.division;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request object for the getDivisionChild API, built by AddressBiz.queryDivision with only
 * divisionCode set.
 */
public class ComTaobaoMtopDeliverGetDivisionChildRequest implements
        IMTOPDataObject {

    // 对应的 api 信息
    private String API_NAME = "com.taobao.mtop.deliver.getDivisionChild";
    private String VERSION = "2.0";
    /**
     * Unlike the other requests here, both flags default to false.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * 区域编码
     */
    private String divisionCode = null;

    /**
     * @return the aPI_NAME
     */
    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * @param aPI_NAME
     *            the aPI_NAME to set
     */
    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    /**
     * @return the vERSION
     */
    public String getVERSION() {
        return VERSION;
    }

    /**
     * @param vERSION
     *            the vERSION to set
     */
    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    /**
     * @return the nEED_ECODE
     */
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    /**
     * @param nEED_ECODE
     *            the nEED_ECODE to set
     */
    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    /**
     * @return the nEED_SESSION
     */
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    /**
     * @param nEED_SESSION
     *            the nEED_SESSION to set
     */
    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    /**
     * @return the divisionCode
     */
    public String getDivisionCode() {
        return divisionCode;
    }

    /**
     * @param divisionCode
     *            the divisionCode to set
     */
    public void setDivisionCode(String divisionCode) {
        // queryDivision passes its argument in unchanged, so a null code stays null.
        this.divisionCode = divisionCode;
    }

}
