/*
 * Request object for the address-list call. It holds the API name, version, the ecode and session
 * flags (both on), and two query values, sortType and addrOption, each behind a plain getter and
 * setter so every field can be changed after construction.
 */
package com.tmall.wireless.address.network.get;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopDeliverGetAddressListRequest implements IMTOPDataObject {

    /**
     * Values for addrOption. The field defaults to ADDR_OPTION_ONLY_RECEIVER (0). These are ints,
     * but they widen to the long field when passed to setAddrOption.
     */
    public static final int ADDR_OPTION_ONLY_RECEIVER = 0;
    public static final int ADDR_OPTION_WITH_STATION = 1;

    private String API_NAME = "com.taobao.mtop.deliver.getAddressList";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Starts at 0 unless setSortType is called before the request is sent.
     */
    private long sortType = 0;
    private long addrOption = ADDR_OPTION_ONLY_RECEIVER;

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

    public long getSortType() {
        return sortType;
    }

    public void setSortType(long sortType) {
        this.sortType = sortType;
    }

    public long getAddrOption() {
        return addrOption;
    }

    public void setAddrOption(long addrOption) {
        this.addrOption = addrOption;
    }
}
