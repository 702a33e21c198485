package com.taobao.selvodor.db;

import java.util.List;

/**
 * Receives, on the main thread, the result of an operation queued through DBAsyncOperation, with the caller's tag.
 */
public interface OnDBAsyncOperationListener {
    void onUpdateDBListener(Object tag, Boolean result);

    void onQueryDBListener(Object tag, List result);

    void onQueryDBOneListener(Object tag, Object result);
}
