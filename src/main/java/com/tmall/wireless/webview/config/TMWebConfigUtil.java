/*
 * Decides whether a URL may be loaded by matching its host against the whitelist held by
 * TMWebConfigManager, and offers a confirmation dialog before leaving for an external site.
 * hasPermission2Access lets about:blank and non-http(s) schemes through, then defers to
 * getUrlLevelInfo, which returns an exact host entry first and otherwise the last subdomain match.
 * showUnsafeWebsiteDialog hands the URL to an ACTION_VIEW handler on confirm and can finish the
 * calling activity after either button.
 */
package com.tmall.wireless.webview.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.selvodor.base.DdtBaseActivity;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.webview.R;
import com.taobao.diandian.util.TaoLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class TMWebConfigUtil {

    public static final String TAG = "webview.configUtil.";

    /**
     * @param url 根据url获取API的权限等级信息
     * @return null，匹配失败。否则匹配成功
     */
    public static TMWebWhiteListItem getUrlLevelInfo(String url) {
        // Holds the latest subdomain match during the scan; an exact host match returns at once
        // and wins over it.
        TMWebWhiteListItem defItem = null;
        if (url == null) {
            return null;
        }
        String localHost = TMUrlUtils.getHostByUrl(url);
        if (TextUtils.isEmpty(localHost)) {
            return null;
        }

        ArrayList<TMWebWhiteList> whiteList = TMWebConfigManager.getInstance().mWhiteList;
        if (whiteList == null) {
            return null;
        }
        // Lists and items are scanned in the order the parser built them, so among several
        // subdomain matches the last one wins. For example, host m.a.com against entries a.com
        // then .a.com returns the .a.com item.
        for (TMWebWhiteList webWhiteList : whiteList) {
            if (webWhiteList != null && webWhiteList.items != null) {
                for (TMWebWhiteListItem webWhiteListItem : webWhiteList.items) {
                    if (localHost.equals(webWhiteListItem.host)) {
                        return webWhiteListItem;
                    } else if (isSubdomainOf(localHost, webWhiteListItem.host)) {
                        defItem = webWhiteListItem;
                    }
                }
            }
        }
        return defItem;
    }

    /**
     * An entry with a leading dot is matched as a suffix as written; otherwise a dot is prepended,
     * so "m.a.com" matches "a.com" but "evila.com" does not. The bare domain itself does not count
     * here; the exact check in getUrlLevelInfo covers it.
     */
    private static boolean isSubdomainOf(String host, String domain) {
        if (domain == null) {
            return false;
        }
        if (domain.startsWith(".")) {
            return host.endsWith(domain);
        }
        return host.endsWith("." + domain);
    }

    /**
     * @param url 本地链接
     * @return true, 有权访问；false, 没权限访问
     */
    public static boolean hasPermission2Access(String url) {
        // about:blank is accepted before any parsing.
        if (url.equals("about:blank")) {
            return true;
        }

        try {
            URI uri = new URI(url);
            // A URI whose scheme is anything other than http or https, such as tel:, is allowed
            // without consulting the whitelist. URLs without a scheme, or that cannot be parsed,
            // fall through to the host check.
            if (uri.getScheme() != null && !uri.getScheme().equalsIgnoreCase("http") && !uri.getScheme().equalsIgnoreCase("https")) {
                return true;
            }
        } catch (final URISyntaxException e) {
            // 无法解析时按白名单校验
        }

        // A null result also covers an empty host and a whitelist that has not loaded yet, so
        // those URLs are refused.
        TMWebWhiteListItem configItem = getUrlLevelInfo(url);
        if (configItem != null) {
            TaoLog.Logd(TAG, "ApiLevel = " + configItem.level);
            return true;
        }
        return false;
    }

    /**
     * errorUrlHttp appears only in the message text; errorUrlHttpWithSchema is the URL that is
     * opened.
     */
    public static void showUnsafeWebsiteDialog(final Context context, String errorUrlHttp, final String errorUrlHttpWithSchema, final boolean isFinishContextIfFailed) {
        if (context == null) {
            return;
        }
        String content = "检测到外部网站(域名: " + errorUrlHttp + " )," +
                " 是否前往？" + "\n外部网站可能有安全隐患，请注意保护您的个人隐私。";
        MessageUtils.createDialog(context, "外部网站提醒",
                content,
                R.string.selvodor_web_confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            final Uri uri = Uri.parse(errorUrlHttpWithSchema);
                            intent.setData(uri);
                            if (!(context instanceof Activity)) {
                                // Starting an activity from a non-Activity context requires
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            TaoLog.Loge(TAG, e.getMessage());
                        }
                        // The caller is finished after the launch attempt whether or not an app
                        // handled it, but only when the flag is set and the context is a
                        // DdtBaseActivity.
                        if (isFinishContextIfFailed) {
                            if (context instanceof DdtBaseActivity) {
                                ((DdtBaseActivity) context).finish();
                            }
                        }
                    }
                },
                R.string.selvodor_web_confirm_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Cancelling follows the same finish rule as confirming, without opening
                        // the URL.
                        if (isFinishContextIfFailed) {
                            if (context instanceof DdtBaseActivity) {
                                ((DdtBaseActivity) context).finish();
                            }
                        }
                    }
                }).show();
    }
}
