package com.taobao.phenix.volley;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Response type defined by the caller.
 */
public class Response<T> {
    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {
        /** Called when a response is received. */
        public void onResponse(Response<T> response);
    }
    /** Callback interface for delivering error responses. */
    public interface ErrorListener {
        /**
         * Callback method that an error has been occurred with the
         * provided error.
         */
        public void onErrorResponse(VolleyError error);
    }

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        // Success keeps error null. cacheEntry may be null, in which case NetworkDispatcher writes
        // nothing to cache.
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Cache metadata for this response, or null in the case of error. */
    public final Cache.Entry cacheEntry;

    /** Detailed error information, or null on success. */
    public final VolleyError error;

    /** True if this response was an intermediate one and a second one MAY be coming. */
    public boolean intermediate = false;
    /**
     * Set by CacheDispatcher on intermediate hits: the placeholder's fixed url, or null.
     */
    public String memCacheKey4Intermediate;
    
    /** Returns whether this response is considered successful. */
    public boolean isSuccess() {
        // Depends only on error, so a success with a null result still counts as success.
        return error == null;
    }


    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
