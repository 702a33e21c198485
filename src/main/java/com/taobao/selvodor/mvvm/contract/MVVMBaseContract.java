/*
 * Declares the roles of a screen in MVVM form. The view shows loading, content, empty, error and
 * login states. The view model exposes those states and the main data as LiveData, and starts
 * requests. The model performs the request and reports its results through a data listener and
 * expiry of the session through a session listener. IModel is generic over both listener types, so
 * a derived model can require richer listeners, and both model and view model declare onDestroy.
 */
package com.taobao.selvodor.mvvm.contract;

import androidx.lifecycle.LiveData;
import android.content.Context;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * [MVVM] Base-MVVM
 * <p>
 * MVVM的通用接口定义
 */
public interface MVVMBaseContract {

    /**
     * Activity 和 Fragment层 View的通用接口
     */
    interface IView {
        void showErrorView(MtopResponse error);

        void showNetErrorView();

        void showEmptyView();

        void showContent(boolean showAnim);

        void showLoginPage();

        void showLoading();

        void dismissLoading();

        void hideAllExceptionView();

        Context getContext();

    }

    interface IViewModel {
        LiveData getResponseState();

        LiveData getIsShowContent();

        LiveData getIsShowLoading();

        LiveData getIsShowLoginPage();

        void requestData();

        void requestDataAndShowLoading();

        LiveData getMainLiveData();

        void onDestroy();

    }

    interface IModel<T extends IDataListener, V extends ISessionListener> {
        T getDataListener();

        void setDataListener(final T dataListener);

        V getSessionListener();

        void setSessionListener(V sessionListener);

        void request();

        void onDestroy();

    }

    interface IDataListener {
        public void setMainLiveData(Object data);

        public void notifyDataChanged();

        public void notifyDataEmpty();

        public void notifyDataOnError(MtopResponse error);

        public void notifyNetError();

    }

    interface ISessionListener {
        public void notifySessionInvalid();

    }


}
