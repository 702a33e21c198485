/*
 * Carries one PhenixCreator through the dispatchers. parseNetworkResponse turns the bytes into a
 * Bitmap plus a cache entry. deliverResponse and deliverError turn the outcome into a
 * SuccPhenixEvent or a FailPhenixEvent for the creator's listeners. addMarker is overridden to
 * track where the bytes came from, and that flag is copied into the success event.
 */
package com.taobao.phenix.engine.volleyimp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.NetworkResponse;
import com.taobao.phenix.volley.Request;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;

/**
 * One image load of a PhenixCreator: decodes the bytes into a Bitmap and hands the result to the
 * creator's listeners as Phenix events.
 */
public class VolleyImageRequest extends Request<Object> {
    private final PhenixCreator mCreator;
    private final Resources mResources;
    /** Follows the dispatchers' markers: true after a disk cache hit, false after a download. */
    private volatile boolean mFromDisk;

    /**
     * The creator's fixed url is the request url and, through Request.getCacheKey, also its cache
     * key.
     */
    public VolleyImageRequest(PhenixCreator creator, Resources resources) {
        super(creator.getUrlImageInfo().getFixedUrl());
        mCreator = creator;
        mResources = resources;
    }

    @Override
    public void addMarker(String tag) {
        // super runs first so the marker is still logged; tags other than the two matched leave
        // the flag unchanged.
        super.addMarker(tag);
        if ("cache-hit".equals(tag)) {
            mFromDisk = true;
        } else if ("network-http-complete".equals(tag)) {
            mFromDisk = false;
        }
    }

    public UrlImageInfo getUrlImageInfo() {
        return mCreator.getUrlImageInfo();
    }

    @Override
    public boolean isPlaceHolderFromCache() {
        // True only when the creator names a placeholder image and has not already filled it from
        // the memory cache.
        return mCreator.getUrlInfo4PlaceHolder() != null && !mCreator.isFilledPlaceHolderWithMemCache();
    }

    @Override
    public UrlImageInfo getUrlInfo4PlaceHolder() {
        return mCreator.getUrlInfo4PlaceHolder();
    }

    /**
     * Bytes that do not decode give an error. The entry keeps the bytes for the disk cache, at the
     * size that the url asks for.
     */
    @Override
    public Response<Object> parseNetworkResponse(NetworkResponse response) {
        // Missing or empty bytes give an error that carries the response, so its status can reach
        // the failure listener.
        if (response.data == null || response.data.length == 0) {
            return Response.error(new VolleyError(response));
        }
        // Decodes at full size with no options; null means BitmapFactory could not read the bytes
        // as an image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
        if (bitmap == null) {
            return Response.error(new VolleyError("cannot decode image: " + getUrl()));
        }
        UrlImageInfo info = getUrlImageInfo();
        // The entry holds the raw bytes rather than the bitmap, together with the url's cache
        // catalog and WebP flag.
        return Response.success((Object) bitmap,
                new Cache.Entry(response.data, 0, info.getCacheCatalog(), info.isWebPExt()));
    }

    @Override
    public void deliverResponse(Response<Object> response) {
        // Without a success listener, or with a result that is not a Bitmap, nothing is delivered
        // and the ticket is left as it was.
        if (mCreator.getSuccessListener() == null || !(response.result instanceof Bitmap)) {
            return;
        }
        SuccPhenixEvent event = new SuccPhenixEvent(mCreator.getCurTicket());
        event.setDrawable(new BitmapDrawable(mResources, (Bitmap) response.result));
        event.setUrl(getUrl());
        event.setFromDisk(mFromDisk);
        event.setIntermediate(response.intermediate);
        event.setMemCacheKey4Intermediate(response.memCacheKey4Intermediate);
        // Only a final response marks the ticket done; an intermediate one leaves it open for the
        // response that follows.
        if (!response.intermediate) {
            mCreator.getCurTicket().setDone(true);
        }
        mCreator.getSuccessListener().onHappen(event);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The ticket is marked done before the listener check, so a failed load ends its ticket
        // even when no one listens.
        mCreator.getCurTicket().setDone(true);
        if (mCreator.getFailureListener() == null) {
            return;
        }
        FailPhenixEvent event = new FailPhenixEvent(mCreator.getCurTicket());
        event.setUrl(getUrl());
        // -1 stands for an error without a server response, such as NoConnectionError or a failed
        // decode.
        event.setResultCode(error.networkResponse != null ? error.networkResponse.statusCode : -1);
        mCreator.getFailureListener().onHappen(event);
    }
}
