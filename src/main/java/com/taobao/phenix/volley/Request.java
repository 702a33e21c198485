package com.taobao.phenix.volley;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.phenix.intf.UrlImageInfo;

/**
 * Base of a request that goes through the cache and network dispatchers. Subclasses parse the
 * bytes and deliver the result.
 *
 * @param <T> the parsed type of the response
 */
public abstract class Request<T> {
    private final String mUrl;
    private final int mDefaultTrafficStatsTag;
    private volatile boolean mCanceled = false;
    private volatile boolean mResponseDelivered = false;
    private Cache.Entry mCacheEntry;

    public Request(String url) {
        mUrl = url;
        mDefaultTrafficStatsTag = findDefaultTrafficStatsTag(url);
    }

    /** The hash of the url's host, or 0 without one. */
    private static int findDefaultTrafficStatsTag(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    return host.hashCode();
                }
            }
        }
        return 0;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCacheKey() {
        return getUrl();
    }

    public int getTrafficStatsTag() {
        return mDefaultTrafficStatsTag;
    }

    public void addMarker(String tag) {
        VolleyLog.v("%s %s", tag, mUrl);
    }

    public void finish(String tag) {
        addMarker(tag);
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    /** Every image request writes its result to the disk cache. */
    public boolean shouldCache() {
        return true;
    }

    public void markDelivered() {
        mResponseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    /** True if a smaller image may be shown from the disk cache while this one loads. */
    public boolean isPlaceHolderFromCache() {
        return false;
    }

    /** The image shown while this one loads, or null. */
    public UrlImageInfo getUrlInfo4PlaceHolder() {
        return null;
    }

    /** Parses the bytes; runs on a dispatcher thread. */
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Lets a subclass refine a network error; the default keeps it. */
    public VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    /** Runs on the delivery thread. */
    public abstract void deliverResponse(Response<T> response);

    /** Runs on the delivery thread. */
    public abstract void deliverError(VolleyError error);
}
