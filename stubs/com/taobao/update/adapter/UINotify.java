/* Stand-in for the update SDK (outside code): shows a download's progress. */
package com.taobao.update.adapter;

public interface UINotify {
    void notifyDownloadProgress(int progress);

    void notifyDownloadError(String message);

    void notifyDownloadFinish(String path);
}
