/*
 * Base fragment that connects a pull-to-refresh list to a list presenter. initCustomView caches
 * the subclass's list widget, and later calls do nothing while that widget is null. Setting the
 * adapter and the load-more methods also need its inner list. Pull, load-more and refresh-button
 * gestures go to the presenter's requestData or loadMoreData. The presenter answers through
 * stopRefreshing and the loadMore callbacks, which update the list's state.
 */
package com.taobao.alijk.mvp.view;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.mvp.contract.BaseListContract;
import com.tmall.wireless.ui.widget.TMListView;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 拥有列表视图的Fragment
 */
public abstract class BaseListFragmentView<V extends BaseListContract.IListPresenter, X extends TMPullToRefreshListView>
        extends
            BaseFragmentView<V>
        implements 
            PullToRefreshBase.OnRefreshListener,
            BaseListContract.IListView<BaseAdapter>, 
            TMListView.loadMoreListener {

    /**
     * Null until initCustomView runs, so each method below checks it before use.
     */
    private X mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCustomView() {
        // The subclass's getListView result is stored here and used by every adapter and load-more
        // call.
        mListView = getListView();
    }

    @Override
    public void setAdapter(BaseAdapter baseAdapter) {
        if(mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().setAdapter(baseAdapter);
        }
    }

    @Override
    public void stopRefreshing() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void loadMoreSuccessWithMore() {
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnSuccessWithMore();
        }
    }

    @Override
    public void loadMoreSuccessFinish() {
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFinish();
        }
    }

    @Override
    public void loadMoreFailByNetError() {
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    @Override
    public void loadMoreFailByError(MtopResponse response) {
        if (mListView != null && mListView.getRefreshableView() != null) {
            // The response is ignored; any error ends load-more the same way as a network failure.
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    @Override
    protected void onRefreshBtnClick() {
        if(getPresenter() != null) {
            // Content is hidden and any pull animation stopped before loading shows, so the reload
            // starts from the loading state.
            showContent(false);
            stopRefreshing();
            showLoading();
            getPresenter().requestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        if(getPresenter() != null) {
            // Unlike the refresh button, content stays visible and the pull indicator runs until
            // stopRefreshing is called.
            getPresenter().requestData();
        }

    }

    @Override
    public void onLoadMore() {
        if(getPresenter() != null) {
            getPresenter().loadMoreData();
        }
    }

    /**
     * A null return turns every list call into a no-op.
     */
    protected abstract X getListView();
}
