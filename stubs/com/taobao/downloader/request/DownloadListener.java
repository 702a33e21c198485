/* Stand-in for the downloader SDK (outside code): told of each file and of the whole request. */
package com.taobao.downloader.request;

public interface DownloadListener {
    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onDownloadProgress(int progress);

    void onDownloadStateChange(String url, boolean downloading);

    void onFinish(boolean allSuccess);

    void onNetworkLimit(int size, Param param, NetworkLimitCallback callback);

    /** Answers a network-limit question. */
    interface NetworkLimitCallback {
    }
}
