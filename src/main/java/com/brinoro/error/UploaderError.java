/*
 * Error value that adds a retryable flag to the code, subcode and message it inherits from
 * BaseError.
 */
package com.brinoro.error;

import com.brinoro.export.BaseError;

/**
 * 通用错误结构
 *
 */
public final class UploaderError extends BaseError {
    /**
     * Public and mutable, so callers can change it after construction.
     */
    public boolean retryable;

    /**
     * @param code    errorCode
     * @param subCode subErrorCode
     * @param info    msg
     */
    public UploaderError(String code, String subCode, String info, boolean retryable) {
        this.code = code;
        this.subCode = subCode;
        this.info = info;
        this.retryable = retryable;
    }

    @Override
    public final String toString() {
        // Example: retryable true, code "A", subcode "B", info "x" gives "[retryable:true code:A
        // subcode:B info:x]".
        return "[retryable:" + this.retryable + " code:" + code + " subcode:" + subCode + " info:" + info + "]";
    }
}
