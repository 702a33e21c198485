/*
 * Holds the fields of a detection request with fixed defaults; version is read from
 * ArCameraApplication.getTopVersion each time an instance is built, and params starts empty. It
 * has no methods of its own.
 */
package com.alibaba.ailabs.ar.request;

import com.alibaba.ailabs.ar.activity.ArCameraApplication;

import java.util.HashMap;
import java.util.Map;

public class DetectRequest implements ArHttpRequest {
    public static String TAG = DetectRequest.class.getSimpleName();
    public String phoneNum = "phone_number";
    public String method = "alibaba.ai.ar.service.detect";
    public String sign_method = "hmac";
    public String format = "json";
    public String v = "2.0";
    public String version = ArCameraApplication.getTopVersion();
    public Map<String, String> params = new HashMap<String, String>();
    public Integer num = 1;
    public Float threshold = 0.5f;
    public Integer topK = 1;
}
