/*
 * Envelope of the get-province answer: it extends BaseOutDo and narrows getData to the typed
 * payload, so callers can read province without a cast.
 */
package com.tmall.wireless.address.network.province;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopDeliverGetProvinceResponse extends BaseOutDo {

    private ComTaobaoMtopDeliverGetProvinceResponseData data;

    @Override
    public ComTaobaoMtopDeliverGetProvinceResponseData getData() {
        return data;
    }

    public void setData(ComTaobaoMtopDeliverGetProvinceResponseData data) {
        this.data = data;
    }
}
