/*
 * Fetches a cache item's content according to item.type: "mtop" and "ya" go through
 * TMCacheMtopRequest and TMCacheYaRequest, and "external" downloads item.url with
 * HttpURLConnection. Whatever bytes come back are decoded as UTF-8 into a TMCacheNetResponse,
 * whose success flag is set only then; an unknown type or any failure returns that response with
 * result and success left at their defaults.
 */
package com.tmall.wireless.cache.data;

import android.util.Log;

import com.tmall.wireless.cache.api.TMACacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class TMCacheNetRequest {

    public TMCacheItem item = null;

    public TMCacheNetRequest(TMCacheItem i) {
        item = i;
    }

    /**
     * The declared exception can only come from the "utf-8" charset lookup, and Java requires
     * every platform to support UTF-8.
     */
    public TMCacheNetResponse send() throws UnsupportedEncodingException {
        TMCacheNetResponse nRsp = new TMCacheNetResponse();

        // mtop request
        if ("mtop".equalsIgnoreCase(item.type)) {
            TMCacheMtopRequest mReq = new TMCacheMtopRequest(item);
            TMCacheMtopResponse mRsp = mReq.sendRequest_2();

            /*handle mtop net response*/
            if (mRsp != null && mRsp.isSuccess()) {
                nRsp.result = new String(mRsp.data, "utf-8");
                nRsp.success = true;
            }
        }
        // ya Request
        else if ("ya".equalsIgnoreCase(item.type)) {
            TMCacheYaRequest yReq = new TMCacheYaRequest(item);
            TMCacheYaResponse yRsp = yReq.sendRequest_2();

            /*handle ya net response*/
            if (yRsp != null && yRsp.isSuccess()) {
                nRsp.result = new String(yRsp.data, "utf-8");
                nRsp.success = true;
            }
        }
        // url request
        else if ("external".equalsIgnoreCase(item.type)) {
            // An external item without a url skips the download and stays unsuccessful.
            if (item.url != null) {
                byte[] bytes = handleExternalTypeNetRequest(item);
                // a failed download leaves the response unsuccessful
                if (bytes != null) {
                    nRsp.result = new String(bytes, "utf-8");
                    nRsp.success = true;
                }
            }
        }
        if (TMACacheUtil.DEBUG) {
            Log.w("tma_cache", "[" + this.item.key + "] net response =>" + nRsp.result);
        }
        return nRsp;
    }

    /**
     * Returns the whole body, or null on any exception; an HTTP status of 400 or above also lands
     * in the catch, because getInputStream throws for it.
     */
    private byte[] handleExternalTypeNetRequest(TMCacheItem item) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            URL url = new URL(item.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and each read are bounded, to 5000 ms.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            in = conn.getInputStream();
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2 * 1024];
            int len = 0;
            // Reads at most 2048 bytes per call and appends exactly len of them, so a short last
            // read adds no stale buffer bytes.
            while ((len = in.read(buffer, 0, 2 * 1024)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close failures are ignored so that they cannot replace the result already chosen.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
        }
        return null;
    }
}
