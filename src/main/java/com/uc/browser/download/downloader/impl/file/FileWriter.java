/*
 * Writes DataBlocks to a RandomAccessFile on the shared FileIoThread. open() positions the file at
 * the start offset. write() makes this writer the block's callback and queues the block as a task
 * on the IO thread. onProcessed, the DataBlock.Callback hook, writes the bytes, reports the count
 * or an error, and recycles the block. close() queues a CloseTask behind the pending blocks. After
 * the first write error, or once the file is closed, later blocks are skipped but still recycled.
 */
package com.uc.browser.download.downloader.impl.file;

import android.os.Build;
import android.system.ErrnoException;
import android.text.TextUtils;

import com.uc.browser.download.downloader.DownloadLog;
import com.uc.browser.download.downloader.impl.buffer.BufferPool;
import com.uc.browser.download.downloader.impl.buffer.DataBlock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 功能：把数据块写入文件；写文件操作在单独的文件IO线程中执行。
 */
public final class FileWriter implements DataBlock.Callback, Writer {
    /**
     * Package-private so that CloseTask can close it.
     */
    RandomAccessFile mRandomAccessFile;

    Writer.WriterCallback mCallback;
    private FileIoThread mIoThread = FileIoThread.getInstance();

    /**
     * Once true, no further bytes are written. Only a new open() clears it.
     */
    private boolean mErrorOccurred;
    private String mErrorMessage = "";
    /**
     * Set by CloseTask after closing. From then on write() recycles each incoming block and
     * returns false.
     */
    boolean mClosed;
    private String mFileName; // log用

    @Override
    public final String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public final int open(File file, long start, Writer.WriterCallback callback) {
        mCallback = callback;
        try {
            mFileName = file.getName();
            mRandomAccessFile = new RandomAccessFile(file, "rw");
            mRandomAccessFile.seek(start);
            logi("init", "seek to :" + start);
            mErrorOccurred = false;
            return 0;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            mErrorMessage = "AFW init:" + ioe.getMessage();
            logi("init", "ioe:" + ioe.getMessage());
            return 703;
        }
    }

    @Override
    public final boolean write(DataBlock chunk) {
        if (mClosed) {
            logi("write", "already closed");
            BufferPool.recycle(chunk);
            return false;
        } else {
            // Set before queuing so that the IO thread routes this block back to onProcessed.
            chunk.callback = this;
            try {
                // If the put is interrupted, the interrupt status is restored and false is
                // returned.
                mIoThread.postTask(chunk);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                return false;
            }
            return true;
        }
    }

    @Override
    public final void onProcessed(DataBlock chunk) {
        try {
            // Skipped blocks still reach the finally block and are recycled.
            if (mErrorOccurred || mClosed) {
                String log = "errorOccurred " + mErrorOccurred + " or closed:" + mClosed;
                logi("onProcessData", log);
                return;
            }
            final int length = chunk.length;
            // A zero-length block writes nothing and reports nothing.
            if (length > 0) {
                mRandomAccessFile.write(chunk.data, 0, length);
                mCallback.onBytesWritten(length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mErrorOccurred = true;
            // 701: 磁盘空间不足（ENOSPC），705: 其他文件访问错误
            int errorCode;
            // From API 21 the errno is read from the ErrnoException cause. Older levels only
            // expose it in the message text. Example: a full disk gives 701, while any other write
            // failure, such as a read-only file, gives 705.
            if (Build.VERSION.SDK_INT >= 21) {
                errorCode = 705;
                Throwable cause = e.getCause();
                if (cause instanceof ErrnoException) {
                    ErrnoException errnoEx = (ErrnoException) cause;
                    // 28 为 ENOSPC
                    if (errnoEx.errno == 28) {
                        errorCode = 701;
                    }
                }
            } else {
                errorCode = 705;
                final String msg = e.getMessage();
                if (msg != null && msg.contains("ENOSPC")) {
                    errorCode = 701;
                }
            }
            mErrorMessage = "onPrcData:" + e.getMessage();
            mCallback.onError2(errorCode, mErrorMessage);
        } finally {
            // Runs on every path, including the early return, so each block queued by write() goes
            // back to the pool exactly once here.
            recycleChunk(chunk);
        }
    }

    private static void recycleChunk(DataBlock chunk) {
        // Cleared before pooling so that a reused block does not point at this writer.
        chunk.callback = null;
        BufferPool.recycle(chunk);
    }

    public final void logi(String method, String log) {
        // Produces "[Writer][method][fileName]log". The file name is null before open().
        StringBuilder sb = new StringBuilder();
        sb.append("[Writer][");
        sb.append(method);
        sb.append("][");
        sb.append(mFileName);
        sb.append("]");
        if (!TextUtils.isEmpty(log)) {
            sb.append(log);
        }

        DownloadLog.info(sb.toString());
    }

    /**
     * 关闭文件. 需要等所有写文件任务都结束了，才close.
     */
    @Override
    public final void close() {
        try {
            // Queued behind every block already posted, so the file closes only after those
            // writes. If the put is interrupted, onClosed is called directly on the caller's
            // thread without closing the file.
            mIoThread.postTask(new CloseTask(this));
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            logi("closeInIoThread", "callback fileIoComplete in interrupted");
            mCallback.onClosed();
        }
    }
}
