/*
 * Receives how a scan ended: one result, or an error code with its message.
 */
package com.briretec.scan;

import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * 扫码结果回调：成功时回传第一个码，失败时回传错误码（-1 返回，-2 相机错误，-4 未识别到码，0 异常）
 */
public interface BarcodeScanCallback {

    void scanResult(MaScanResult maScanResult);

    void fail(int errorCode, String errorMsg);
}
