/*
 * A base AndroidViewModel that owns a model produced by the subclass and exposes LiveData values a
 * view observes: loading, content, login page, main data and response state. The constructor
 * creates the model and registers this object as both its data listener and its session listener,
 * so the model reports back only through the notify methods. Each notify method clears the loading
 * flag. Each data outcome also marks content as shown and posts a ResponseState: 0 for changed
 * data, 1 for empty, 2 for an error carrying the response, and 3 for a network error. Factory
 * builds subclasses by reflection through their (Application, Bundle) constructor.
 */
package com.taobao.selvodor.mvvm.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.taobao.selvodor.mvvm.ResponseState;
import com.taobao.selvodor.mvvm.contract.MVVMBaseContract;
import com.taobao.diandian.util.TaoLog;

import java.lang.reflect.Constructor;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class MVVMBaseViewModel<M extends MVVMBaseContract.IModel> extends AndroidViewModel implements MVVMBaseContract.IDataListener, MVVMBaseContract.ISessionListener, MVVMBaseContract.IViewModel {
    protected MutableLiveData<Object> mMainLiveData = new MutableLiveData<>();

    protected MutableLiveData<Boolean> mIsShowContent = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mIsShowLoginPage = new MutableLiveData<>();
    /**
     * Shared with the list subclass, which also posts codes 4 and 5 here.
     */
    protected MutableLiveData<ResponseState> mResponseState = new MutableLiveData<>();
    private Bundle mArguments;

    protected M mModel;

    public MVVMBaseViewModel(Application application, Bundle aArguments) {
        super(application);
        this.mArguments = aArguments;
        // This runs inside the superclass constructor, before the subclass's field initializers,
        // so an override cannot use the subclass's own fields; it also must not return null,
        // because the next line calls the model.
        this.mModel = produceModel();
        this.mModel.setDataListener(this);
        this.mModel.setSessionListener(this);
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        this.mArguments = arguments;
    }


    protected abstract M produceModel();


    @Override
    public void notifyDataChanged() {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "notifyDataChanged");
        mIsShowLoading.setValue(false);
        mIsShowContent.setValue(true);
        // LiveData.setValue must be called on the main thread, so the model has to call each
        // notify method from the main thread.
        mResponseState.setValue(new ResponseState(0));
    }

    @Override
    public void notifyDataEmpty() {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "notifyDataEmpty");
        mIsShowLoading.setValue(false);
        mIsShowContent.setValue(true);
        mResponseState.setValue(new ResponseState(1));
    }

    @Override
    public void notifyDataOnError(MtopResponse mtopResponse) {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "notifyDataOnError");
        mIsShowLoading.setValue(false);
        mIsShowContent.setValue(true);
        mResponseState.setValue(new ResponseState(2, mtopResponse));
    }

    @Override
    public void notifyNetError() {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "notifyNetError");
        mIsShowLoading.setValue(false);
        mIsShowContent.setValue(true);
        mResponseState.setValue(new ResponseState(3));
    }

    @Override
    public void onDestroy() {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "onDestroy");
        // This is not ViewModel.onCleared, so the model is released only when a caller invokes
        // this method.
        mModel.onDestroy();
    }

    @Override
    public void requestData() {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "requestData");
        mModel.request();
    }

    @Override
    public void requestDataAndShowLoading() {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "requestDataAndShowLoading");
        // The loading flag stays true until the model calls one of the notify methods, each of
        // which clears it.
        mIsShowLoading.setValue(true);
        mModel.request();
    }

    @Override
    public void notifySessionInvalid() {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "notifySessionInvalid");
        mIsShowLoading.setValue(false);
        // The content flag and the response state are left as they were; only the login page is
        // requested.
        mIsShowLoginPage.setValue(true);
    }

    @Override
    public void setMainLiveData(Object data) {
        mMainLiveData.setValue(data);
    }

    @Override
    public MutableLiveData getMainLiveData() {
        return mMainLiveData;
    }

    @Override
    public MutableLiveData getIsShowContent() {
        return mIsShowContent;
    }

    @Override
    public MutableLiveData getIsShowLoading() {
        return mIsShowLoading;
    }

    @Override
    public MutableLiveData getIsShowLoginPage() {
        return mIsShowLoginPage;
    }

    @Override
    public MutableLiveData getResponseState() {
        return mResponseState;
    }

    public M getModel() {
        return mModel;
    }


    /**
     * Passes the Application and Bundle it holds to every view model it creates.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application mApplication;
        private final Bundle mBundle;

        public Factory(@NonNull Application application, Bundle bundle) {
            mApplication = application;
            mBundle = bundle;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            T viewModel = null;
            try {

                // A missing or inaccessible constructor, or one that throws, is caught below. In
                // that case create throws a RuntimeException carrying the cause.
                Constructor constructor = modelClass.getDeclaredConstructor(new Class[]{Application.class, Bundle.class});
                viewModel = (T) constructor.newInstance(new Object[]{mApplication, mBundle});
            } catch (Exception e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            return viewModel;
        }
    }
}
