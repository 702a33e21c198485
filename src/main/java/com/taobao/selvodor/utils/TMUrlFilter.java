/*
 * Decides whether a WebView navigation is handled natively: true means the URL is consumed, false
 * lets the page load it. On the four listed mobile hosts, URLs are redirected home, opened through
 * Util.openSelvodor, or turned into cart and order-list activity launches. Login hosts start a
 * login, and one payment URL posts a JKMtopWVPluginPayEvent on the default EventBus instead of
 * loading. The home URL is read from FilterConditionStorage each time it is needed.
 */
package com.taobao.selvodor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.eventBus.JKMtopWVPluginPayEvent;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.selvodor.storage.FilterConditionStorage;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.Login;
import com.uc.webview.export.WebView;

import de.greenrobot.event.EventBus;

public class TMUrlFilter implements IUrlFilter {

    private static final String ORDER_DETAIL_URL = "order_detail_url";
    public static final String TAG = "TMUrlFilter";

    @Override
    public boolean filtrate(WebView webView, Context context, String url) {
        // A null context, or a URL without a host, is never consumed.
        if (context == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();

        if (host == null) {
            return false;
        }

        if (host.equals("m.taobao.com") || host.equals("m.tmall.com") || host.equals("h5.m.taobao.com")
            || host.equals("h5.m.tmall.com")) {
            // A root or empty path counts as a home page. If the stored home URL is on one of
            // these same hosts, returning false lets the page load as is rather than loading that
            // kind of URL again.
            if ("/".equals(path) || android.text.TextUtils.isEmpty(path)) {
                String homeurl = FilterConditionStorage.getInstance().getTmallUrl();
                // Exceptions here are caught and the URL is still consumed. Example: a stored URL
                // with no host makes host2 null, equals throws, and the method still returns true.
                try {
                    Uri uriHome = Uri.parse(homeurl);
                    String host2 = uriHome.getHost();
                    if (host2.equals("m.taobao.com") || host2.equals("m.tmall.com") || host2.equals("h5.m.taobao.com")
                        || host2.equals("h5.m.tmall.com")) {
                        return false;
                    } else {
                        webView.loadUrl(FilterConditionStorage.getInstance().getTmallUrl());
                    }
                } catch (Exception ex) {
                }

                TaoLog.Logw(TAG, "url not support:" + url + " redirect to home");
                return true;
            } else if (host.equals("h5.m.taobao.com") && path.equals("/hongbao/index.html")) {
                Util.openSelvodor(context, FilterConditionStorage.getInstance().getTmallUrl(), false);
                TaoLog.Logw(TAG, "url not support:" + url + " redirect to home");
                return true;
            }

            /* 跳转购物车 */
            if ("/awp/base/cart.htm".equals(path) || "/mlapp/cart.html".equals(path) || "/cart/index.htm".equals(path)) {

                // A non-empty cartFrom value keeps the cart in the web container. Without it, the
                // native cart activity is started by class name in this app's package.
                String cartFrom = uri.getQueryParameter("cartFrom");
                if (!TextUtils.isEmpty(cartFrom)) {
                    Util.openSelvodor(context, url, false);
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(context.getApplicationContext().getPackageName(),
                        "com.taobao.selvodor.activity.ShopCarActivity");
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }

                return true;
            }

            /* 订单详情 */
            if (path.startsWith("/mlapp/odetail.htm")) {
                Util.openSelvodor(context, url, false);
                return true;
            }

            /* 全部订单 */
            if (path.startsWith("/mlapp/olist.htm")) {
                Intent intent = new Intent();
                intent.setClassName(context.getApplicationContext().getPackageName(),
                    "com.taobao.selvodor.activity.MyOrderActivity");
                intent.putExtra("order_type", 1);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

        } else {

            if (host.equals("login.tmall.com") || host.equals("login.m.taobao.com")) {
                // For the "com.selvodor.inspection" app no login starts, but the URL is still
                // consumed.
                if (!TextUtils.equals(GlobalConfig.getAppPageName(), "com.selvodor.inspection")) {
                    Login.login(true);
                }
                TaoLog.Logw(TAG, "callLogin");
                return true;
            }

            // Returning true with no other action means this dialog page is never loaded.
            if (host.equals("wap.ww.taobao.com") && "/ww/ad_ww_dialog.htm".equals(path)) {
                return true;
            }
        }

        // This check sits after both host branches, so it sees any host not already consumed. The
        // URL is consumed only when payPhaseId is absent, the trade number, return URL and order
        // id are all present, and the view is a WVUCWebView.
        if (host.equals("maliprod.alipay.com") && path.equals("/w/trade_pay.do")) {
            String alipay_trade_no = uri.getQueryParameter("alipay_trade_no");
            String return_url = uri.getQueryParameter("return_url");
            String pay_order_id = uri.getQueryParameter("pay_order_id");
            String payPhaseId = uri.getQueryParameter("payPhaseId");
            if (TextUtils.isEmpty(payPhaseId) && (!TextUtils.isEmpty(alipay_trade_no))
                && (!TextUtils.isEmpty(return_url)) && (!TextUtils.isEmpty(pay_order_id)) && webView != null
                && webView instanceof WVUCWebView) {
                ((WVUCWebView) webView).getJsObject("SelvodorPayPlugin");
                JKMtopWVPluginPayEvent jkmtopWvEvent = new JKMtopWVPluginPayEvent();
                jkmtopWvEvent.tradeNo = alipay_trade_no;
                // The back URL is a format template read from JKOrangeUrlUtil under
                // order_detail_url, with pay_order_id filled in. Example: a template ending
                // "id=%s" with id 42 ends "id=42".
                jkmtopWvEvent.backUrl = String.format(JKOrangeUrlUtil.getInstance().getUrl(ORDER_DETAIL_URL),
                    pay_order_id);
                EventBus.getDefault().post(jkmtopWvEvent);
                return true;
            }

        }

        // Anything else, including paths on the listed hosts that matched no rule, is left to the
        // WebView.
        return false;
    }

}
