/* Stand-in for the downloader SDK (outside code): the process-wide settings that Downloader reads. */
package com.taobao.downloader;

import android.content.Context;

import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Param;

public class Configuration {
    public static Context sContext;
    public static BizPriManager bizPriManager;
    public static CloundConfigAdapter cloundConfigAdapter;

    /** Gives a request's priority from its parameters. */
    public interface BizPriManager {
        int getPriBy(Param param);
    }

    /** Makes the request for a url from the cloud config. */
    public interface CloundConfigAdapter {
        DownloadRequest make(String url);
    }
}
