package com.taobao.selvodor.dynamicso;

/**
 * Where a dynamically delivered native library stands.
 */
public enum DySoState {
    NOT_FOUND, DOWNLOADING, DOWNLOADED, DOWNLOADFAIL, LOADED, LOADED_FAIL
}
