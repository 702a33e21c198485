/*
 * Adds two display parameters to URLs that TMClassifier marks as shop pages and leaves every other
 * URL unchanged. The public decorateUrl classifies the URL and the private overload acts on the
 * class. decorateShop then builds the new URL with small StringBuilder helpers that add '?' and
 * '&' only when needed.
 */
package com.taobao.selvodor.utils;

import com.taobao.diandian.util.TaoLog;

public class TMUrlDecorator {
    public static final String TAG = "TMUrlDecorator";

    public static TMUrlDecorator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private TMUrlDecorator() {

    }

    private static final class SingletonHolder {
        public static final TMUrlDecorator INSTANCE = new TMUrlDecorator();
    }

    public String decorateUrl(String classify) {
        String decoratedUrl = classify;
        return this.decorateUrl(TMClassifier.getInstance().classify(classify), decoratedUrl);
    }

    private String decorateUrl(int classify, String decoratedUrl) {
        if (classify == TMClassifier.TM_SHOP) {
            decoratedUrl = decorateShop(decoratedUrl);
        }
        TaoLog.Logd(TAG, "decoratedUrl:" + decoratedUrl);
        return decoratedUrl;
    }

    private String decorateShop(String originalUrl) {
        // A parameter is skipped when its text already occurs anywhere in the URL, so repeated
        // calls add nothing. Example: "page.tm/shop" becomes
        // "page.tm/shop?hideBottomMenu=true&hideHead=1".
        StringBuilder sb = new StringBuilder(originalUrl);
        appendQuestionMark(sb);
        appendParameter(sb, "hideBottomMenu=true");
        appendParameter(sb, "hideHead=1");
        return sb.toString();
    }

    private void appendParameter(StringBuilder sb, String param) {
        if (sb.indexOf(param) < 0) {
            this.appendConnectChar(sb);
            sb.append(param);
        }
    }

    private void appendQuestionMark(StringBuilder sb) {
        if (sb.indexOf("?") < 0) {
            sb.append("?");
        }
    }

    private void appendConnectChar(StringBuilder builder) {
        // No '&' is written when the last character is '?', whether appendQuestionMark just added
        // it or the URL already ended with it.
        if (builder.charAt(builder.length() - 1) != '?') {
            builder.append("&");
        }
    }
}
