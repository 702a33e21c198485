/* Stand-in for the downloader SDK (outside code): a list of files and the parameters they share. */
package com.taobao.downloader.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadRequest {
    public List<Item> downloadList = new ArrayList<>();
    public Param downloadParam = new Param();

    public DownloadRequest() {
    }

    public DownloadRequest(String url) {
        downloadList.add(new Item(url));
    }

    /** At least one item, each with a url, and the parameters. */
    public boolean validate() {
        if (downloadList == null || downloadList.isEmpty() || downloadParam == null) {
            return false;
        }
        for (Item item : downloadList) {
            if (item == null || TextUtils.isEmpty(item.url)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "DownloadRequest{" + downloadList + ", bizId=" + downloadParam.bizId + "}";
    }
}
