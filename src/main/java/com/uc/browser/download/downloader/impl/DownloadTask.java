/*
 * Runs one download as a set of ranged segments. start() checks the url and the target file, then
 * startInner() prepares the SegmentGroup and launches up to maxWorkerCount DownloadWorker
 * instances on DownloadExecutor, each with a segment from the strategy. Worker callbacks
 * (onResponse, onData, onWriteProgress, onError, onFinished, onCancelled) update the shared
 * SegmentGroup counters and move the task through DownloadTaskState. When every started worker has
 * reported onCancelled, or all expected bytes are written, handleTaskFinished picks success, final
 * failure or a delayed whole-task retry that re-enters startInner(). Listener notifications are
 * posted to a Handler bound to the main looper.
 */
package com.uc.browser.download.downloader.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.browser.download.downloader.DownloadLog;
import com.uc.browser.download.downloader.Downloader;
import com.uc.browser.download.downloader.impl.buffer.BufferPool;
import com.uc.browser.download.downloader.impl.buffer.DataBlock;
import com.uc.browser.download.downloader.impl.segment.Segment;
import com.uc.browser.download.downloader.impl.segment.SegmentFile;
import com.uc.browser.download.downloader.impl.segment.SegmentGroup;
import com.uc.browser.download.downloader.impl.util.DownloadExecutor;
import com.uc.browser.download.downloader.impl.util.HttpUtils;
import com.uc.browser.download.downloader.impl.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for every worker it creates and for its SpeedCalculator, so all download
 * state lives in this object and is changed only from these callbacks and the start path.
 */
public final class DownloadTask implements DownloadWorker.WorkerListener, SegmentQueue.QueueListener {
    private CreateTaskInfo taskInfo;
    private File targetFile;            // targetFile in savePath dir as fileName
    /**
     * Shared by all callbacks: content length, received and written byte counters, segment type,
     * and the scheduled and transient segment lists are all read and written through this group.
     */
    public SegmentGroup segments;

    private List<DownloadWorker> workers = new ArrayList<>(5);

    /**
     * Zero means no error. setErrorInfo only overwrites a non-zero code when forced, so the first
     * recorded failure is the one reported.
     */
    public int errorCode = 0;
    public String errorMessage;
    private int lastWorkerErrorCode;
    DownloadTaskState state = DownloadTaskState.PENDING;

    private SpeedCalculator speedMonitor;

    /**
     * Whole-task retry settings. start() copies them into a default RetryConfig when taskInfo
     * supplies none.
     */
    private boolean retryEnabled = true;
    private int maxRetryCount = 3;
    /**
     * retryCount is increased by shouldRetry and set back to 0 in onData once data flows again
     * after a pause, so each stall gets the full retry budget.
     */
    RetryConfig retryHandler;
    Runnable retryRunnable;

    /**
     * -1 means not yet measured. onResponse sets it once to 0 or 1 from the first usable
     * Content-Range, and createNewWorker passes it to workers, clamped to 0 when not positive.
     */
    private int rangeEndOffset = -1;
    /**
     * Its current flags (original url, referer, proxy) are copied into every new worker. pushFlags
     * runs before each whole-task retry and saveState on final failure.
     */
    FlagHistory configHolder = new FlagHistory();

    TaskListener listener;
    // callback in main thread
    private Handler mCallbackHandler;

    private HashMap<String, String> responseHeaders = new HashMap<>();

    // for debug only
    private int mTaskId;

    // 活跃线程数
    private int activeWorkerCount = 0;

    // 最大线程数
    private int maxWorkerCount = 3;
    /**
     * When true, startInner switches a non-partial group to type 1 instead of resetting its
     * segment info.
     */
    private boolean forcePartial = false;

    /**
     * A non-positive maxWorkerCount is replaced by 3 and written back into taskInfo, so later
     * readers of taskInfo see the same limit.
     */
    public DownloadTask(CreateTaskInfo taskInfo, TaskListener listener) {
        super();
        this.listener = listener;
        this.taskInfo = taskInfo;
        this.segments = new SegmentGroup();
        this.segments.segmentStrategy = Downloader.factories.getSegmentStrategyFactory().createSegmentStrategy(taskInfo.segmentStrategyType);
        if (taskInfo.maxWorkerCount <= 0) {
            taskInfo.maxWorkerCount = 3;
        }
        this.maxWorkerCount = taskInfo.maxWorkerCount;
    }

    /**
     * Returns false and leaves state unchanged when DownloadTaskState forbids the move. Callers
     * post listener callbacks only on true, so a second attempt to reach an end state sends no
     * second notification.
     */
    public final boolean transferState(DownloadTaskState to) {
        boolean result = false;
        if (DownloadTaskState.canTransferToState(state, to)) {
            logi("transferToState", "from :" + state + " to:" + to);
            state = to;
            result = true;
        } else {
            logi("transferToState", "failed from:" + state + " to:" + to);
        }
        return result;
    }

    /**
     * Example: a worker error 601 followed by a size mismatch 607 keeps 601 unless the second call
     * passes force, as onWriteError does.
     */
    private void setErrorInfo(int code, String msg, boolean force) {
        logi("setErrorInfo", "code:" + code + " msg:" + msg + " force:" + force);
        if (force || (errorCode == 0)) {
            errorCode = code;
            errorMessage = msg;
        }
    }

    /**
     * Called at the top of startInner so every attempt, retries included, begins with no recorded
     * error.
     */
    private void clearErrorInfo() {
        errorCode = 0;
        errorMessage = "";
    }

    /**
     * Only succeeds from a state that may move to STARTED. On any failure the task goes to FAILED
     * and the caller gets false, but no listener callback is posted.
     */
    public final boolean start() {
        logi("start", "");
        if (false == transferState(DownloadTaskState.STARTED)) {
            return false;
        }

        boolean canContinue = true;
        if (!HttpUtils.isValidUrl(taskInfo.url)) {
            canContinue = false;
            setErrorInfo(803, "invalid url:" + taskInfo.url, false);
        } else {
            // Default segment file derived from savePath and fileName; it holds the persisted
            // segment state and is deleted on success.
            if (null == taskInfo.segmentFile) {
                taskInfo.segmentFile = new SegmentFile(SegmentGroup.createSegmentFile(taskInfo.savePath, taskInfo.fileName));
            }
            // Created lazily and reused across restarts; every listener callback goes through this
            // main-looper handler.
            if (null == mCallbackHandler) {
                mCallbackHandler = new Handler(Looper.getMainLooper());
            }

            // A retry config from taskInfo takes precedence; the default one is built only when
            // retryEnabled is set.
            retryHandler = taskInfo.retryHandler;
            if (null == retryHandler && retryEnabled) {
                retryHandler = new RetryConfig();
                retryHandler.maxRetries = maxRetryCount;
            }
        }

        // checkFile runs only for a valid url because of the short-circuit, so the handler it may
        // post to already exists.
        if (canContinue &&  checkFile()) {
            startInner();
            return true;
        } else {
            transferState(DownloadTaskState.FAILED);
            return false;
        }
    }

    /**
     * 执行所有文件前的预处理，准备临时文件或最终文件
     * @return true if check file succeeded, otherwise, false.
     */
    private boolean checkFile() {
        // Error 707 is used for a missing name or directory and for a target that is a directory.
        if (TextUtils.isEmpty(taskInfo.fileName) || TextUtils.isEmpty(taskInfo.savePath)) {
            setErrorInfo(707, "checkFile:" + taskInfo.fileName + " dir:" + taskInfo.savePath, false);
            return false;
        }

        targetFile = new File(taskInfo.savePath, taskInfo.fileName);
        // For an existing file, existFileOperation decides: STOP_CREATE fails without setting an
        // error code, RECREATE deletes the target and its segment file (708 if either delete
        // fails), RENAME switches to a unique name, and any other value keeps the existing file as
        // the target.
        if (targetFile.exists()) {
            if (targetFile.isDirectory()) {
                setErrorInfo(707, "checkFile targetFile isDir:" + targetFile.getPath(), false);
                return false;
            }
            CreateTaskInfo.ExistFileOperation fileExistOperation = taskInfo.existFileOperation;
            logi("checkFile", "mode:" + fileExistOperation);
            if (fileExistOperation == CreateTaskInfo.ExistFileOperation.STOP_CREATE) {
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                return false;
            } else if (fileExistOperation == CreateTaskInfo.ExistFileOperation.RECREATE) {
                if (!targetFile.delete()) {
                    setErrorInfo(708, "checkFile recrt del fail:" + targetFile.getPath(), false);
                    return false;
                }
                File tempFile = new File(taskInfo.segmentFile.getFilePath());
                if (tempFile.exists() && !tempFile.delete()) {
                    setErrorInfo(708, "checkFile recrt del fail:" + tempFile.getPath(), false);
                    return false;
                }
            } else if (fileExistOperation == CreateTaskInfo.ExistFileOperation.RENAME) {
                StringTransformer nameGenerator = taskInfo.nameGenerator;
                if (nameGenerator == null) {
                    nameGenerator = new FileNameGenerator();
                }
                String newName = nameGenerator.generateUniqueName(taskInfo.savePath, taskInfo.fileName);
                // taskInfo.fileName is updated so startInner hands the renamed file to
                // segments.setSource.
                taskInfo.fileName = newName;
                targetFile = new File(taskInfo.savePath, newName);
            }
        } else {
            // The mkdirs result is ignored. Only an IOException from createNewFile fails the
            // check, with 703 and a null targetFile.
            try {
                targetFile.getParentFile().mkdirs();
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                setErrorInfo(703, "checkFile crt new fail:" + e.getMessage() + " path:" + targetFile.getPath(), false);
                targetFile = null;
                return false;
            }
        }
        return true;
    }

    /**
     * Shared by start() and the delayed whole-task retry. It clears the error, starts a new speed
     * monitor and rebinds the group to the current file before workers are created.
     */
    void startInner() {
        logi("startInner", "url:" + taskInfo.url + " file:" + taskInfo.fileName);
        clearErrorInfo();
        speedMonitor = new SpeedCalculator();
        speedMonitor.setListener(this);
        segments.setSource(taskInfo.segmentFile, taskInfo.savePath, taskInfo.fileName);
        // segment type 1: partial mode
        if (forcePartial && 1 != segments.segmentType) {
            logi("startInner", "set force partial");
            segments.setSegmentType(1);
        } else {
            // Only a partial-mode group (type 1) keeps its segment info into this attempt. Any
            // other type is reset, so it downloads from the start.
            if (1 != segments.segmentType) {
                logi("startInner", "reset segment info");
                segments.reset();
            }
        }
        startNewWorkers();
    }

    /**
     * Fills free worker slots until maxWorkerCount is reached or nextSegment has nothing to give.
     * Example: max 3 with one worker running allows up to two more calls. A null from the strategy
     * stops the loop early.
     */
    private void startNewWorkers() {
        if (!DownloadTaskState.isStateCanCreateNewWorker(state)) {
            logi("startNewWorkers", "state illegal:" + state);
        } else {
            int speed = speedMonitor.getSpeed();
            int maxCount = maxWorkerCount;
            logi("startNewWorkers", "maxCount:" + maxCount + " currentCount:" + workers.size() + " speed:" + speed + " current segmentType:" + segments.segmentType);
            while (workers.size() < maxCount) {
                Segment segment = nextSegment(workers.size(), maxCount, speed);
                if (null == segment) {
                    break;
                }
                createAndStartWorker(segment);
            }
        }
    }

    /**
     * Types 2 and 3 never get extra segments. Otherwise a reusable segment is preferred, and only
     * then does the strategy allocate a new one from the current worker count, content length and
     * speed. New segments wait in transientSegments until their first data or their failure
     * decides whether they join scheduledSegments.
     */
    private Segment nextSegment(int currentCount, int maxCount, int speed) {
        SegmentGroup group = segments;
        // no new segments in segment types 2 and 3
        if (group.segmentType == 2 || group.segmentType == 3) {
            group.logi("nextSegment", "call ignored by segment type:" + group.segmentType);
            return null;
        }
        if (group.segmentStrategy == null) {
            group.segmentStrategy = Downloader.factories.getSegmentStrategyFactory().defaultSegmentStrategy();
            group.logi("nextSegment", "use default strategy: " + group.segmentStrategy.getType());
        }
        group.logi("nextSegment", "strategy:" + group.segmentStrategy);
        Segment segment = group.takeReusableSegment();
        if (segment == null) {
            group.logi("nextSegment", "currentSegmentCount:" + currentCount + " max:" + maxCount + " contentLength:" + group.mContentLength
                    + " speed:" + speed);
            segment = group.segmentStrategy.allocSegment(group.scheduledSegments, group.transientSegments, currentCount, maxCount, group.mContentLength, speed);
            if (segment != null) {
                DownloadLog.info("nextSegment added to transient: " + segment);
                group.transientSegments.add(segment);
            } else {
                DownloadLog.info("nextSegment null");
            }
        }
        return segment;
    }

    /**
     * A negative configured count means use the caller's default: 3 when a worker is created, 10
     * once its segment receives data.
     */
    private int getWorkerRetryCount(int defCount) {
        if (taskInfo.workerRetryCount >= 0) {
            return taskInfo.workerRetryCount;
        }
        return defCount;
    }

    /**
     * The worker is added to the list and counted as active before it starts on the executor, so
     * its first callback finds it registered. activeWorkerCount drops only in onCancelled.
     */
    private void createAndStartWorker(Segment segment) {
        MainThreadDispatcher workerListener = new MainThreadDispatcher(this);
        final DownloadWorker worker = createNewWorker(segment, workerListener);
        workers.add(worker);
        logi("createAndStartWorker", segment + " url:" + worker.getUrl() + " workerRetryCount:" + getWorkerRetryCount(3) + " redirectUrl:" + taskInfo.redirectUrl + " cur worker Size:" + workers.size());
        activeWorkerCount++;
        DownloadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                worker.start();
            }
        });
    }

    private DownloadWorker createNewWorker(Segment segment, MainThreadDispatcher workerListener) {
        // A positive fileSize from taskInfo takes precedence over the length learned from the
        // first response.
        long expectLength = taskInfo.fileSize > 0 ? taskInfo.fileSize : segments.mContentLength;
        int workerRetryCount = getWorkerRetryCount(3);
        int endOffset = rangeEndOffset <= 0 ? 0 : rangeEndOffset;
        String url = taskInfo.url;
        // The original url replaces the task url only when the current flags ask for it and an
        // original url exists.
        if (configHolder.current.useOriginUrl && !TextUtils.isEmpty(taskInfo.originalUrl)) {
            DownloadLog.info("[WorkerCreator] replace link to original:" + taskInfo.originalUrl + " from:"
                    + taskInfo.url);
            url = taskInfo.originalUrl;
        }
        DownloadWorker result = new DownloadWorker(url, segment, taskInfo, workerRetryCount, targetFile, expectLength, workerListener);
        result.useOriginalUrl = configHolder.current.useOriginUrl;
        result.keepReferer = configHolder.current.useRefer;
        result.useNativeProxy = configHolder.current.useProxy;
        result.rangeOffset = endOffset;
        DownloadLog.info(String.format(Locale.ENGLISH,
                "[ConfigWorker] useOriginUrl: %s, useRefer: %s, useProxy: %s, rangeEndOffset: %d",
                Boolean.valueOf(configHolder.current.useOriginUrl), Boolean.valueOf(configHolder.current.useRefer),
                Boolean.valueOf(configHolder.current.useProxy), Integer.valueOf(endOffset)));
        // Links the dispatcher back to the worker it serves before the worker is started.
        workerListener.task = result;
        return result;
    }

    /**
     * Cancels and forgets every worker but leaves activeWorkerCount alone; that counter falls as
     * each worker reports onCancelled.
     */
    private void stopWorkers() {
        Thread currentTd = Thread.currentThread();
        Thread mainTd = Looper.getMainLooper().getThread();
        currentTd.getId();
        mainTd.getId();
        DownloadLog.init();
        logi("stopWorkers", " count:" + workers.size());
        for (DownloadWorker worker : workers) {
            worker.cancel();
        }
        workers.clear();
    }

    /**
     * Changes the type only when it is unknown (0) or when partial mode is requested. Example:
     * type 1 with isPartialMode false is left as is; type 0 with false becomes 3. A known type is
     * never moved to single mode here.
     */
    private void changeSegmentType(boolean isPartialMode) {
        boolean needNotify = false;
        if (segments.segmentType == 0) {
            needNotify = true;
        } else if (isPartialMode) {
            needNotify = true;
        }

        if (needNotify == true) {
            // 1: partial mode, 3: single mode
            segments.setSegmentType(isPartialMode ? 1 : 3);
            DownloadLog.info("SegmentTypeChanged, partital: " + isPartialMode);
            final int type = segments.segmentType;
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * An empty scheduled list counts as failure, so a task whose segments never received data
     * cannot be reported successful when the data is checked.
     */
    private boolean isAllSegmentSuccess() {
        if (segments.scheduledSegments.size() != 0) {
            for (Segment segment : segments.scheduledSegments) {
                if (segment.getState() != Segment.State.SUCCESS) {
                    segments.logi("isAllSegmentSuccess", "scheduled segment failed:" + segment);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * checkData is false when the caller has already seen wroteLength equal the content length.
     * Otherwise every scheduled segment must be SUCCESS and, if the length is known, the written
     * size must match.
     */
    private void handleTaskFinished(boolean checkData) {
        boolean isSuccess = true;
        if (checkData) {
            isSuccess = isAllSegmentSuccess();
            if (isSuccess && segments.mContentLength > 0) {
                boolean sizeMatched = (segments.wroteLength == segments.mContentLength);
                logi("handleTaskFinished", "size matched:" + sizeMatched + " expect:" + segments.mContentLength + " current:" + segments.wroteLength);
                if (!sizeMatched) {
                    // Example: content length 1000, 800 bytes written and 800 received gives 607;
                    // nothing received at all gives 606.
                    int errCode = segments.receivedLength == 0 ? 606 : 607;
                    setErrorInfo(errCode, "hanTskFin wlen:" + segments.wroteLength + " clen:" + segments.mContentLength, false);
                    isSuccess = false;
                }
            }
        }
        logi("handleTaskFinished", "Task SUCCESS :" + isSuccess);
        if (isSuccess) {
            // On success the persisted segment state is no longer needed, so its file is removed
            // before the listener is told.
            if (segments.segmentFile != null) {
                segments.segmentFile.delete();
            }
            speedMonitor.reset();
            if (transferState(DownloadTaskState.SUCCESS)) {
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
            }
        } else {
            int errCode = errorCode;
            logi("handleTaskFailed", "errCode: " + errCode);
            speedMonitor.reset();
            // A whole-task retry is considered only for partial or unknown type, or when nothing
            // was received, because a single-mode download that already has data cannot resume.
            int retryTime = -1;
            if (retryEnabled && retryHandler != null
                    && (segments.segmentType == 1 || segments.segmentType == 0 || segments.receivedLength == 0)) {
                retryTime = shouldRetry(errCode);
            }
            logi("handleTaskFailed", "should retry:" + retryTime);
            // Final failure: flags and segment state are saved with save=true, and onFailed is
            // posted only if the move to FAILED succeeds.
            if (retryTime == -1) {
                configHolder.saveState();
                updateSegmentState(true);
                if (transferState(DownloadTaskState.FAILED)) {
                    mCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(DownloadTask.this);
                        }
                    });
                }
            } else {
                final int code = errCode;
                logi("doTaskRetry", "currentCount:" + retryHandler.retryCount + " will retry in " + retryTime + " mills");
                // Runs on the executor after the delay. The move to RETRYING fails if the task was
                // stopped meanwhile, which cancels the retry. pushFlags receives the error and
                // retry counts before startInner builds new workers.
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        retryRunnable = null;
                        if (!transferState(DownloadTaskState.RETRYING)) {
                            logi("doTaskRetry", "already stopped");
                        } else {
                            configHolder.pushFlags(code, retryHandler.retryCount, retryHandler.maxRetries);
                            logi("doTaskRetry", "startInner");
                            startInner();
                        }
                    }
                };
                DownloadExecutor.getInstance().postDelayed(retryRunnable, retryTime);
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRetry(retryHandler.retryCount);
                    }
                });
            }
        }
    }

    /**
     * @return the retry delay in millis, or -1 if the task should not be retried
     */
    private int shouldRetry(int errCode) {
        RetryConfig handler = retryHandler;
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(Downloader.sAppContext);
        DownloadLog.info("shouldRetry errorCode:" + errCode + " netWorkConnected:" + isNetworkConnected);
        if (!isNetworkConnected || errCode == 601 || errCode == 602 || errCode == 612 || errCode == 803) {
            return -1;
        }
        if (errCode >= 700 && errCode <= 799) {
            DownloadLog.info("FILE IO ERROR, NO NEED RETRY");
            return -1;
        }
        if (handler.retryCount < handler.maxRetries) {
            handler.retryCount++;
            int delay = handler.retryDelay;
            DownloadLog.info("RetryHandler retry count:" + handler.retryCount + " retry, delay:" + delay);
            return delay;
        }
        DownloadLog.info("Retry reached to max count, no need retry");
        return -1;
    }

    /**
     * 从worker列表中移除一个并cancel.
     *
     * @param startNew 是否重新启动新的worker
     */
    private void removeWorker(DownloadWorker worker, boolean startNew) {
        Thread currentTd = Thread.currentThread();
        Thread mainTd = Looper.getMainLooper().getThread();
        currentTd.getId();
        mainTd.getId();
        DownloadLog.init();
        logi("rmeoveWorker", "worker:" + worker + " startNew:" + startNew);
        worker.cancel();
        workers.remove(worker);
        if (startNew) {
            startNewWorkers();
        }
    }

    /**
     * save is true only for pause and final failure; each write progress passes false.
     */
    private void updateSegmentState(boolean save) {
        segments.saveState(save);
    }

    @Override
    public final void onResponse(DownloadWorker worker, final int statusCode, long contentLen, long contentRangeLen, HashMap<String, String> heaaders) {
        logi("onWorkerHttpResp", "state:" + state + " worker:" + worker + " statusCode:" + statusCode + " contentLength:" + contentLen + " contentRangeLen:" + contentRangeLen);
        if (segments.receivedLength == 0) {
            long len = (contentRangeLen < 0) ? contentLen : contentRangeLen;
            segments.mContentLength = len;
            int segmentType = getSegmentTypeFromResponse(statusCode, len, contentLen, contentRangeLen, heaaders);
            segments.setSegmentType(segmentType);
            Segment seg = worker.segment;
            if (len > 0 && seg.getRangeStart() == 0 && seg.getRangeEnd() <= 0) {
                long rangeEnd = len - 1;
                logi("handleFirstResp", "range end confirmed:" + rangeEnd + " for:" + seg);
                seg.setRangeEnd(rangeEnd);
            }
            saveResponseHeaders(heaaders);
        } else {
            changeSegmentType(contentRangeLen > 0);
            if (segments.mContentLength <= 0 && contentRangeLen > 0) {
                segments.mContentLength = contentRangeLen;
                logi("checkContentLenUpdated", "update to :" + contentRangeLen + " statusCode:" + statusCode);
            }
        }

        // For ranged requests the server's Content-Range wins: a segment end beyond the returned
        // end is pulled back to it. A missing or partial range is ignored.
        if (worker.segment.useRangeHeader() && contentLen > 0) {
            final HttpUtils.ContentRange cr = HttpUtils.parseContentRange(HttpUtils .getMapValueIgnoreCase("Content-Range", heaaders));
            if (cr == null || cr.end == -1 || cr.start == -1) {
                // Error content range.
            } else {
                final Segment segment = worker.segment;
                long seEnd = segment.getRangeEnd();
                long crEnd = cr.end;
                if (seEnd > crEnd) {
                    DownloadLog.warn(String.format(Locale.ENGLISH, "onWorkerHttpResp: adjust seg end due to resp end not match: from %d to %d", seEnd, crEnd));
                    segment.setRangeEnd(crEnd);
                }

                // Measured once. Example: "bytes 0-999" with Content-Length 1000 gives 0, and with
                // Content-Length 999 gives 1. Any other difference leaves -1, so the next response
                // measures again.
                if (-1 == rangeEndOffset) {
                    long offset = cr.end - cr.start + 1 - contentLen;
                    if (offset == 0 || offset == 1) {
                        rangeEndOffset = (int) offset;
                    }
                }

                // With an offset of 1, a segment ending exactly at the server's end is shortened
                // by one byte, matching the body length.
                if (rangeEndOffset > 0) {
                    if (segment.getRangeEnd() == crEnd) {
                        segment.setRangeEnd(segment.getRangeEnd() - rangeEndOffset);
                    }
                }
            }
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Only the first response finds STARTED, so onReceivingStarted is posted once per start.
        if (state == DownloadTaskState.STARTED) {
            transferState(DownloadTaskState.RECEIVING);
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceivingStarted();
                }
            });
        }
    }

    /**
     * Returns 3 when the length is unknown and 0 when it is known. It returns 1 only for a 206
     * whose Content-Range length equals Content-Length, without chunked encoding, and whose range
     * runs from 0 to fileSize-1. Example: 206 with "bytes 0-999/1000" gives 1; a 200 with length
     * 1000 gives 0.
     */
    private static int getSegmentTypeFromResponse(int statusCode, long contentLength, long headerContentLength,
                                                  long contentRangeLength, HashMap<String, String> headers) {
        // 0: unknown, 1: partial mode, 3: single mode
        int segType = 3;
        if (contentLength > 0) {
            segType = 0;
        }
        if (segType == 0 && statusCode == 206 && contentRangeLength == headerContentLength) {
            final String TRANSFER_ENCODING = "Transfer-Encoding";
            boolean isChunked = "chunked".equals(HttpUtils.getMapValueIgnoreCase(TRANSFER_ENCODING, headers));
            final String CONTENT_RANGE = "Content-Range";
            HttpUtils.ContentRange cr = HttpUtils.parseContentRange(HttpUtils .getMapValueIgnoreCase(CONTENT_RANGE, headers));
            if (!isChunked && cr != null && cr.start == 0 && cr.end == cr.fileSize - 1) {
                segType = 1;
            }
        }
        return segType;
    }

    /**
     * Replaces the saved copy. A null or empty map leaves it empty, so onError may later fill it
     * from a worker.
     */
    private void saveResponseHeaders(HashMap<String, String> headers) {
        responseHeaders.clear();
        if (headers != null && headers.size() > 0) {
            responseHeaders.putAll(headers);
        }
    }

    @Override
    public final void onError(final DownloadWorker worker, int errCode, String desc) {
        DownloadLog.error("onWorkerConErr: worker:" + worker + " " + errCode + " " + desc);
        lastWorkerErrorCode = worker.statusCode;
        if (responseHeaders.size() == 0) {
            saveResponseHeaders(worker.responseHeaders);
        }

        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(Downloader.sAppContext);
        DownloadLog.warn("handleWorkerFailed: net connected:" + isNetworkConnected);
        if (isNetworkConnected) {
            boolean allowRetryByWorker = true;
            boolean isPromisedRetryCount = worker.retryCount >= worker.maxRetryCount;
            if (isPromisedRetryCount) {
                logi("doWorkerRetry", "reached max times");
                allowRetryByWorker = false;
            } else {
                boolean anyDataReceived = (segments.receivedLength > 0);
                boolean segTypeAllowRetry = (segments.segmentType == 1 || segments.segmentType == 0);
                boolean isIoErr = errCode >= 700 && errCode <= 799;
                logi("doWorkerRetry", "anyDataReceived:" + anyDataReceived + " supportPartial:" + segTypeAllowRetry + " isIoError:" + isIoErr);
                if (isIoErr || (!segTypeAllowRetry && anyDataReceived)) {
                    allowRetryByWorker = false;
                } else {
                    // Retry ladder: on the first retry, a lone worker at offset 0 with no data
                    // drops the Range header; on the second, it switches to the original url;
                    // later retries restore the Range header.
                    if (worker.retryCount == 1) {
                        if (!anyDataReceived && worker.segment.getRequestRangeStart() == 0 && workers.size() == 1) {
                            logi("doWorkerRetry", "change to no range header mode:" + worker);
                            worker.segment.setUseRangeHeader(false);
                        }
                    } else if (worker.retryCount == 2) {
                        logi("doWorkerRetry", "use original url:" + worker);
                        worker.useOriginalUrl = true;
                    } else {
                        worker.segment.setUseRangeHeader(true);
                    }

                    DownloadExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the delay ends, so a task that was paused or stopped,
                            // or a cancelled worker, is not restarted.
                            if (DownloadTaskState.isStateCanDoWorkerRetry(state) && !worker.mIsCanceled) {
                                DownloadExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        worker.logi("retry", "currentCount:" + worker.retryCount + " max:"
                                                + worker.maxRetryCount + " mIsCanceled:" + worker.mIsCanceled);
                                        worker.start();
                                        worker.retryCount++;
                                    }
                                });
                            } else {
                                logi("doWorkerRetry", "not allow, state:" + state + " isCanceld:" + worker.mIsCanceled);
                            }
                        }
                    }, 1000);
                }
            }
            if (allowRetryByWorker) {
                return;
            }
        }

        // A worker that failed without a single byte while online is taken to mean ranges don't
        // work. changeSegmentType(false) only turns an unknown type into single mode.
        if ((worker.segment.getRecvLen() == 0) && isNetworkConnected) {
            changeSegmentType(false);
        }
        // The error is recorded only when the strategy counts the segment as needed. The worker is
        // removed without a replacement, and the task ends through onCancelled.
        if (onScheduledSegmentFailed(worker.segment)) {
            setErrorInfo(errCode, desc, false);
        } else {
            DownloadLog.info("Ignore worker failed : " + errCode + " segment:" + worker.segment);
        }
        removeWorker(worker, false);
        DownloadLog.error("HandleWorkerFailed: worker:" + worker + " left worker count:" + workers.size());
    }

    /**
     * The segment always leaves the transient list. It joins scheduledSegments only when the
     * strategy counts it, so its FAILED state then blocks isAllSegmentSuccess, while a redundant
     * segment's failure is ignored.
     */
    private boolean onScheduledSegmentFailed(Segment segment) {
        boolean result = segments.segmentStrategy.onSegmentFailed(segment);
        segments.transientSegments.remove(segment);
        if (result && !segments.scheduledSegments.contains(segment)) {
            DownloadLog.info("Task add failed segment to list:" + segment);
            segments.scheduledSegments.add(segment);
        }
        return result;
    }

    @Override
    public final void onFinished(DownloadWorker worker) {
        logi("onWorkerFinished", "worker:" + worker + " task state:" + state);
        removeWorker(worker, true);
        if (segments.segmentType == 3) {
            long removedSize = worker.segment.markAsRecvComplete();
            if (removedSize > 0) {
                segments.mContentLength -= removedSize;
            }
        }
        for (DownloadWorker w : workers) {
            logi("onWorkerFinished", "unfinished worker:" + w.segment);
        }
    }

    @Override
    public final void onData(DownloadWorker worker, int hasReadLen, DataBlock block) {
        Segment seg = worker.segment;
        boolean firstReceiving = seg.getRecvLen() == 0;
        boolean receivePause = seg.getState() != Segment.State.RECEIVING;
        if (firstReceiving) {
            boolean hasMoreWorkerNeeded = false;
            List<Segment> adjusted = new ArrayList<Segment>(1);
            if (null != seg) {
                // 不让创建的部分当主力超过目标segment
                hasMoreWorkerNeeded = adjustScheduledSegment(seg, adjusted);

            }
            if (!hasMoreWorkerNeeded) {
                // 放弃不再需要的worker
                BufferPool.recycle(block);
                removeWorker(worker, true);
                return;
            } else {
                for (Segment segment : adjusted) {
                    DownloadLog.warn("adjust segment to: " + segment);
                    DownloadWorker mWorker = findWorker(segment);
                    if (null != mWorker) {
                        mWorker.setExpectReceiveLength(segment.rangeLength());
                    }
                }
            }
        }

        // The first data after start or a pause marks the segment RECEIVING, raises this worker's
        // retry budget to the configured count or 10, and adds workers now that the server is
        // known to respond.
        if (receivePause) {
            seg.setState(Segment.State.RECEIVING);
            worker.maxRetryCount = getWorkerRetryCount(10);
            startNewWorkers();
        }

        // Bytes past the segment end are dropped so neighbouring segments are not overwritten.
        int writeLen = calcNeedWriteLen(seg, hasReadLen);

        if (hasReadLen != writeLen) {
            logi("onWorkerRecvData", "calcNeedWriteLen recv:" + hasReadLen + " write:" + writeLen + " mSegment:" + seg);
        }

        // A non-positive length means the segment was already full, so the worker is dropped and a
        // new one may take the slot.
        if (writeLen <= 0) {
            removeWorker(worker, true);
            BufferPool.recycle(block);
            return;
        }

        // receivedLength counts bytes handed to the writer, while wroteLength grows only in
        // onWriteProgress. The speed monitor is fed the full read length, trimmed bytes included.
        seg.increaseRecvLen(writeLen);
        segments.receivedLength += writeLen;
        block.length = writeLen;
        worker.writer.write(block);
        speedMonitor.onBytesReceived(hasReadLen);

        // data flows again: reset the retry count
        if (receivePause) {
            if (retryHandler != null && retryHandler.retryCount != 0) {
                retryHandler.retryCount = 0;
            }
            if (state == DownloadTaskState.RETRYING) {
                transferState(DownloadTaskState.RECEIVING);
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * The segment always leaves the transient list and joins scheduledSegments only when the
     * strategy keeps it. A false result means another segment already covers this range.
     */
    private boolean adjustScheduledSegment(Segment seg, List<Segment> adjusted) {
        boolean result = segments.segmentStrategy.adjustSegment(seg, segments.transientSegments, adjusted);
        segments.transientSegments.remove(seg);
        if (result && !segments.scheduledSegments.contains(seg)) {
            DownloadLog.info("Task add segment to list:" + seg);
            segments.scheduledSegments.add(seg);
        } else if (!result) {
            DownloadLog.error("onWorkerReceiveData parent segment recv data more than this, ignore this segment:"
                    + seg);
        }
        return result;
    }

    // limits the written length to what is left of the segment's range
    private int calcNeedWriteLen(Segment seg, int recvLen) {
        long len;
        if (seg.getRangeEnd() > 0) {
            long received = seg.getRecvLen();
            if (recvLen + received > seg.rangeLength()) {
                len = seg.getRangeEnd() - seg.getRangeStart() - received + 1;
            } else {
                len = recvLen;
            }
        } else {
            len = recvLen;
        }
        return (int) len;
    }

    /**
     * Matches by identity, since the segments are the same objects handed to the workers.
     */
    private DownloadWorker findWorker(Segment segment) {
        if (workers == null || workers.size() == 0) return null;
        for (DownloadWorker worker : workers) {
            if (worker.segment == segment) return worker;
        }
        return null;
    }

    @Override
    public final void onWriteProgress(DownloadWorker worker, int writeLen) {
        segments.wroteLength += writeLen;
        worker.segment.increaseWroteLen(writeLen);
        updateSegmentState(false);
    }

    @Override
    public final void onWriteError(DownloadWorker worker, int err, String msg) {
        logi("onWorkerIoErr", "" + worker);
        setErrorInfo(err, msg, true);
        stopWorkers();
    }

    @Override
    public final void onCancelled(DownloadWorker worker) {
        activeWorkerCount--;
        Segment segment = worker.segment;
        logi("onWorkerIoComplete", worker + " activeSegmentCount:" + activeWorkerCount + " segmentState:" + segment.getState());
        if (segment.getState() == Segment.State.RECEIVING) {
            if (segments.mContentLength < 0) {
                segment.setState(worker.mErrorCode == 0 ? Segment.State.SUCCESS : Segment.State.FAILED);
            } else {
                segment.setState(segment.isComplete() ? Segment.State.SUCCESS : Segment.State.FAILED);
            }
        }

        // Once the known length is fully written, the task finishes without the data check and the
        // remaining workers are stopped. Otherwise it waits for the last worker, which pauses the
        // task if a pause was requested or runs the full check.
        if (segments.mContentLength > 0 && segments.wroteLength == segments.mContentLength) {
            logi("onWorkerIoComplete", "all segment wrote complete, cur worker:" + worker);
            handleTaskFinished(false);
            stopWorkers();
        } else if (activeWorkerCount == 0) {
            logi("onWorkerIoComplete", "no workers, handleTaskFinished task state:" + state);
            if (state == DownloadTaskState.TO_PAUSE) {
                logi("switchToPause", null);
                transferState(DownloadTaskState.PAUSE);
                updateSegmentState(true);
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                handleTaskFinished(true);
            }
        }
    }

    @Override
    public final void onSpeedChanged() {
        mCallbackHandler.post(receivingRunnable);
    }

    private ReceivingRunnable receivingRunnable = new ReceivingRunnable();

    final class ReceivingRunnable implements Runnable {

        @Override
        public void run() {
            if (state == DownloadTaskState.RECEIVING) {
                listener.onReceiving(DownloadTask.this);
            }
        }
    }

    /**
     * Lines read "[Task][method][id]" followed by desc; a null or empty desc adds nothing.
     */
    public final void logi(String methodName, String desc) {
        StringBuilder sb = new StringBuilder();
        sb.append("[Task][").append(methodName).append("][").append(mTaskId).append("]");
        if (!TextUtils.isEmpty(desc)) {
            sb.append(desc);
        }
        DownloadLog.info(sb.toString());
    }

    @Override
    public final void onRedirect(DownloadWorker worker, String newUrl) {
        taskInfo.redirectUrl = newUrl;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Every callback is posted through the main-looper handler. onFailed and onSuccess come only
     * from handleTaskFinished, after a successful state move.
     */
    public interface TaskListener {

        void onReceiving(DownloadTask task);

        void onReceivingStarted();

        void onSuccess();

        void onFailed(DownloadTask task);

        void onRetry(int retry);
    }
}
