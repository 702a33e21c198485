package com.alibaba.mobileim.assisttool;

import com.alibaba.mobileim.assisttool.model.DiagnoseAssistBean;

/**
 * Told of each diagnose answer that arrives for the user's AssistToolManager.
 */
public interface AssistResponseListener {
    void onResponse(DiagnoseAssistBean diagnoseAssistBean);
}
