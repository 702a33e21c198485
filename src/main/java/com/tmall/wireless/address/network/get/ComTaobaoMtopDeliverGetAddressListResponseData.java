/*
 * Payload of the address-list answer: one public list of AddressInfo records, with no logic of its
 * own.
 */
package com.tmall.wireless.address.network.get;

import com.tmall.wireless.address.bean.AddressInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopDeliverGetAddressListResponseData implements IMTOPDataObject {

    /**
     * 收货地址列表
     */
    public List<AddressInfo> addressList;
}
