/* Stand-in for the downloader SDK (outside code): told of the progress and result of each task. */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;

public interface TaskListener {
    void onProgress(long receivedSize);

    void onResult(SingleTask task);

    void onNetworkLimit(int size, Param downloadParam, DownloadListener.NetworkLimitCallback callback);

    void onDownloadStateChange(String url, boolean downloading);
}
