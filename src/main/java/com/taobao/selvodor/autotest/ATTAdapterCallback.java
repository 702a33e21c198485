package com.taobao.selvodor.autotest;

/**
 * What the automated-test runner reports back: its start, each case's result, its end with the case count.
 */
public interface ATTAdapterCallback {
    void onStart(String msg);

    void onCallBack(String caseId, String result, Object data, Object[] args);

    void onFinish(long caseCount, String msg);
}
