/*
 * Receives DownloadWorker callbacks on any thread and replays them on the Android main thread to a
 * wrapped WorkerListener. Data and write-progress events travel as Handler messages with what 1
 * and 2, and the other events as posted Runnables. All of them share one Handler, so each event
 * reaches the listener after those dispatched before it. Data, finish, redirect, error and
 * response events are dropped once task.mIsCanceled is set, while write-progress, write-error and
 * cancel events are delivered regardless.
 */
package com.uc.browser.download.downloader.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.browser.download.downloader.impl.buffer.BufferPool;
import com.uc.browser.download.downloader.impl.buffer.DataBlock;

import java.util.HashMap;

final class MainThreadDispatcher implements DownloadWorker.WorkerListener {
    final DownloadWorker.WorkerListener listener;
    /**
     * The worker whose cancel flag gates delivery. It is read on the main thread when an event is
     * handled, so it must be set before the first gated event arrives.
     */
    DownloadWorker task;
    private final Handler handler;

    MainThreadDispatcher(DownloadWorker.WorkerListener workerListener) {
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // A canceled worker's block never reaches the listener, so it is handed
                        // back to BufferPool here instead.
                        if (task.mIsCanceled) {
                            BufferPool.recycle((DataBlock) msg.obj);
                            break;
                        } else {
                            // arg1 carries the segment value, and the listener is handed the task
                            // field rather than the worker that sent the data.
                            listener.onData(task, msg.arg1, (DataBlock) msg.obj);
                            break;
                        }
                    case 2:
                        // Progress is forwarded even after cancellation; arg1 holds the int passed
                        // to onWriteProgress.
                        listener.onWriteProgress(task, msg.arg1);
                        break;
                }
            }
        };
        this.listener = workerListener;
    }

    @Override
    public final void onFinished(final DownloadWorker downloadWorker) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // The flag is checked when the Runnable runs, not when it is posted, so an event
                // queued just before cancellation is still dropped.
                if (task.mIsCanceled) {
                    return;
                }
                listener.onFinished(downloadWorker);
            }
        });
    }

    @Override
    public final void onRedirect(final DownloadWorker downloadWorker, final String filePath) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                if (task.mIsCanceled) {
                    return;
                }
                listener.onRedirect(downloadWorker, filePath);
            }
        });
    }

    @Override
    public final void onError(final DownloadWorker downloadWorker, final int errorCode, final String errorMsg) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                if (task.mIsCanceled) {
                    return;
                }
                listener.onError(downloadWorker, errorCode, errorMsg);
            }
        });
    }

    @Override
    public final void onData(DownloadWorker downloadWorker, int segmentValue, DataBlock block) {
        // Sent as a message rather than a Runnable so the handler can recycle the block if the
        // task is canceled before delivery.
        this.handler.sendMessage(this.handler.obtainMessage(1, segmentValue, 0, block));
    }

    @Override
    public final void onResponse(final DownloadWorker downloadWorker, final int segmentId, final long totalSize, final long progress, final HashMap<String, String> responseHeaders) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                if (task.mIsCanceled) {
                    return;
                }
                listener.onResponse(downloadWorker, segmentId, totalSize, progress, responseHeaders);
            }
        });
    }

    @Override
    public final void onWriteProgress(DownloadWorker downloadWorker, int retryValue) {
        // The worker argument is not carried in the message; the listener receives the task field
        // instead.
        this.handler.sendMessage(this.handler.obtainMessage(2, retryValue, 0));
    }

    @Override
    public final void onWriteError(final DownloadWorker downloadWorker, final int errorCode, final String errorMsg) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // No cancel check here, so write errors reach the listener even after
                // cancellation.
                listener.onWriteError(downloadWorker, errorCode, errorMsg);
            }
        });
    }

    @Override
    public final void onCancelled(final DownloadWorker downloadWorker) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // Delivered without checking the flag, so the listener hears of cancellation even
                // though mIsCanceled is already set.
                listener.onCancelled(downloadWorker);
            }
        });
    }


}
