/*
 * Fetches a URL's body as a byte array over the HTTP network layer; the String overload parses the
 * text into a URL and delegates to the URL overload, and null stands for both a parse failure and
 * a non-200 reply.
 */
package com.tmall.wireless.common.configcenter.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Describe  : HTTP请求工具类.
 */
public final class TMConfigHttpUtils {

    private TMConfigHttpUtils() {
    }

    /**
     * http请求.
     *
     * @param context 当前请求的上下文
     * @param url     url
     * @return http response
     */
    public static byte[] httpRequest(Context context, @NonNull URL url) {
        Network network = new HttpNetwork(context);
        Request request = new RequestImpl(url);
        // Connect and read timeouts are each 30 000 ms, and the request is given a retry count of
        // 3.
        request.setConnectTimeout(30 * 1000);
        request.setReadTimeout(30 * 1000);
        request.setRetryTime(3);
        Response response = network.syncSend(request, context);
        // Only status 200 yields the body; any other code, including other 2xx codes, gives null.
        if (response.getStatusCode() != 200) {
            return null;
        }

        return response.getBytedata();
    }

    /**
     * http请求.
     *
     * @param context 当前请求的上下文
     * @param url     url
     * @return http response
     */
    public static byte[] httpRequest(Context context, @NonNull String url) {
        byte[] content = null;
        try {
            content = httpRequest(context, new URL(url));
        } catch (MalformedURLException e) {
            // A malformed string is printed and null is returned, the same result as a failed
            // request.
            e.printStackTrace();
        }

        return content;
    }
}
