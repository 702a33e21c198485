/*
 * A list view model that adds three LiveData values (items, a refreshing flag and a more-pages
 * flag) to the base view model and routes the model's list callbacks into them. Requests go down
 * to the model: requestData calls request and loadMoreData calls requestMoreData. Results come
 * back through the notify methods. Each first-page outcome first calls the base notify and then
 * sets refreshing to false, so a pull-to-refresh spinner stops after success, an empty result or
 * an error. Load-more failures leave the refreshing flag alone and post response state 4 or 5.
 */
package com.taobao.selvodor.mvvm.viewmodel;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.os.Bundle;

import com.taobao.selvodor.mvvm.ResponseState;
import com.taobao.selvodor.mvvm.contract.MVVMBaseContract;
import com.taobao.selvodor.mvvm.contract.MVVMBaseListContract;
import com.taobao.diandian.util.TaoLog;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class MVVMBaseListViewModel<M extends MVVMBaseListContract.IListModel> extends MVVMBaseViewModel<M>
        implements MVVMBaseContract.ISessionListener,
        MVVMBaseListContract.IListDataListener,
        MVVMBaseListContract.IListViewModel {

    public MVVMBaseListViewModel(Application application, Bundle arguments) {
        super(application, arguments);
    }

    /**
     * Holds the whole current item list; updateDataList replaces it rather than appending.
     */
    protected MutableLiveData<ArrayList<Object>> mDataList = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mIsRefreshing = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mHasMore = new MutableLiveData<>();


    @Override
    public void updateDataList(ArrayList aDataList) {
        mDataList.setValue(aDataList);
    }

    @Override
    public void loadMoreData() {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "loadMoreData");
        getModel().requestMoreData();
    }

    @Override
    public void requestData() {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "requestData");
        getModel().request();
    }

    @Override
    public void requestDataAndShowLoading() {
        // Clearing the refreshing flag first makes an observing list stop any pull spinner before
        // the base class turns on its loading indicator and starts the request.
        mIsRefreshing.setValue(false);
        super.requestDataAndShowLoading();
    }


    @Override
    public void notifyListDataChange(boolean hasMore) {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "notifyListDataChange|hasMore:" + hasMore);
        // Response state 0 and the content flag are posted before the more-pages flag, so the view
        // sees the loaded data first; for example, hasMore false then makes the list fragment call
        // loadMoreSuccessFinish.
        super.notifyDataChanged();
        mIsRefreshing.setValue(false);
        mHasMore.setValue(hasMore);
    }

    @Override
    public void notifyDataEmpty() {
        super.notifyDataEmpty();
        mIsRefreshing.setValue(false);
    }

    @Override
    public void notifyDataOnError(MtopResponse mtopResponse) {
        super.notifyDataOnError(mtopResponse);
        mIsRefreshing.setValue(false);
    }

    @Override
    public void notifyNetError() {
        super.notifyNetError();
        mIsRefreshing.setValue(false);
    }

    @Override
    public void notifyLoadMoreFailByNetError() {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "notifyLoadMoreFailByNetError");
        // Code 5 matches the network-error branch of the list fragment's response-state switch,
        // and code 4 below matches its error-response branch.
        mResponseState.setValue(new ResponseState(5));
    }

    @Override
    public void notifyLoadMoreFailByError(MtopResponse mtopResponse) {
        TaoLog.Logi("[MVVM]|[ViewModel]|" + getClass().getSimpleName(), "notifyLoadMoreFailByError");
        mResponseState.setValue(new ResponseState(4, mtopResponse));
    }


    @Override
    public MutableLiveData<ArrayList<Object>> getDataList() {
        return mDataList;
    }

    @Override
    public MutableLiveData<Boolean> getIsRefreshing() {
        return mIsRefreshing;
    }

    @Override
    public MutableLiveData<Boolean> getHasMore() {
        return mHasMore;
    }
}
