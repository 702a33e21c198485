/*
 * Connects a view to a model. The constructor makes the model through produceModel and registers
 * the presenter as its data and session listener. The model's callbacks then switch the view
 * between loading, content, empty, error, network-error and login states. requestData and
 * onDestroy pass straight through to the model.
 */
package com.taobao.selvodor.mvp.presenter;

import android.os.Bundle;

import com.taobao.selvodor.mvp.contract.BaseContract;
import com.taobao.diandian.util.TaoLog;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BasePresenter <T extends BaseContract.IView,M extends BaseContract.IModel> implements BaseContract.ISessionListener,BaseContract.IDataListener,BaseContract.IPresenter {

    /**
     * Called from the constructor, so subclass fields are not yet initialized when it runs; it
     * must not return null, because the listener registration below dereferences the result.
     */
    protected abstract M produceModel();

    /**
     * request数据返回时的处理
     */
    protected abstract void requestDataArrived();

    private Bundle mArguments;
    private M mModel;
    private T mView;

    public BasePresenter(T view, Bundle arguments) {
        this.mView = view;
        this.mArguments = arguments;
        // The listeners are registered right away, so the model can report back as soon as a
        // request is made.
        mModel = produceModel();
        mModel.setDataListener(this);
        mModel.setSessionListener(this);
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        this.mArguments = arguments;
    }

    @Override
    public void notifyDataChanged() {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifyDataChanged");
        // Loading is dismissed and exception views are hidden before content is shown, and the
        // requestDataArrived hook runs last, after the view is in the content state.
        mView.dismissLoading();
        mView.hideAllExceptionView();
        mView.showContent(true);
        requestDataArrived();
    }

    @Override
    public void notifyDataEmpty(){
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifyDataEmpty");
        mView.dismissLoading();
        mView.hideAllExceptionView();
        // This replaces content with the empty view; it does not call showContent.
        mView.showEmptyView();
    }

    @Override
    public void notifyDataOnError(MtopResponse r) {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifyDataOnError");
        mView.dismissLoading();
        mView.hideAllExceptionView();
        mView.showErrorView(r);
    }

    @Override
    public void notifyNetError() {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifyNetError");
        mView.dismissLoading();
        mView.hideAllExceptionView();
        mView.showNetErrorView();
    }

    @Override
    public void onDestroy() {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "onDestroy");
        // Only the model is released; the view reference is kept.
        mModel.onDestroy();
    }

    @Override
    public void requestData() {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "requestData");
        mModel.request();
    }

    @Override
    public void notifySessionInvalid() {
        TaoLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(), "notifySessionInvalid");
        // Exception views are not hidden here; the view only drops loading and opens the login
        // page.
        mView.dismissLoading();
        mView.showLoginPage();
    }

    /**
     * @return view
     */
    public T getView(){
        return mView;
    }

    /**
     * @return model
     */
    public M getModel() {
        return mModel;
    }
}
