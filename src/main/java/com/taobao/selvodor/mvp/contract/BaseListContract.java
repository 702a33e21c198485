/*
 * Defines paged-list MVP pieces: response data yields a page of items and a total count, request
 * input carries page number and size, and the listener, model, view and presenter add refresh-stop
 * and load-more outcomes on top of the base contract.
 */
package com.taobao.selvodor.mvp.contract;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Description: 用于描述结构化数据的 MVP 接口
 */
public interface BaseListContract {

    //MTop 返回的数据 需要提取的对应的接口
    interface IListApiOutData<Z> {
        List<Z> getListData();

        int getTotalCount();
    }

    //分页请求参数的接口
    interface IListApiInData {

        void setPageSize(int pageSize);

        void setPageNum(int pageNum);

        int getPageNum();

        int getPageSize();

    }


    /**
     * 该类的事件回调，主要针对 分页的回调
     */
    interface IListDataListener extends BaseContract.IDataListener {
        /**
         * The hasMore flag matches the view's choice between loadMoreSuccessWithMore and
         * loadMoreSuccessFinish.
         */
        void notifyListDataChange(boolean hasMore);

        /**
         * Load-more failures have their own callbacks, so a failed next page is reported apart
         * from a failed first load.
         */
        void notifyLoadMoreFailByError(MtopResponse response);

        void notifyLoadMoreFailByNetError();

    }


    /**
     * Unlike IGroupListModel, T here needs only the base IDataListener bound.
     */
    interface IListModel<Z, T extends BaseContract.IDataListener, V extends BaseContract.ISessionListener>
            extends BaseContract.IModel<T, V> {

        //用于填充RecyclerView 中的Item数目
        @SuppressWarnings("unused")
        int getCount();

        Z getItem(int position);

        List<Z> getListData();

        //加载下一页的数据
        void requestMoreData();
    }

    interface IListView<T> extends BaseContract.IView {

        void stopRefreshing();

        void setAdapter(T adapter);

        void loadMoreSuccessWithMore();

        void loadMoreSuccessFinish();

        void loadMoreFailByError(MtopResponse response);

        void loadMoreFailByNetError();

        boolean openLoadMore();
    }

    interface IListPresenter extends BaseContract.IPresenter {

        //列表试图向下（或者刷新从上拉到下）执行的数据请求+ UI 更新
        void loadMoreData();
    }

}
