/*
 * Fetches the configuration directly from a CDN URL and parses it into TMFetchConfigResponseData.
 * The body is downloaded and decoded as UTF-8 text first, then parsed with fastjson.
 */
package com.tmall.wireless.common.configcenter.network.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tmall.wireless.common.configcenter.network.mtop.TMFetchConfigResponseData;
import com.tmall.wireless.common.configcenter.utils.TMConfigHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * fetch rc configuration
 *
 */

public class TMFetchConfigDegradeRequest {

    private Context context;
    private String cdnUrl;

    public TMFetchConfigDegradeRequest(Context context, String cdnUrl) {
        this.context = context;
        this.cdnUrl = cdnUrl;
    }

    /**
     * exec request and get response
     *
     * @return the result of response
     */
    public TMFetchConfigResponseData getConfigCenterResponse() {
        TMFetchConfigResponseData response = null;
        String result = getConfigCenterData(context, cdnUrl);
        if (result != null) {
            try {
                response = JSON.parseObject(result, TMFetchConfigResponseData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Uses its parameters rather than the fields. A malformed path or a null body yields null,
     * with the exception printed.
     */
    private String getConfigCenterData(Context context, String path) {
        String result = null;
        try {
            URL url = new URL(path);
            byte[] stream = TMConfigHttpUtils.httpRequest(context, url);
            if (stream != null) {
                result = new String(stream, "UTF-8");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
