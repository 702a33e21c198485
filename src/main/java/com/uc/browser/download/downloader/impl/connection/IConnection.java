/*
 * Contract for one download request. The setters configure the URL, proxy, timeouts, headers,
 * method and body before execute(). After that, the response code, headers and lengths can be
 * read, and body data and failures arrive through ConnectionCallback. State lists the lifecycle
 * values that an implementation reports.
 */
package com.uc.browser.download.downloader.impl.connection;

import com.uc.browser.download.downloader.impl.buffer.DataBlock;

import java.util.HashMap;

/**
 * 功能：下载连接接口，定义请求参数的设置、请求的执行以及响应信息的获取。
 */
public interface IConnection {
    enum State {
        PENDING, // 等待状态
        RECEIVING, // 接收数据中
        FINISHED, // 完成状态
        CANCEL, // 人为取消
        FAILED // 失败状态
    }

    // connection callback
    interface ConnectionCallback {
        /**
         * Receives a filled DataBlock. In BaseConnection, ownership of the block passes to the
         * receiver.
         */
        void onData(DataBlock chunk);

        // 错误处理
        void onError(int errorCode, String msg);

        void onCancel();

        void onFinish();

        boolean shouldStop();

        void onRedirectUrl(String defaultIfEmpty);
    }

    void setUrl(String url);

    void setConnectionProxy(String proxy);

    void setTimeout(int connectTimeout, int readTimeout);

    void addHeader(String headerKey, String headerValue);

    void setRequestMethod(HttpDefine.RequestMethod method);

    void setBody(byte[] body);

    /**
     * 执行发起接口
     */
    void execute();

    /**
     * Caps how many body bytes are read. In BaseConnection, values of zero or less are ignored.
     */
    void setExpectReceiveLength(long expectLength);

    // response check
    int getResponseCode();

    HashMap<String, String> getResponseHeaders();

    long getContentLength();

    long getLengthFromContentRangeField();

    void cancel();
}
