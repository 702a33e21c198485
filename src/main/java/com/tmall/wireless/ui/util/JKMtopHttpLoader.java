/*
 * Builds and sends the HTTP requests for image downloads through a DegradableNetwork client, as
 * the loader plugged into the image library. The timeouts are stored by connectTimeout and
 * readTimeout, and load copies their current values into each new request, so they must be set
 * before load to take effect; until then both are 0. load also tags the request as a picture
 * fetch, takes an optional biz id from the extras, and turns the HealthAuth and HealthDate query
 * parameters into headers before handing the request off.
 */
package com.tmall.wireless.ui.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.mtop.MtopResponseListener;
import com.taobao.phenix.loader.network.HttpLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class JKMtopHttpLoader implements HttpLoader {
    public static final String MTOP_PREFIX = "JKMtopHttpLoader";
    /**
     * Starts at 0 and keeps the last value passed to connectTimeout; requests already built are
     * not updated.
     */
    private int connectTimeout;
    private int readTimeout;
    private final Network httpClient;

    public JKMtopHttpLoader(Context context) {
        httpClient = new DegradableNetwork(context);
    }

    @Override
    public void connectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    @Override
    public void readTimeout(int timeout) {
        readTimeout = timeout;
    }

    @Override
    public Future<?> load(String url, Map<String, String> extraInfo, FinishCallback finishCallback) {
        UnitedLog.dp("Network", url, "%s async download image", MTOP_PREFIX);
        RequestImpl request = new RequestImpl(url);
        request.aj(false);
        request.hP = true;
        request.connectTimeout = connectTimeout;
        request.readTimeout = readTimeout;
        request.addHeader("f-refer", "picture");
        if (null != extraInfo) {
            // The code must parse as an int: "12" sets biz id 12, while "abc" is only logged and
            // the request is sent without a biz id.
            String bizCode = extraInfo.get("bundle_biz_code");
            if (null != bizCode) {
                try {
                    request.setBizId(Integer.parseInt(bizCode));
                } catch (NumberFormatException e) {
                    UnitedLog.dp("Network", url, "%s get biz code from extras error=%s", MTOP_PREFIX, e);
                }
            }
        }
        String healthAuth = null, date = null;
        Uri uri = Uri.parse(url);
        try {
            healthAuth = uri.getQueryParameter("HealthAuth");
            date = uri.getQueryParameter("HealthDate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pass the auth values from the query string on as request headers
        if (!TextUtils.isEmpty(healthAuth) && !TextUtils.isEmpty(date)) {
            // Reached only when both query values are non-empty; if only one is present, neither
            // header is sent.
            request.addHeader("Authorization", healthAuth);
            request.addHeader("Date", date);

        }

        // Returns the network call's Future; finishCallback is wrapped in an MtopResponseListener
        // together with a new empty map.
        return httpClient.a(request, null, null, new MtopResponseListener(finishCallback, new HashMap<>()));
    }
}
