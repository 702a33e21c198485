/*
 * Extends the base MVVM roles with paging. The list view model adds a data list, a has-more flag,
 * refresh state and loadMoreData; the list model adds requestMoreData; the list view adds refresh
 * and load-more callbacks and switches to turn each on. The list data listener reports new data,
 * whether more pages exist, and load-more failures split into network and server errors. The
 * request contract carries page number and page size in, and the response contracts carry the item
 * list and total count out.
 */
package com.taobao.selvodor.mvvm.contract;

import androidx.lifecycle.LiveData;

import com.taobao.selvodor.adapter.provider.IItemBean;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public interface MVVMBaseListContract {

    interface IListViewModel extends MVVMBaseContract.IViewModel {
        LiveData getDataList();

        LiveData getHasMore();

        LiveData getIsRefreshing();

        void loadMoreData();

    }

    interface IListModel<Z extends IItemBean, T extends MVVMBaseContract.IDataListener, V extends MVVMBaseContract.ISessionListener>
            extends MVVMBaseContract.IModel<T, V> {

        void requestMoreData();

    }

    interface IListView<T> extends MVVMBaseContract.IView {

        void stopRefreshing();

        void loadMoreSuccessWithMore();

        void loadMoreSuccessFinish();

        void loadMoreFailByNetError();

        void loadMoreFailByError(MtopResponse error);

        boolean openLoadMore();

        boolean openRefresh();

    }

    interface IListDataListener
            extends MVVMBaseContract.IDataListener {

        void updateDataList(ArrayList data);

        void notifyListDataChange(boolean hasMore);

        void notifyLoadMoreFailByNetError();

        void notifyLoadMoreFailByError(MtopResponse error);

    }

    interface IListApiBaseOutData<Z> {
        List<Z> getListData();
    }

    interface IListApiInData {
        public int getPageSize();

        public void setPageSize(int pageSize);

        public int getPageNum();

        public void setPageNum(int pageNum);

    }

    interface IListApiOutData<Z> extends IListApiBaseOutData<Z> {
        int getTotalCount();
    }
}
