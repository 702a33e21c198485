/*
 * What a task may do on its host page: go back, or mount views.
 */
package com.briretec.client.base.task;

import android.view.ViewGroup;

/**
 * 任务操作宿主页面的界面
 */
public interface IUIoperator {
    void goBack();

    /**
     * 任务界面可挂载的容器
     */
    ViewGroup getExtendView();
}
