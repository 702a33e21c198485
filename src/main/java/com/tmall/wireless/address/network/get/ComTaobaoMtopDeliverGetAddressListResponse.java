/*
 * Envelope of the get-address-list answer: it extends BaseOutDo and narrows getData to the typed
 * payload, so callers can read addressList without a cast.
 */
package com.tmall.wireless.address.network.get;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopDeliverGetAddressListResponse extends BaseOutDo {

    private ComTaobaoMtopDeliverGetAddressListResponseData data;

    @Override
    public ComTaobaoMtopDeliverGetAddressListResponseData getData() {
        return data;
    }

    public void setData(ComTaobaoMtopDeliverGetAddressListResponseData data) {
        this.data = data;
    }
}
