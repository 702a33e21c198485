package com.taobao.ecoupon.network.response;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * One page of a list API, as DdtListResponseHelper parses it: the items, the total count and the
 * raw data.
 */
public class PageData {
    public long time;
    public JSONObject rawJson;
    public String jsonData;
    public List data;
    public int totalnum;
    public String errorCode;
    public String errStr;
}
