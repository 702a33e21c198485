package com.taobao.phenix.volley;

/**
 * Hands parsed responses and errors back to their requests.
 */
public interface ResponseDelivery {
    /** Parses a response from the network or cache and delivers it. */
    public void postResponse(Request<?> request, Response<?> response);

    /** Delivers the response, then runs the runnable. */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /** Posts an error for the given request. */
    public void postError(Request<?> request, VolleyError error);
}
