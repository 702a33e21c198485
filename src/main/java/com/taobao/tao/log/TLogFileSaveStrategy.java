package com.taobao.tao.log;

/**
 * ONEFILE keeps one file a day and starts it again when it is full; MOREFILE starts a new file when
 * one is full and resumes the last one after a restart.
 */
public enum TLogFileSaveStrategy {
    ONEFILE,
    MOREFILE
}
