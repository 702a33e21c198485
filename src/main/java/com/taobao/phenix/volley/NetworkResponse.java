package com.taobao.phenix.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Bytes and headers of a response, from the network or from the disk cache.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    /** True if the server answered 304 (Not Modified). */
    public final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false);
    }

    public NetworkResponse(byte[] data) {
        this(data, Collections.<String, String>emptyMap());
    }
}
