/*
 * Runs on the file IO thread after the write tasks queued before it. It closes the
 * RandomAccessFile, marks the writer closed, and calls onClosed even when closing fails or no file
 * was opened.
 */
package com.uc.browser.download.downloader.impl.file;

import java.io.IOException;

final class CloseTask implements Runnable {
    final FileWriter fileWriter;

    CloseTask(FileWriter fileWriter) {
        this.fileWriter = fileWriter;
    }

    @Override
    public final void run() {
        if (fileWriter.mRandomAccessFile != null) {
            try {
                fileWriter.mRandomAccessFile.close();
            } catch (IOException ioe) {
                fileWriter.logi("closeInIoThread", "raf close ioe:" + ioe.getMessage());
                ioe.printStackTrace();
            }
            // Set even when close() threw, so later writes are refused.
            fileWriter.mClosed = true;
        }
        fileWriter.logi("closeInIoThread", "callback fileIOComplete");
        fileWriter.mCallback.onClosed();
    }
}
