package com.alibaba.android.resourcelocator;

/**
 * Logger to output message
 */
public interface ILogger {
    /**
     * output error message
     * 
     * @param message error message
     */
    public void loge(String message);
}
