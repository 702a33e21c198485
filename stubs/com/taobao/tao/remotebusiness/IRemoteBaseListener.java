/* Stand-in for mtopsdk's business layer (outside code): also hears system errors (gateway, network and session errors) apart from the API's own. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {
    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
