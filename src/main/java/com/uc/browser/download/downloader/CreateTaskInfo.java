/*
 * Mutable parameter holder describing one download task: the source URL, the destination folder
 * and file name, request options, and retry and worker limits. The constructor sets only the three
 * location fields plus a few defaults. Every other field keeps Java's zero or null default until
 * the caller assigns it.
 */
package com.uc.browser.download.downloader;

import com.uc.browser.download.downloader.impl.RetryConfig;
import com.uc.browser.download.downloader.impl.StringTransformer;
import com.uc.browser.download.downloader.impl.connection.HttpDefine;
import com.uc.browser.download.downloader.impl.segment.SegmentFile;

import java.util.HashMap;

public final class CreateTaskInfo {
    public HashMap<String, String> headers;
    public ExistFileOperation existFileOperation;
    public String savePath;
    public String fileName;
    public HttpDefine.RequestMethod requestMethod;
    public String redirectUrl;
    public byte[] body;
    public int workerRetryCount;
    public int maxWorkerCount;
    public long fileSize;
    public String url;
    public SegmentFile segmentFile;
    public StringTransformer nameGenerator;
    public RetryConfig retryHandler;
    public String cookie;
    public String originalUrl;
    public int segmentStrategyType;
    public int retryCount;
    public int connectTimeout;
    public int readTimeout;

    /**
     * Options for handling a target file that already exists; the constructor picks REUSE.
     */
    public static enum ExistFileOperation {
        REUSE,
        STOP_CREATE,
        RECREATE,
        RENAME;
    }

    public CreateTaskInfo(String url, String savePath, String fileName) {
        this.retryCount = 0;
        // An empty header map lets callers add headers directly without first checking for null.
        this.headers = new HashMap<>();
        this.existFileOperation = ExistFileOperation.REUSE;
        this.requestMethod = HttpDefine.RequestMethod.GET;
        // Each worker defaults to three retries; the task-level retryCount starts at zero.
        this.workerRetryCount = 3;
        this.maxWorkerCount = -1;
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
    }
}
