/* Stand-in for the update SDK (outside code): one native library of the asset nativeInfo-<version>.json: where to fetch it, its md5, its
   path in the apk, and the file once it is here. */
package com.taobao.update.model;

import java.io.File;

public class NativeLibInfo {
    public String url;
    public String md5;
    public String path;
    public transient File localFile;
}
