/* Stand-in for the WangXin SDK's executor type (outside code): what its thread pools run tasks through. */
package com.alibaba.wxlib.thread.threadpool;

public interface WXExecutor {
    void execute(Runnable task);
}
