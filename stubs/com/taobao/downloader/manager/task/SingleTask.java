/* Stand-in for the downloader SDK (outside code): one item of a request, with where it was stored and how it ended. */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.Item;

public class SingleTask {
    public Item item;
    public String storeDir;
    public String storeFilePath;
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public int taskId;

    @Override
    public String toString() {
        return "SingleTask{" + item + ", success=" + success + ", errorCode=" + errorCode + ", file=" + storeFilePath + "}";
    }
}
