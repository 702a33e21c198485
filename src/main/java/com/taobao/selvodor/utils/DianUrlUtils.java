/*
 * Normalises URLs that may lack a scheme, such as "//host/path" or "host/path", by choosing a
 * scheme per host. dealScheme strips any explicit http or https scheme, then gets a scheme from
 * getRefererByUrl, which asks the network library's StrategyCenter and falls back to the stripped
 * scheme or "http:", and prefixes the result. The remaining predicates sort strings into network,
 * protocol-relative or taobaocoupon URLs.
 */
package com.taobao.selvodor.utils;

import android.net.Uri;
import android.text.TextUtils;

import anet.channel.strategy.StrategyCenter;

/**
 * 判断 url
 */
public class DianUrlUtils {

    public static String dealScheme(String url) {
        if(TextUtils.isEmpty(url)) return "";
        String schemeTmp = null;
        if (isNetworkUrl(url)) {
            int li = url.indexOf("//");
            // isNetworkUrl guarantees a scheme prefix, so the first "//" is the separator;
            // schemeTmp keeps the colon, e.g. "https:".
            schemeTmp = url.substring(0, li);
            url = url.substring(li);
        }
        String noQuery = url;
        if (url != null) {
            int i = url.indexOf("?");
            if (i != -1) {
                noQuery = url.substring(0, i);
            }

            String scheme = getRefererByUrl(noQuery, schemeTmp);
            if (scheme != null) {
                // Protocol-relative input gets the scheme prepended directly, a bare host/path
                // gets scheme plus "//", and input already containing "://" is returned unchanged.
                if (noQuery.startsWith("//")) {
                    url = scheme + url;
                } else if (!noQuery.contains("://")) {
                    url = scheme + "//" + url;
                }
            }
        }
        return url;
    }

    /**
     * Returns parentScheme unchanged when no host can be parsed or the lookup throws; otherwise
     * the first available of StrategyCenter's scheme plus ":", then parentScheme, then "http:" is
     * chosen.
     */
    public static String getRefererByUrl(String url, String parentScheme) {
        String referer = parentScheme;
        String host = getHost(url);
        if (host != null) {
            try {
                String scheme = StrategyCenter.getInstance().getSchemeByHost(host);
                referer = parentScheme;
                if (scheme != null) {
                    referer = scheme + ":";
                } else if (referer == null) {
                    referer = "http:";
                }
            } catch ( Throwable e ) {
                // ignore...
            }
        }
        return referer;
    }

    public static String getHost(String url) {
        if( TextUtils.isEmpty(url)) return null;
        int i = url.indexOf("?");
        if( i != -1) {
            url = url.substring(0, i);
        }
        if(url.startsWith("//")) {
            url = "http:" + url;
        } else if(!url.contains("://")) {
            url = "http://" + url;
        }
        final Uri uri = Uri.parse(url);
        if( uri == null )return null;
        return uri.getHost();
    }

    /**
     * 是否为url
     * */
    public static boolean isUrl( String url ){
        if( TextUtils.isEmpty(url)) return false;
        return isNetworkUrl(url) || url.startsWith("//");
    }

    /**
     * 是否为网络url
     * */
    public static boolean isNetworkUrl( String url ){
        if( TextUtils.isEmpty(url)) return false;
        if( url.toLowerCase().startsWith("http://") ||
                url.toLowerCase().startsWith("https://") ){
            return true;
        }
        return false;
    }

    /**
     * 是否为有效点点url
     * */
    public static boolean isDianUrl( String url ){
        if( TextUtils.isEmpty(url)) return false;
        return  isUrl(url) || url.toLowerCase().startsWith("taobaocoupon://");
    }

}
