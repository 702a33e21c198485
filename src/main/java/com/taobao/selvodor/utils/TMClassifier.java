/*
 * Sorts a URL into one of three integer classes (none, shop page, order confirmation) and hands
 * URL rewriting to RewriteEngine. classify handles a missing host and the order-confirm path
 * itself, then falls through to classifyByRewriteEngine for the shop rules. A single instance is
 * created on first use through the nested holder class.
 */
package com.taobao.selvodor.utils;

import android.net.Uri;

import com.taobao.diandian.util.TaoLog;

public class TMClassifier {

    public static final String TAG = "TMClassifier";
    public final static int NO_CLASS = 0x0000;
    public final static int TM_SHOP = 0x0001;
    public final static int SELVODOR_ORDER_CONFIRM = 0x0002;

    public static TMClassifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private TMClassifier() {

    }

    /**
     * A URL with no host, such as the relative "foo/bar", gives NO_CLASS. The order-confirm prefix
     * is tested before any shop rule, so it wins over them.
     */
    public int classify(String originUrl) {
        Uri uri = Uri.parse(originUrl);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null) {
            return NO_CLASS;
        }

        if (path.startsWith("/order/confirm_order_wap.htm")) {
            return SELVODOR_ORDER_CONFIRM;
        }

        return classifyByRewriteEngine(originUrl);

    }

    public int classifyByRewriteEngine(String originUrl) {
        int classifyResult = NO_CLASS;
        // These checks run on the raw string before any parsing. So "s", or any URL containing
        // "page.tm/shop", is a shop whatever its host.
        if (originUrl.contains("page.tm/shop") || originUrl.equals("s")) {
            classifyResult = TM_SHOP;
        } else {
            Uri uri = Uri.parse(originUrl);
            String host = uri.getHost();
            String path = uri.getPath();
            if (host.endsWith("alihealthglobal.m.tmall.com")) {
                classifyResult = TM_SHOP;
            } else if (path != null && host.endsWith(".m.tmall.com") && path.startsWith("/shop/")) {
                classifyResult = TM_SHOP;
            }
        }
        TaoLog.Logd(TAG, "classifyResult:" + classifyResult);
        return classifyResult;
    }

    public String rewriteUrl(String originUrl) {
        TaoLog.Logd(TAG, "rewrite originalUrl:" + originUrl);
        String outputUrl = RewriteEngine.getInstance().rewrite(originUrl);
        TaoLog.Logd(TAG, "rewrite outputUrl:" + outputUrl);
        return outputUrl;
    }

    private static final class SingletonHolder {
        public static final TMClassifier INSTANCE = new TMClassifier();
    }
}
