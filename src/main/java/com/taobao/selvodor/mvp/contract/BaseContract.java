/*
 * Declares the base MVP pieces: a model that requests data and reports through a data listener and
 * a separate session listener, a view with content, loading, error, empty, login and toast states,
 * and a presenter with request, destroy and argument-parsing entry points.
 */
package com.taobao.selvodor.mvp.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Description:MVP设计的 基础contract,
 * 其中包含的是 IView\Ipresenter\IModel 三种组件的基础接口定义
 */

public interface BaseContract {

    /**
     * model接口
     */
    interface IModel<T extends IDataListener, V extends ISessionListener> {

        void request();

        //共用的 清空资源相关的
        void onDestroy();

        /**
         * T is bounded only by IDataListener, so list models can demand a richer listener such as
         * IListDataListener.
         */
        void setDataListener(T dataListener);

        T getDataListener();

        void setSessionListener(V dataListener);

        V getSessionListener();

        //解析传入过来的字段
        @Nullable
        void parseBundleArguments(Bundle argument);
    }

    /**
     * View 层面需要 去实现的 接口
     */
    interface IView {

        void showContent(boolean isForce);

        void showLoading();

        void dismissLoading();

        void showErrorView(MtopResponse response);

        void showNetErrorView();

        void showEmptyView();

        void showLoginPage();

        void showToastHint(String content);

        void hideAllExceptionView();

        Context getContext();

    }

    /**
     * Presenter 接口
     */
    interface IPresenter {

        void requestData();

        void onDestroy();

        //解析传入过来的字段
        @Nullable
        void parseBundleArguments(Bundle arguments);
    }


    /**
     * 数据变动回调接口
     */
    interface IDataListener {
        /**
         * The error, network-error and empty callbacks here line up with showErrorView,
         * showNetErrorView and showEmptyView on IView.
         */
        void notifyDataChanged();

        void notifyDataOnError(MtopResponse response);

        void notifyNetError();

        void notifyDataEmpty();
    }

    /**
     * Kept apart from IDataListener so a model's session listener is set through its own setter.
     */
    interface ISessionListener {
        void notifySessionInvalid();
    }

}
