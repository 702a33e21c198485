/*
 * Maps an image URL onto the ossgw.alicdn.com host, returning null when the URL is empty, has no
 * host, or matches none of the storage hosts tested below.
 */
package com.selvodor.helper;

import android.net.Uri;
import android.text.TextUtils;

/**
 * ali ossgw convergent helper.
 */
public class O2oossImageHelper {
    public static String getConvergentUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        if (host == null) {
            return null;
        }

        String result = null;

        // A host already on the gateway, or a subdomain of it, keeps the URL unchanged.
        if (host.equalsIgnoreCase("ossgw.alicdn.com") || host.endsWith(".ossgw.alicdn.com")) {
            result = url;
        } else if (host.equalsIgnoreCase("oss.aliyuncs.com")) {
            result = url.replace(host, "ossgw.alicdn.com");
        } else if (host.endsWith(".aliyuncs.com")) {
            String path = uri.getPath();
            if(!TextUtils.isEmpty(path)) {
                if (path.startsWith("/o2ooss")) {
                    result = url.replace(host, "ossgw.alicdn.com");
                } else if (host.equals("o2ooss.img-cn-hangzhou.aliyuncs.com")) {
                    // This host's paths lack the /o2ooss prefix, so the prefix is added together
                    // with the new host.
                    result = url.replace(host, "ossgw.alicdn.com/o2ooss");
                }
            }
        }
        return result;
    }
}
