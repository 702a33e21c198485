package com.taobao.phenix.volley;

/**
 * Indicates that there was a network error when performing a request.
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
