/*
 * Contract for a sink of download DataBlocks. open() returns 0 or an error code, then write() and
 * close() follow, and outcomes arrive through WriterCallback.
 */
package com.uc.browser.download.downloader.impl.file;

import com.uc.browser.download.downloader.impl.buffer.DataBlock;

import java.io.File;

/**
 * 功能：文件写入接口。
 */
public interface Writer {
    interface WriterCallback {
        void onBytesWritten(int bytes);
        void onError2(int errorCode, String msg);

        void onClosed();
    }

    int open(File file, long start, WriterCallback callback);

    boolean write(DataBlock chunk);

    void close();

    String getErrorMessage();
}
