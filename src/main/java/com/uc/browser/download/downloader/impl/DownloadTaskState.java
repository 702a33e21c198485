/*
 * Lifecycle states of a download task, plus the rules for moving between them. STATE_TRANSFER_MAP
 * lists, for each target state, the states that may precede it, and canTransferToState checks a
 * proposed move against that table. Two helpers report whether a state permits creating a new
 * worker or retrying a worker; both accept exactly STARTED, RECEIVING and RETRYING.
 */
package com.uc.browser.download.downloader.impl;

import com.uc.browser.download.downloader.DownloadLog;

import java.util.HashMap;

public enum DownloadTaskState {
    PENDING,
    STARTED,
    RECEIVING,
    SUCCESS,
    RETRYING,
    FAILED,
    TO_PAUSE,
    PAUSE;

    /** Maps each target state to the states it may be entered from; an empty array allows any source. */
    public static final HashMap<DownloadTaskState, DownloadTaskState[]> STATE_TRANSFER_MAP;

    static {
        DownloadTaskState pending = PENDING;
        DownloadTaskState started = STARTED;
        DownloadTaskState receiving = RECEIVING;
        DownloadTaskState retrying = RETRYING;
        DownloadTaskState success = SUCCESS;
        DownloadTaskState failed = FAILED;
        DownloadTaskState toPause = TO_PAUSE;
        DownloadTaskState pause = PAUSE;
        STATE_TRANSFER_MAP = new HashMap<>();
        // The empty array lets any state, including SUCCESS, FAILED or PAUSE, move back to
        // PENDING.
        STATE_TRANSFER_MAP.put(pending, new DownloadTaskState[0]);
        STATE_TRANSFER_MAP.put(started, new DownloadTaskState[]{pending});
        STATE_TRANSFER_MAP.put(receiving, new DownloadTaskState[]{started, retrying});
        // SUCCESS, FAILED and PAUSE appear in no source list, so from them the table allows a move
        // only to PENDING.
        STATE_TRANSFER_MAP.put(success, new DownloadTaskState[]{receiving});
        STATE_TRANSFER_MAP.put(retrying, new DownloadTaskState[]{started, receiving, retrying});
        STATE_TRANSFER_MAP.put(failed, new DownloadTaskState[]{pending, started, receiving, retrying});
        STATE_TRANSFER_MAP.put(toPause, new DownloadTaskState[]{pending, started, receiving, retrying});
        // PAUSE can be entered directly or through TO_PAUSE; TO_PAUSE itself can lead only to
        // PAUSE or PENDING.
        STATE_TRANSFER_MAP.put(pause, new DownloadTaskState[]{toPause, pending, started, receiving, retrying});
    }

    public static boolean canTransferToState(DownloadTaskState from, DownloadTaskState to) {
        // Every constant has an entry, so for any non-null target the lookup finds an array.
        DownloadTaskState[] canTransfer = STATE_TRANSFER_MAP.get(to);
        if (canTransfer.length == 0) {
            return true;
        }
        for (DownloadTaskState state : canTransfer) {
            if (state == from) {
                return true;
            }
        }
        // Rejected moves are logged at debug level and reported as false. For example, RECEIVING
        // to STARTED is refused because STARTED lists only PENDING.
        DownloadLog.debug("can not transfer state from:" + from + " to:" + to);
        return false;
    }

    public static boolean isStateCanCreateNewWorker(DownloadTaskState state) {
        return state == STARTED || state == RECEIVING || state == RETRYING;
    }

    public static boolean isStateCanDoWorkerRetry(DownloadTaskState state) {
        return state == STARTED || state == RECEIVING || state == RETRYING;
    }
}
