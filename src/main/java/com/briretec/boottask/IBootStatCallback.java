/*
 * Receives a finished boot project's name, its tasks' execution info and its total cost.
 */
package com.briretec.boottask;

import java.util.List;

/**
 * 启动project结束后的耗时统计回调
 */
public interface IBootStatCallback {
    void projectFinish(String projectName, List<ExecuteMonitor.ExecuteInfo> executeInfos, long costTime);
}
