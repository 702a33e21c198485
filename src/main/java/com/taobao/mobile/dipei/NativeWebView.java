/*
 * Holds the base class for URL filters. A subclass decides in filtrate whether it handles a URL
 * and posts results to the host through the handler passed in at construction.
 */
package com.taobao.mobile.dipei;

import android.os.Handler;
import android.os.Message;

/**
 * 内嵌网页的url过滤
 */
public class NativeWebView {

    /**
     * 页面加载前对url做过滤，命中的结果通过handler通知宿主
     */
    public static abstract class UrlFilter {
        protected Handler handler;
        protected String filtedUrl;
        protected boolean loginFilted;

        public UrlFilter(Handler handler) {
            this.handler = handler;
        }

        /**
         * @return true 表示url已被本filter处理
         */
        public abstract boolean filtrate(String url);

        public void notifyParent(Message msg) {
            // A null handler or message is silently ignored, so a filter built without a handler
            // can still run.
            if (handler != null && msg != null) {
                handler.sendMessage(msg);
            }
        }
    }
}
