/* Stand-in for the PHA (progressive hybrid app) container core (outside code): a network answer. */
package com.taobao.pha.core.network;

import java.util.List;
import java.util.Map;

public interface INetworkResponse {
    int getStatusCode();

    byte[] getByteData();

    Map<String, List<String>> getHeaders();
}
