/*
 * Screens URLs seen by a native web view and checks them in order, so the first match wins. A
 * login URL starts a login through the filter's handler and is recorded as filtered. A my-taobao
 * keyword URL, an order-detail page or an Alipay-to-order-detail URL becomes a message with its
 * own code and is passed to notifyParent. filtrate returns true on any of these matches and false
 * otherwise.
 */
package com.taobao.selvodor.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.NativeWebView.UrlFilter;
import com.taobao.mobile.dipei.login.LoginUtil;
import com.taobao.mobile.dipei.util.Constants;
import com.taobao.mobile.dipei.util.TaoUrlConfig;

public class AlipayUrlFilter extends UrlFilter {

    private Context context;

    private LoginUtil mLoginUtil;

    public AlipayUrlFilter(Handler handler) {
        super(handler);
        mLoginUtil = new LoginUtil();
    }

    /**
     * These codes go into msg.what so the parent handler can tell the matches apart.
     */
    public static final int MYTAOBAO_URL_HITTED = 1103;
    public static final int ALIPAY_RETURN_DETAIL = 1104;
    public static final int ALIPAY_RETURN_BOUGHTLIST = 1105;
    public static final int ALIPAY_RETURN_ORDER_DETAIL = 1106;

    public AlipayUrlFilter(Handler handler, Context context) {
        super(handler);
        this.context = context;
        mLoginUtil = new LoginUtil();
    }


    /**
     * override 实现属于本filter处理的逻辑，
     * 处理完不用处理的话，直接return false
     *
     * @param url
     * @return
     */
    @Override
    public boolean filtrate(String url) {
        TaoLog.Logd("Taobao", "alipayUrl filter:" + url);

        if (Constants.isIndex(url, TaoUrlConfig.getFilterUrl(R.string.ddt_loginurl))) {
            mLoginUtil.login(handler);
            // Storing the URL and setting loginFilted records the page that triggered the login in
            // the inherited filter state.
            filtedUrl = url;
            loginFilted = true;
            return true;
        }
        if (Constants.isIndex(url, TaoUrlConfig.getFilterUrl(R.string.ddt_mytaobao_url_keyword))) {
            Message msg = Message.obtain();
            msg.what = MYTAOBAO_URL_HITTED;
            notifyParent(msg);
            return true;
        }
        // This check is a plain substring match on the path, unlike the configured-URL checks
        // around it.
        if (url.contains("/trade/order/order_detail.htm")) {
            Message msg = Message.obtain();
            msg.what = ALIPAY_RETURN_DETAIL;
            // The URL is attached so the receiver can read which order page it points to.
            msg.obj = url;
            notifyParent(msg);
            return true;
        }
        if (Constants.isIndex(url, TaoUrlConfig.getFilterUrl(R.string.ddt_alipay_to_order_detail))) {
            Message msg = Message.obtain();
            msg.what = ALIPAY_RETURN_ORDER_DETAIL;
            msg.obj = url;
            notifyParent(msg);
            return true;
        }
        return false;
    }
}
