/*
 * Holds the request settings and response fields shared by concrete connections, and pumps a
 * response body from an InputStream into pooled DataBlocks that it hands to the
 * ConnectionCallback. Subclasses implement execute() and doRealCancel(), and call
 * readContentStream once a stream is open. cancel() only sets the volatile state to CANCEL. The
 * read loop polls that state before and after taking a pool block and before each delivery, and
 * then calls doRealCancel(). A redirect clears the response fields and calls execute() again on
 * the new URL.
 */
package com.uc.browser.download.downloader.impl.connection;

import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.browser.download.downloader.DownloadLog;
import com.uc.browser.download.downloader.impl.buffer.BufferPool;
import com.uc.browser.download.downloader.impl.buffer.DataBlock;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.HashMap;

/**
 * 功能：基础下载请求基类，实现数据流读取，定义请求相关的操作。
 */
public abstract class BaseConnection implements IConnection, RedirectHandler.RedirectListener {
    /**
     * Keyed exactly as given. addHeader replaces any earlier value for the same key, and
     * setExpectReceiveLength reads the Range entry only to log it.
     */
    protected HashMap<String, String> mReqHeaders = new HashMap<String, String>();
    public HashMap<String, String> mRspHeaders = new HashMap<String, String>();

    protected String mUrl;
    protected byte[] mPostBody;

    protected int mConnectTimeout; // connect 超时
    protected int mReadTimeout;    // read 超时

    /**
     * The value -1 here and in the two lengths below means "not known yet"; reset() puts all three
     * back to -1 before a redirected request.
     */
    protected int mResponseCode = -1;
    protected long mContentLength = -1;
    protected long mLengthFromContentRange = -1;
    protected HttpDefine.RequestMethod mRequestMethod = HttpDefine.RequestMethod.GET;

    protected RedirectHandler mRedirectHandler = new RedirectHandler();

    protected ConnectionCallback mCallback;

    /**
     * cancel() writes this field and the read loop polls it, so it is volatile: a write from
     * another thread is seen at the loop's next check.
     */
    protected volatile IConnection.State mState = IConnection.State.PENDING;
    /**
     * A value of 0 means no limit. Only positive values are stored, so once a limit is set it
     * stays until a larger positive value replaces it.
     */
    protected volatile long mExpectLength = 0L; // expect to received size.
    /**
     * Counts the bytes that readContentStream adds to blocks. reset() leaves it unchanged.
     */
    protected long mReceivedLength = 0L;

    // 网络代理
    protected String mConnectionProxy;

    @Override
    public void setConnectionProxy(String proxy) {
        mConnectionProxy = proxy;
    }

    public IConnection.State getState() {
        return mState;
    }

    // log
    private String mUrlSuffix;

    public BaseConnection(ConnectionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
        updateUrlSuffix();
    }

    private void updateUrlSuffix() {
        // Keeps the last 10 characters for log tags. For example, a 25-character URL keeps
        // characters 15 to 24. mUrl must be non-null here.
        if (mUrl.length() <= 10) {
            mUrlSuffix = mUrl;
        } else {
            mUrlSuffix = mUrl.substring(mUrl.length() - 10);
        }
    }

    @Override
    public void setTimeout(int connectTimeout, int readTimeout) {
        final String FORMAT_CONNECTION_TIME_OUT = "connectTimeout:";
        final String FORMAT_READ_TIME_OUT = " readTimeout:";
        StringBuilder sb = new StringBuilder();
        sb.append(FORMAT_CONNECTION_TIME_OUT).append(connectTimeout);
        sb.append(FORMAT_READ_TIME_OUT).append(readTimeout);
        logd("setTimeout", sb.toString());
        // A value of zero or less keeps the previous timeout, which starts at 0.
        if (connectTimeout > 0) {
            mConnectTimeout = connectTimeout;
        }
        if (readTimeout > 0) {
            mReadTimeout = readTimeout;
        }
    }

    @Override
    public void addHeader(String key, String value) {
        mReqHeaders.put(key, value);
    }

    public void removeHeader(String key) {
        mReqHeaders.remove(key);
    }

    @Override
    public void setRequestMethod(HttpDefine.RequestMethod method) {
        mRequestMethod = method;
    }

    @Override
    public void setBody(byte[] body) {
        mPostBody = body;
    }

    @Override
    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public HashMap<String, String> getResponseHeaders() {
        return mRspHeaders;
    }

    @Override
    public long getContentLength() {
        return mContentLength;
    }

    @Override
    public long getLengthFromContentRangeField() {
        return mLengthFromContentRange;
    }

    @Override
    public void setExpectReceiveLength(long expectLength) {
        String strLen = " len:" + expectLength;
        strLen += " Range:" + mReqHeaders.get("Range");
        logd("setExpectRecvLen", strLen);
        // A value of zero or less is ignored, so an earlier positive limit still applies.
        if (expectLength <= 0) {
            return;
        }
        mExpectLength = expectLength;
    }

    /**
     * Time of the last delivery or cancel-recycle, on the uptime clock. It paces onData so that
     * small reads are batched into one block.
     */
    private long mLastCallbackTime;
    private static int RECV_CALLBACK_TIMEOUT = 1000;
    /**
     * A block with less than this many bytes free is delivered at once instead of waiting for the
     * 1000 ms interval.
     */
    private static int MIN_RECV_BUFFER_SIZE = 1024;
    /**
     * Only the first 5 reads of each call are timed and logged. Later reads skip the timing.
     */
    private static final int LOG_READ_CALL_TOTAL_COUNT = 5;

    // 文件流读取，简单的read实现
    protected final void readContentStream(InputStream inputStream) throws IOException {
        DataBlock currChunk = null;
        long start;
        int readed;
        int size = -1;
        boolean isComplete = false;
        int logReadCallCount = 0;

        // Starts the interval at the beginning of the stream, so the first callback comes no
        // sooner than 1000 ms unless the block fills or the body ends.
        mLastCallbackTime = SystemClock.uptimeMillis();
        while (true) {
            // Checked before obtain, which may block, so a cancel made while the previous block
            // was delivered ends the loop without taking a new block.
            if (isCanceled()) {
                doRealCancel();
                if (currChunk != null) {
                    BufferPool.recycle(currChunk);
                }
                break;
            }

            if (currChunk == null) {
                try {
                    // May block until a pooled block is free. An interrupt restores the interrupt
                    // status and ends reading with an InterruptedIOException.
                    currChunk = BufferPool.obtain();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("obtain block interrupted");
                }
            }

            // Checked again because cancel may arrive while obtain blocks. The fresh block goes
            // back to the pool.
            if (isCanceled()) {
                BufferPool.recycle(currChunk);
                doRealCancel();
                break;
            }

            readed = -1;
            // 限制本次读取长度，不超过期望接收的剩余长度
            final int leftSpace = currChunk.data.length - currChunk.length;
            // Example: an empty 8192-byte block with mExpectLength 10000 and mReceivedLength 9000
            // gives leftLength 1000, so size becomes 1000 and the read cannot pass the expected
            // end.
            size = leftSpace;
            if (mExpectLength > 0) {
                long leftLength = mExpectLength - mReceivedLength;
                if (leftLength < leftSpace) {
                    size = (int) leftLength;
                    if (size < 0) {
                        // 已接收超过期望长度时不再读取
                        size = 0;
                    }
                }
            }
            try {
                if (logReadCallCount < LOG_READ_CALL_TOTAL_COUNT) {
                    start = SystemClock.uptimeMillis();
                    readed = inputStream.read(currChunk.data, currChunk.length, size);
                    logReadCallCount = logReadCallCount + 1;
                    long cost = SystemClock.uptimeMillis() - start;
                    StringBuilder log = new StringBuilder();
                    log.append("read call:").append(logReadCallCount).append(" cost:");
                    log.append(cost).append(" len:").append(readed).append(" url:");
                    log.append(mUrl);
                    logd("readContentStream", log.toString());
                } else {
                    readed = inputStream.read(currChunk.data, currChunk.length, size);
                }
            } catch (IOException ioe) {
                // The block goes back to the pool before the exception propagates, so the caller
                // owns no block and any partial data in it is dropped.
                BufferPool.recycle(currChunk);
                throw ioe;
            }

            // A result of -1 (end of stream) or 0 ends reading. An empty block is recycled with no
            // callback. A partly filled block is marked complete and still delivered below.
            if (readed <= 0) {
                // connection close
                if (currChunk.length == 0) {
                    // 没有读取到东西
                    BufferPool.recycle(currChunk);
                    mState = IConnection.State.FINISHED;
                    break;
                }
                isComplete = true;
            } else {
                // read succeed
                currChunk.length += readed;
                mReceivedLength += readed;
            }

            // An exact match ends the loop even though the stream may still have data, for example
            // at the end of a requested Range.
            if (mExpectLength > 0 && mReceivedLength == mExpectLength) {
                isComplete = true;
            }

            // 未到回调间隔、未完成且缓冲剩余空间足够时继续读取
            long currentTime = SystemClock.uptimeMillis();
            // Example: 400 ms after the last callback with 3000 bytes free, the loop keeps filling
            // the same block. With only 900 bytes free, or at completion, or at 1000 ms, the block
            // is delivered.
            boolean passMinCallbackTime = (currentTime - mLastCallbackTime) >= RECV_CALLBACK_TIMEOUT;
            if (!passMinCallbackTime && !isComplete) {
                int resSpace = currChunk.data.length - currChunk.length;
                boolean remainLargeBuffer = (resSpace >= MIN_RECV_BUFFER_SIZE);
                if (remainLargeBuffer) {
                    // continue read.
                    continue;
                }
            }

            // 结束或者达到callback 条件
            // Updated only when a block is handed on (delivered, or recycled after a cancel), so the
            // 1000 ms threshold measures the gap since the last callback, not since the last read.
            mLastCallbackTime = currentTime;
            // A cancel between the read and this point recycles the block instead of delivering
            // it. The next iteration then sees CANCEL and calls doRealCancel.
            if (!isCanceled()) {
                // 回调
                mCallback.onData(currChunk);
            } else {
                BufferPool.recycle(currChunk);
            }

            if (isComplete) {
                mState = IConnection.State.FINISHED;
                break;
            } else {
                // A delivered block now belongs to the callback. Clearing the reference makes the
                // next pass obtain a fresh one.
                currChunk = null;
            }
        }
    }

    // 重置响应相关的值
    protected void reset() {
        // Clears response state only. The URL, request headers, body, method and received count
        // are kept, so a redirected request reuses them.
        mResponseCode = -1;
        mRspHeaders.clear();
        mContentLength = -1;
        mLengthFromContentRange = -1;
    }

    // 重定向
    @Override
    public void onRedirect(String newUrl) {
        // The order matters: the callback learns the new URL first, the old response fields are
        // cleared, and then execute() runs the request again synchronously on this thread.
        mUrl = newUrl;
        updateUrlSuffix();
        logd("onRedirect", "url:" + mUrl);
        mCallback.onRedirectUrl(mUrl);
        reset();
        execute();
    }

    // 无效的重定向异常
    @Override
    public void onRedirectUrlError(String newUrl) {
        logd("onRedirectUrlError", "url:" + newUrl);
        // Reports code 612 with the rejected URL. No further request is made.
        mCallback.onError(612, "redi url err:" + newUrl);
    }

    // 重定向到最大数量
    @Override
    public void onRedirectMax() {
        logd("onRedirectMax", null);
        mCallback.onError(601, "redi url max");
    }

    // 重定向死循环
    @Override
    public void onRedirectLoop() {
        logd("onRedirectLoop", null);
        mCallback.onError(602, "redi loop");
    }

    // 取消连接
    @Override
    public void cancel() {
        // Only marks the state. The stream is torn down when readContentStream next polls it and
        // calls doRealCancel; if no read loop is running, nothing else happens here.
        mState = IConnection.State.CANCEL;
    }

    public boolean isCanceled() {
        return (mState == IConnection.State.CANCEL);
    }

    /**
     * Called by readContentStream on the reading thread after it sees CANCEL.
     */
    protected abstract void doRealCancel();

    // http 操作相关日志打印
    public void logd(String fun, String log) {
        // Produces "[Connection][fun][suffix]log". A null or empty log adds nothing after the tag,
        // and before setUrl the suffix prints as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("[Connection][");
        sb.append(fun);
        sb.append("][");
        sb.append(mUrlSuffix);
        sb.append("]");
        if (!TextUtils.isEmpty(log)) {
            sb.append(log);
        }
        DownloadLog.debug(sb.toString());
    }
}
