/* Stand-in for the Tmall common SDK (outside code): the answer to a TMYaBaseRequest. A subclass
 * field "data" of type byte[] receives the raw answer body. */
package com.tmall.wireless.common.network.ya;

import com.tmall.wireless.common.network.mtop.TMMtopBaseResponse;

public class TMYaBaseResponse extends TMMtopBaseResponse {
}
