/*
 * Supplies layout and view resource ids for the loading, error, network error and empty states,
 * each state giving its layout plus the ids of views inside it.
 */
package com.briretec.client.view.loading;

/**
 * LoadingController 的布局配置：各状态布局及其中视图的 id，布局 id 为 0 时不显示该状态
 */
public interface LoadingConfigInterface {

    int getLoadingLayoutId();

    int getLoadingImageViewId();

    int getErrorLayoutId();

    int getErrorTextViewId();

    int getErrorRetryViewId();

    int getNetworkErrorLayoutId();

    int getNetworkErrorRetryViewId();

    int getEmptyLayoutId();

    int getEmptyImageViewId();

    int getEmptyTextViewId();

    int getEmptyTodoViewId();
}
