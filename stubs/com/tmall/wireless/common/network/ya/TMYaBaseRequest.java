/* Stand-in for the Tmall common SDK (outside code): a synchronous call to the Y!A API platform.
 * Here Y!A has no server of its own: the call goes to the stand-in gateway as an API of version 1.0
 * (through TMMtopBaseRequest); request signing (needSM) is not done. */
package com.tmall.wireless.common.network.ya;

import com.tmall.wireless.common.network.mtop.TMMtopBaseRequest;

public class TMYaBaseRequest<T extends TMYaBaseResponse> extends TMMtopBaseRequest<T> {

    public TMYaBaseRequest(String apiName, boolean needSession, boolean needSM) {
        super(apiName, false);
    }

    public void addParam(String json) {
        addParamWithResult(json);
    }
}
