/*
 * Fetches an image synchronously through a DegradableNetwork client built from the Android
 * context. It returns the response's status code and body as an ImageResponse.
 */
package com.taobao.phenix.impl;

import android.content.Context;
import android.util.Log;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.phenix.intf.ILoader;
import com.taobao.phenix.intf.Phenix;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class HttpLoader implements ILoader {
    Network httpClient = null;
    HttpLoader(Context context) {
        httpClient = new DegradableNetwork(context);
    }

    @Override
    public ImageResponse loadImage(String url, int bizId, Map<String, String> params) {

        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // A string that is not a valid URI never reaches the network and gives status -6 with
            // no data.
            return new ImageResponse(-6, null);
        }
        Log.v("phenix", "load image url:"+url);
        Request request = new RequestImpl(uri);
        // Redirects are followed, and the caller's bizId is attached to the request.
        request.setFollowRedirects(true);
        request.setBizId(bizId);
        Response response;
        response = httpClient.syncSend(request, null);
        // The flow recorder is optional; when Phenix has one, it is told about each completed
        // connection along with the original url.
        if (Phenix.instance().getImageFlowRecorder() != null) {
            Phenix.instance().getImageFlowRecorder().onCompleteConnection(response, url);
        }
        return new ImageResponse(response.getStatusCode(), response.getBytedata());
    }
}
