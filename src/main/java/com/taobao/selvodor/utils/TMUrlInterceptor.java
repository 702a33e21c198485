/*
 * Intercepts WebView resource requests whose URL TMClassifier marks as order confirmation, and
 * opens them through Util.openSelvodor instead. The public method classifies the request URL and
 * the private overload switches on that class. The boolean result tells the caller whether the
 * request was taken over. A single instance comes from the nested holder class.
 */
package com.taobao.selvodor.utils;

import android.content.Context;

import com.taobao.selvodor.reslocator.Util;
import com.taobao.diandian.util.TaoLog;
import com.uc.webview.export.WebResourceRequest;

public class TMUrlInterceptor {
    public static final String TAG = "TMUrlInterceptor";

    public static TMUrlInterceptor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private TMUrlInterceptor() {

    }

    private static final class SingletonHolder {
        public static final TMUrlInterceptor INSTANCE = new TMUrlInterceptor();
    }

    public boolean interceptRequest(Context context, WebResourceRequest resourceRequest) {
        return interceptRequest(TMClassifier.getInstance().classify(resourceRequest.getUrl().toString()),
            context, resourceRequest);
    }

    private boolean interceptRequest(int classify, Context context, WebResourceRequest resourceRequest) {
        boolean isIntercept = false;
        // Only SELVODOR_ORDER_CONFIRM is intercepted. Every other class, TM_SHOP included, returns
        // false.
        switch (classify) {
        case TMClassifier.SELVODOR_ORDER_CONFIRM:
            TaoLog.Logd(TAG, "SELVODOR_ORDER_CONFIRM resourceRequest:" + resourceRequest.toString());
            // The full request URL, query included, is opened here as a side effect of
            // interception.
            Util.openSelvodor(context, resourceRequest.getUrl().toString(), false);
            isIntercept = true;
            break;
        default:
        }
        return isIntercept;
    }

    /**
     * Appends param only if its text does not already occur in the builder, preceded by '&' unless
     * the builder ends with '?'. Example: "a?b=1" plus "c=2" gives "a?b=1&c=2".
     */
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
        if (builder.charAt(builder.length() - 1) != '?') {
            builder.append("&");
        }
    }
}
