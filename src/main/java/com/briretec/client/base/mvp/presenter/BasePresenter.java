/*
 * Ties a view to a model. The constructor creates the model through produceModel and registers
 * itself as the model's data listener and session listener. Requests are forwarded down to the
 * model, and each callback is turned into a view state. Every callback first dismisses loading,
 * and all except session loss also hide the exception views before showing content, empty, error
 * or net-error state.
 */
package com.briretec.client.base.mvp.presenter;

import android.os.Bundle;

import com.taobao.selvodor.mvp.contract.BaseContract;
import com.taobao.diandian.util.AHLog;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BasePresenter<T extends BaseContract.IView, M extends BaseContract.IModel>
        implements BaseContract.IDataListener, BaseContract.IPresenter, BaseContract.ISessionListener {

    private T mView;
    private M mModel;
    private Bundle mArguments;

    public BasePresenter(T view,Bundle bundle){
        mView = view;
        mArguments = bundle;
        // produceModel runs inside this constructor, before subclass fields are initialized, so it
        // must not rely on them. It must return a non-null model, or the next line throws.
        mModel = produceModel();
        mModel.setDataListener(this);
        mModel.setSessionListener(this);
    }

    public Bundle getArguments(){
        return mArguments;
    }

    public void setArguments(Bundle bundle){
        this.mArguments = bundle;
    }
    @Override
    public void notifyDataChanged() {
        AHLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(),"notifyDataChanged");
        mView.dismissLoading();
        mView.hideAllExceptionView();
        mView.showContent(true);
        // Runs after the content is visible, so subclasses can bind the new data here.
        requestDataArrived();
    }

    protected abstract void requestDataArrived();

    @Override
    public void notifyDataEmpty() {
        AHLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(),"notifyDataEmpty");
        mView.dismissLoading();
        mView.hideAllExceptionView();
        mView.showEmptyView();
    }

    @Override
    public void notifyDataOnError(MtopResponse response) {
        AHLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(),"notifyDataOnError");
        mView.dismissLoading();
        mView.hideAllExceptionView();
        mView.showErrorView(response);
    }

    @Override
    public void notifyNetError() {
        AHLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(),"notifyNetError");
        mView.dismissLoading();
        mView.hideAllExceptionView();
        mView.showNetErrorView();
    }

    @Override
    public void onDestroy() {
        AHLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(),"onDestroy");
        // Destruction is passed on to the model, which was created and owned by this presenter.
        mModel.onDestroy();
    }

    @Override
    public void requestData() {
        AHLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(),"requestData");
        mModel.request();
    }

    protected abstract M produceModel();

    @Override
    public void notifySessionInvalid() {
        AHLog.Logi("[MVP]|[Presenter]|" + getClass().getSimpleName(),"notifySessionInvalid");
        mView.dismissLoading();
        // Only loading is cleared here; any exception view already on screen stays while the login
        // flow opens.
        mView.showLoginPage();
    }
    public T getView() {
        return mView;
    }

    public M getModel() {
        return mModel;
    }
}
