/*
 * Fetches a small text resource over HTTP and waits for the result. A path starting with "/" is
 * expanded to a full CDN URL, whose host depends on ConfigContainer.mIsPrd; any other value is
 * used as the URL. syncCDN sends one request through anetwork's HttpNetwork with redirects
 * followed, and decodes a 200 body using a charset chosen from Content-Type. It returns null for a
 * blank input, a missing response, a non-200 status or an exception. It returns "" when a 200 body
 * is missing or over 20480 bytes, and the decoded text otherwise.
 */
package com.taobao.wswitch.util;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import com.taobao.wswitch.business.ConfigContainer;

import java.util.List;
import java.util.Random;

import mtopsdk.common.util.TBSdkLog;

public class CdnResourceUtil {

    /**
     * 同步CDN资源
     * 
     * @param path
     * @return
     */
    public static String syncCdnResource(String path, String trackPageName) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d("wswitch.CdnResourceUtil", "[CdnResourceUtil] syncCdnResource urlPath:" + path);
        }

        if (StringUtils.isBlank(path)) {
            return null;
        }

        if (path.startsWith("/")) {
            if (ConfigContainer.getInstance().mIsPrd) {
                path = "https://gw.cdn.example/tfscom" + path;
            } else {
                // Picks host index 1 to 4 as abs(nextInt) % 4 + 1; for example nextInt −7 gives 7
                // % 4 + 1 = 4. For Integer.MIN_VALUE, abs stays negative, but the remainder is 0,
                // so the index is still 1.
                path = String.format("https://img%d.daily.cdn.example/tfscom" + path,
                    (Math.abs(new Random().nextInt()) % 4 + 1));
            }
        }

        return syncCDN(path, trackPageName);
    }

    private static String syncCDN(String url, String trackPageName) {
        if (StringUtils.isBlank(url)) {
            return null;
        }

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i("wswitch.CdnResourceUtil", "[CdnResourceUtil] syncCDN url:" + url);
        }

        try {
            Network network = new HttpNetwork(ConfigContainer.getInstance().mGlobalContext);
            Request request = new RequestImpl(url);
            request.setFollowRedirects(true);
            request.setBizId(4097);
            // syncSend returns the response directly, so this call holds the calling thread for
            // the whole request.
            Response response = network.syncSend(request, null);

            if (response == null) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w("wswitch.CdnResourceUtil", "[syncCDN]get content by http error,result is null!url:"
                        + url);
                }

                UserTrackUtil.commitFail(trackPageName, "response is null", url);
                return null;
            }

            if (response.getStatusCode() == 200) {
                // A 200 response with no body or a body over 20 KB returns "", which callers such
                // as XcmdSyncRequest treat differently from a null failure.
                if (response.getBytedata() != null && response.getBytedata().length <= 1024 * 20) {
                    return new String(response.getBytedata(), getContentType(response));
                } else {
                    return "";
                }
            } else {
                String errMsg = response.getStatusCode() + "::" + response.getDesc();
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w("wswitch.CdnResourceUtil", "[syncCDN]get content from cdn failed! url:" + url
                        + ",detail:" + errMsg);
                }
                UserTrackUtil.commitFail(trackPageName, errMsg, url);
                return null;
            }
        } catch (Exception e) {
            // Exceptions are only logged and not reported through UserTrackUtil, unlike the
            // failures above.
            TBSdkLog.w("wswitch.CdnResourceUtil", "[syncCDN]get content from cdn exception,url:" + url + ",detail:", e);
            return null;
        }
    }

    /**
     * A charset is taken only when Content-Type has exactly one value. That value gives UTF-8 if
     * it contains "utf-8" in any case, and GBK otherwise. For example "text/plain; charset=UTF-8"
     * gives UTF-8, while "charset=ISO-8859-1" or a missing header gives GBK.
     */
    private static String getContentType(Response response) {
        String contentType = null;
        @SuppressWarnings("unchecked")
        List<String> tmpCtypes = (List<String>) response.getConnHeadFields().get("Content-Type");
        if (tmpCtypes != null && tmpCtypes.size() == 1) {
            contentType = tmpCtypes.get(0);
        }

        if (null == contentType) {
            return "GBK";
        } else if (contentType.toLowerCase().indexOf("utf-8") >= 0) {
            return "UTF-8";
        } else if (contentType.toLowerCase().indexOf("gb2312") >= 0) {
            return "GBK";
        } else if (contentType.toLowerCase().indexOf("gbk") >= 0) {
            return "GBK";
        } else {
            return "GBK";
        }
    }

}
