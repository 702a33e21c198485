/*
 * Each state has overloads: loading takes an image resource, a drawable or a whole view; error
 * takes a message, a retry-button flag or retry text, or a custom view; empty takes an image, a
 * message and action text, or a custom view. showTarget switches back to the content view, and
 * isLoading reports the current state.
 */
package com.briretec.client.view.loading;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 页面状态切换：加载中、异常、空态、目标视图
 */
public interface LoadingInterface {

    void showLoading();

    void showLoading(int res);

    void showLoading(Drawable drawable);

    void showLoading(View loadingView);

    void showError();

    void showError(String errorMessage);

    void showError(String errorMessage, boolean isShowRetryButton);

    void showError(String errorMessage, String retryMessage);

    void showError(View customErrorView);

    void showEmpty();

    void showEmpty(String emptyMessage);

    void showEmpty(String emptyMessage, String emptyTodo);

    void showEmpty(int res, String emptyMessage);

    void showEmpty(int res, String emptyMessage, String emptyTodo);

    void showEmpty(Drawable drawable, String emptyMessage);

    void showEmpty(Drawable drawable, String emptyMessage, String emptyTodo);

    void showEmpty(View customEmptyView);

    void showTarget();

    boolean isLoading();

    /**
     * 重试、空态待办的点击回调
     */
    interface OnClickListener {
        void onClick(View v);
    }
}
