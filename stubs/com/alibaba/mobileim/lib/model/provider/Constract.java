/* Stand-in for the OpenIM (WangXin) SDK's local store (outside code): the content uris of its tables. */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

public class Constract {
    public static final String AUTHORITY = "com.alibaba.mobileim.provider";

    public static class Messages {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/messages");
    }
}
