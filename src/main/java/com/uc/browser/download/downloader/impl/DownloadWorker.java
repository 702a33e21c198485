/*
 * Downloads one segment of a file: start opens a file writer at the segment's start offset, builds
 * a connection with timeouts, proxy, headers, a Range header and the current URL, and runs it. The
 * connection reports back through the ConnectionCallback methods (response check, data, redirect,
 * errors, finish) and the writer through the WriterCallback methods, and each is forwarded to the
 * WorkerListener. mErrorCode and mErrorMessage hold the error passed along with failures.
 * mIsCanceled, set by cancel, makes a later start report onCancelled instead of connecting.
 */
package com.uc.browser.download.downloader.impl;

import android.text.TextUtils;

import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.browser.download.downloader.Downloader;
import com.uc.browser.download.downloader.DownloaderFactories;
import com.uc.browser.download.downloader.DownloadLog;
import com.uc.browser.download.downloader.impl.buffer.DataBlock;
import com.uc.browser.download.downloader.impl.util.HttpUtils;
import com.uc.browser.download.downloader.impl.file.Writer;
import com.uc.browser.download.downloader.impl.connection.HttpDefine;
import com.uc.browser.download.downloader.impl.connection.IConnection;
import com.uc.browser.download.downloader.impl.segment.Segment;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Class Worker.
 *
 */
public final class DownloadWorker implements Writer.WriterCallback, IConnection.ConnectionCallback {

    int maxRetryCount;

    Segment segment;
    private WorkerListener listener;
    private File mFile;

    public interface WorkerListener {
        void onData(DownloadWorker worker, int size, DataBlock data);
        void onError(DownloadWorker worker, int errType, String errDetail);
        void onFinished(DownloadWorker worker);
        void onWriteProgress(DownloadWorker worker, int entryIdx);
        void onResponse(DownloadWorker worker, int statusCode,
                long contentLength, long fileSize, HashMap<String, String> responseHeaders);
        void onWriteError(DownloadWorker worker, int errType, String errDetail);
        void onRedirect(DownloadWorker worker, String url);
        void onCancelled(DownloadWorker worker);
    }

    Writer writer;
    private IConnection connection;

    private CreateTaskInfo taskInfo;

    private String mUrl;
    private String mRedirectUrl;
    /**
     * Once true, getUrl keeps returning mUrl until setRedirectUrl accepts a valid URL and clears
     * it.
     */
    boolean useOriginalUrl;

    /**
     * Zero means no error; setError keeps the first nonzero code unless forced, so a later
     * unforced error does not hide the first cause.
     */
    int mErrorCode;
    private String mErrorMessage;
    boolean mIsCanceled;
    /**
     * Expected total file length; a value of 0 or less skips the length check in
     * checkHttpResponse.
     */
    private long expectedLength;
    int statusCode;
    HashMap<String, String> responseHeaders;
    /**
     * Read only in setupConnection: a native proxy is set only when this is true and the factory's
     * proxy string is non-empty.
     */
    boolean useNativeProxy;
    /**
     * When false, setupConnection drops any Referer header from the task's headers, matching the
     * name without regard to case.
     */
    boolean keepReferer;
    /**
     * Reset to 0 by onData each time a block arrives.
     */
    int retryCount;
    /**
     * Added to the range end in the Range header; starts at 0.
     */
    int rangeOffset;

    /**
     * Sets the related information.
     *
     * @param url the url
     * @param seg the seg
     * @param ti the ti
     * @param idx the idx
     * @param file the file
     * @param expectedLen the expected len
     * @param listener the listener
     */
    public DownloadWorker(String url, Segment seg, CreateTaskInfo ti, int idx, File file,
            long expectedLen, WorkerListener listener) {
        mErrorCode = 0;
        mErrorMessage = "";
        rangeOffset = 0;

        mUrl = url;
        taskInfo = ti;
        segment = seg;
        maxRetryCount = idx;
        this.listener = listener;
        mFile = file;
        expectedLength = expectedLen;

        // Takes the task's redirect URL only if HttpUtils accepts it as valid; otherwise
        // mRedirectUrl stays null and getUrl returns url.
        setRedirectUrl(ti.redirectUrl);
    }

    /**
     * Sets the error.
     *
     * @param code the new error
     */
    private void setError(int code, String message, boolean force) {
        // Unforced calls only fill an empty slot: with code 404 stored, a later unforced 608 is
        // dropped, while a forced 0, as start uses, clears it.
        if (force || (mErrorCode == 0)) {
            mErrorCode = code;
            mErrorMessage = message;
        }
    }

    /**
     * start worker.
     *
     * @return true, if successful
     */
    public boolean start() {
        logi("start", " isCanceled:" + mIsCanceled);
        boolean ok = true;
        // The cancel check and writer setup share the lock with cancel, so a worker cancelled
        // earlier reports onCancelled instead of connecting.
        synchronized (this) {
            if (!mIsCanceled) {
                setError(0, "", true);
                // The writer is created only while none exists, so a later start reuses the
                // already open file.
                if (writer == null) {
                    writer = Downloader.factories.getFileWriterFactory().createFileWriter();
                    long offset = segment.getRequestRangeStart();
                    logi("initWriter", "create new writer, seek:" + offset);
                    // A negative range start is clamped so writing begins at file offset 0.
                    if (offset < 0) {
                        offset = 0;
                    }
                    int errCode = writer.open(mFile, offset, this);
                    // The open result is forced into the error slot, so a successful open (0) also
                    // clears any earlier error.
                    setError(errCode, writer.getErrorMessage(), true);
                    ok = errCode == 0;
                }

                if (ok) {
                    setupConnection();
                }
            } else {
                listener.onCancelled(this);
                return false;
            }
        }
        if (!ok) {
            logi("start", "init failed:" + mErrorCode);
            notifyWriteFailed();
            return false;
        }
        // Called outside the synchronized block, so cancel's lock is not held for the duration of
        // this call.
        connection.execute();
        return true;
    }

    private void setupConnection() {
        DownloaderFactories factories = Downloader.factories;
        this.connection = factories.getConnectionFactory().createNewConnection(this, taskInfo);
        connection.setTimeout(taskInfo.connectTimeout, taskInfo.readTimeout);

        String nativeProxy = factories.getNativeProxy();
        if (useNativeProxy && !android.text.TextUtils.isEmpty(nativeProxy)) {
            connection.setConnectionProxy(nativeProxy);
        }

        // Task headers are copied as given, except Referer when keepReferer is false.
        Map<String, String> hs = taskInfo.headers;
        if ((hs != null) && (hs.size() > 0)) {
            Iterator<Map.Entry<String, String>> it = hs.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> ent = it.next();
                String key = ent.getKey();
                if (!keepReferer && "Referer".equalsIgnoreCase(key)) {
                    continue;
                }
                connection.addHeader(key, ent.getValue());
            }
        }

        // Builds "bytes=start-end": for start 100, end 199 and rangeOffset 0 this is
        // "bytes=100-199"; a negative end gives "bytes=100-", and a negative start leaves the
        // first number out.
        if (segment.useRangeHeader()) {
            IConnection hrc = connection;
            Segment seg = segment;
            StringBuilder sb = new StringBuilder();
            sb.append("bytes=");
            long start = seg.getRequestRangeStart();
            long end = seg.getRangeEnd();
            if (start >= 0) {
                sb.append(start);
            }
            sb.append("-");

            // The end is written only when it is non-negative and not below start; rangeOffset
            // shifts it, so with rangeOffset 1 the example above becomes "bytes=100-200".
            if ((end >= 0) && (end >= start)) {
                end = segment.getRangeEnd();
                if (end >= 0) {
                    sb.append(end + rangeOffset);
                } else {
                    sb.append(end);
                }
            }

            hrc.addHeader("Range", sb.toString());
        }
        connection.setRequestMethod(taskInfo.requestMethod);
        // A body is attached only for POST requests.
        if (taskInfo.requestMethod == HttpDefine.RequestMethod.POST) {
            connection.setBody(taskInfo.body);
        }

        connection.setUrl(getUrl());

        // Tells the connection how many bytes to expect only when the segment has a positive
        // length.
        if (segment.rangeLength() > 0) {
            setExpectReceiveLength(segment.rangeLength());
        }
    }

    /**
     * Cancel.
     */
    public void cancel() {
        // Repeat calls return at once.
        if (mIsCanceled) {
            return;
        }

        synchronized (this) {
            // Set under the same lock that start holds, so start either sees the flag or has
            // already created its writer and connection.
            mIsCanceled = true;
        }
        logi("cancel", " Worker:" + this + " mConnection:" + connection + " mWriter:" + writer);

        // Local copies keep the null check and the call on the same object.
        IConnection conn = connection;
        if (conn != null) {
            conn.cancel();
        }
        Writer w = writer;
        if (w != null) {
            w.close();
        }
    }

    public final void setExpectReceiveLength(long v) {
        if (connection != null) {
            DownloadLog.debug("SetExpectRecvLen: " + segment + v);
            connection.setExpectReceiveLength(v);
        }
    }

    private void setRedirectUrl(String url) {
        if (HttpUtils.isValidUrl(url)) {
            mRedirectUrl = url;
            useOriginalUrl = false;
        }
    }

    /**
     * Gets the url.
     *
     * @return the url
     */
    public final String getUrl() {
        // Falls back to mUrl when no valid redirect was recorded, and remembers that choice by
        // setting useOriginalUrl.
        if (useOriginalUrl || (mRedirectUrl == null)) {
            useOriginalUrl = true;
            return mUrl;
        }
        logi("getUrl", "redirect url:" + mRedirectUrl);
        return mRedirectUrl;
    }

    @Override
    public boolean shouldStop() {
        // Reads status, Content-Length, headers and the Content-Range total, then returns false
        // after reporting onError when checkHttpResponse rejects them, or true after calling
        // onResponse.
        statusCode = connection.getResponseCode();
        long remoteLen = connection.getContentLength();
        logi("onConnectionResp", "statusCode:" + statusCode + " contentLength:" + remoteLen);
        responseHeaders = connection.getResponseHeaders();
        long fileSize = connection.getLengthFromContentRangeField();
        if (!checkHttpResponse(statusCode, segment)) {
            notifyFailed();
            return false;
        }
        listener.onResponse(this, statusCode, remoteLen, fileSize, responseHeaders);
        return true;
    }

    private boolean checkHttpResponse(int statusCode, Segment segment) {
        // check status code
        if (!HttpUtils.isSuccessStatus(statusCode)) {
            logi("checkHttpResp", "status code invalid: " + statusCode);
            // Unforced, so status 404 is stored as code 404 only if no error was set earlier.
            setError(statusCode, "", false);
            return false;
        }

        // check content length
        long remoteLen = connection.getContentLength();
        long fileSize = connection.getLengthFromContentRangeField();
        // Prefers the total from Content-Range over Content-Length; with expectedLength 1000 and a
        // Content-Range total of 1200, the check below fails with 610.
        long freeLen = fileSize >= 0 ? fileSize : remoteLen;
        boolean replacedByServer = false;

        if ((expectedLength > 0) && (freeLen >= 0) && (expectedLength != freeLen)) {
            String msg = "expect:" + expectedLength + " returned:" + freeLen;
            logi("isFileReplaceBySvr", msg);
            setError(610, "repfile expec:" + expectedLength + " actu:" + freeLen, false);
            replacedByServer = true;
        }
        if (replacedByServer) {
            return false;
        }

        // check Content-Range
        HttpUtils.ContentRange range = null;
        try {
            String s = HttpUtils.getMapValueIgnoreCase("Content-Range",
                    connection.getResponseHeaders());
            range = HttpUtils.parseContentRange(s);
        } catch (Exception e) {
            logi("checkHttpResp", "invalid content-range format: " + e);
        }
        // Without a usable Content-Range, a request that began past byte 0 was answered with the
        // whole file instead of its range, so it fails with 608.
        if (range == null) {
            // check 200 OK
            if (segment.getRequestRangeStart() > 0) {
                logi("checkHttpResp", "Worker onConnectionResponse unexpected 200");
                setError(608, "st:" + statusCode, false);
                return false;
            }
        } else {
            // check multipart
            boolean contentRangeOK = false;
            // With a Range header the returned start must equal the requested one, so requested
            // 500 with range 500-999 of 1000 passes; without one, only an unknown start (-1) or a
            // start of 0 is accepted, and a negative total fails with 609.
            if (range.fileSize >= 0) {
                if (segment.useRangeHeader()) {
                    if ((range.start == segment.getRequestRangeStart()) && (range.end <= range.fileSize)) {
                        contentRangeOK = true;
                    }
                } else {
                    if (range.start == -1) {
                        contentRangeOK = true;
                    } else if ((range.start == 0) && (range.end <= range.fileSize)) {
                        contentRangeOK = true;
                    }
                }
            }

            if (contentRangeOK) {
                setError(0, "", false);
            } else {
                setError(609, "range exp:" + range, false);
            }
            return contentRangeOK;
        }
        return true;
    }

    @Override
    public void onData(DataBlock entry) {
        // Any arriving data resets retryCount to 0.
        retryCount = 0;
        listener.onData(this, entry.length, entry);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        logi("onConnectionErr", "code:" + errCode + " msg:" + errMsg + " isCanceled:" + mIsCanceled);
        // Unforced, so a status or range error set earlier is the one the listener receives.
        setError(errCode, errMsg, false);
        notifyFailed();
    }

    @Override
    public void onRedirectUrl(String location) {
        logi("onConnectionRedirect", " url:" + location + " isCanceled:" + mIsCanceled);
        // A valid location replaces mRedirectUrl and clears useOriginalUrl for the next getUrl.
        setRedirectUrl(location);
        listener.onRedirect(this, location);
    }

    @Override
    public void onCancel() {
        logi("onConnectionCanceled", null);
    }

    @Override
    public void onFinish() {
        logi("onConnectionRecvFinished", " isCanceled" + mIsCanceled);
        listener.onFinished(this);
    }

    private void notifyFailed() {
        listener.onError(this, mErrorCode, mErrorMessage);
    }

    private void notifyWriteFailed() {
        listener.onWriteError(this, mErrorCode, mErrorMessage);
    }

    public void logi(String tag, String msg) {
        // Tags each log line with the task's file name and the segment.
        String url = taskInfo != null ? taskInfo.fileName : "";
        StringBuilder sb = new StringBuilder();
        sb.append("[Worker][").append(tag).append("][").append(url).append("][").append(segment)
                .append("]");
        if (!TextUtils.isEmpty(msg)) {
            sb.append(msg);
        }
        DownloadLog.info(sb.toString());
    }

    @Override
    public String toString() {
        return segment + "";
    }

    @Override
    public void onError2(int errCode, String errMsg) {    // NOPMD
        logi("onFileIoError", "code:" + errCode + " msg:" + errMsg);
        // File errors are forced over any connection error and reported through onWriteError, not
        // onError.
        setError(errCode, errMsg, true);
        notifyWriteFailed();
    }

    @Override
    public void onBytesWritten(int totalBytesWritten) {
        listener.onWriteProgress(this, totalBytesWritten);
    }

    @Override
    public void onClosed() {
        // The writer's closing is reported to the listener as a cancellation.
        listener.onCancelled(this);
    }
}
