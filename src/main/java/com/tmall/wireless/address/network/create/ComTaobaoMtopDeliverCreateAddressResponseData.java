/*
 * Data part of the create-address answer: one public field filled from the response.
 */
package com.tmall.wireless.address.network.create;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopDeliverCreateAddressResponseData implements IMTOPDataObject {

    /**
     * 新建地址的id
     */
    public long addressId;
}
