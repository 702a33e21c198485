/*
 * Envelope of the get-division-child answer: it extends BaseOutDo and narrows getData to the typed
 * payload, so callers can read childDivision without a cast.
 */
package com.tmall.wireless.address.network.division;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopDeliverGetDivisionChildResponse extends BaseOutDo {

    private ComTaobaoMtopDeliverGetDivisionChildResponseData data;

    @Override
    public ComTaobaoMtopDeliverGetDivisionChildResponseData getData() {
        return data;
    }

    public void setData(ComTaobaoMtopDeliverGetDivisionChildResponseData data) {
        this.data = data;
    }
}
