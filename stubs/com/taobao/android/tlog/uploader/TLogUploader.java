/* Stand-in for TLog's file uploader (outside code): the stand-in uploads nothing. */
package com.taobao.android.tlog.uploader;

public class TLogUploader {
}
