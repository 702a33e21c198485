/*
 * Opens the drug search page for a keyword and location. The base URL comes from storage, falling
 * back to the value JKOrangeUrlUtil returns for the "drug_search_url" key. toSeekPills appends the
 * URL-encoded keyword, latitude and longitude as a query string and starts the page with the given
 * context.
 */
package com.taobao.selvodor.uihelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.selvodor.storage.FilterConditionStorage;
import com.taobao.selvodor.utils.JKOrangeUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JKSeekPillsHelper {

    public static String URL;
    private static final String DRUG_SEARCH_URL = "drug_search_url";
    private Context mContext;
    private String mFrom;

    public JKSeekPillsHelper(Context context) {
        mContext = context;
    }

    /**
     * The query starts with '?', so the base URL is used as a path with no query of its own. For
     * example, kw "a b", lat 30.1 and lng 120.2 append "?keyWord=a+b&lat=30.1&lon=120.2". A null
     * lat or lng is written as "null".
     */
    public void toSeekPills(String kw, Double lat, Double lng, String from) {
        mFrom = from;
        String url = FilterConditionStorage.getInstance().getDrugSearchUrl();
        if (android.text.TextUtils.isEmpty(url)) {
            url = JKOrangeUrlUtil.getInstance().getUrl(DRUG_SEARCH_URL);
        }
        String key = "";
        try {
            // UTF-8 is always supported. If encoding did fail, key would stay "" and the search
            // would run with an empty keyword.
            key = URLEncoder.encode(kw, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append("?keyWord=").append(key).append("&lat=").append(lat).append("&lon=").append(lng);
        Intent intent = Util.getIntent(mContext, sb.toString(), false);
        mContext.startActivity(intent);
    }

    private String getPageParams() {

        if (!android.text.TextUtils.isEmpty(mFrom)) {
            JSONObject jsonObject = JSONObject.parseObject("{}");
            jsonObject.put("ref", mFrom);
            return jsonObject.toJSONString();
        }
        return "";
    }
}
