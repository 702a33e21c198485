/*
 * Envelope of the fetch answer; getData returns the public data field as the typed result.
 */
package com.tmall.wireless.common.configcenter.network.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class TMFetchConfigResponse extends BaseOutDo {

    public TMFetchConfigResponseResult data;

    @Override
    public TMFetchConfigResponseResult getData() {
        return data;
    }
}
