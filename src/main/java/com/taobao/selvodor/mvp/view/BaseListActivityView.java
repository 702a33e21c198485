/*
 * Activity base for screens built on a flat pull-to-refresh list, with pull to refresh and auto
 * load more each switched by an overridable method that defaults to on. The subclass supplies the
 * list, and this class becomes its refresh and load-more listener. Pulls call the presenter's
 * requestData and reaching the end calls loadMoreData. The presenter's replies come back through
 * stopRefreshing and the loadMore methods, which are forwarded to the list when it exists.
 */
package com.taobao.selvodor.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.diandian.util.TaoLog;
import com.tmall.wireless.ui.widget.TMListView;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseListActivityView<V extends BaseListContract.IListPresenter, X extends TMPullToRefreshListView> extends BaseActivityView<V> implements PullToRefreshBase.OnRefreshListener, BaseListContract.IListView<BaseAdapter>, TMListView.loadMoreListener {

    /**
     * Set in initCustomView from getListView; the other methods here check it for null.
     */
    private X mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initCustomView() {
        // Unlike the other list bases, nothing guards against a null list here, so getListView
        // must return the view whenever either switch is on.
        mListView = getListView();
        if (openLoadMore()) {
            TMListView listView = mListView.getRefreshableView();
            listView.enableAutoLoadMore(getContext(), this);
        }
        if (openRefresh()) {
            // Set a listener to be invoked when the list should be refreshed.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setOnRefreshListener(this);
        }

    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // Goes to the inner list view; an adapter given with no list is dropped.
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().setAdapter(adapter);
        }
    }

    protected abstract X getListView();

    @Override
    public void stopRefreshing() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void loadMoreSuccessWithMore() {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "loadMoreSuccessWithMore");
        if (mListView != null && mListView.getRefreshableView() != null) {
            // The presenter reports a page with more to follow; the list is told directly.
            mListView.getRefreshableView().loadMoreOnSuccessWithMore();
        }
    }

    @Override
    public void loadMoreSuccessFinish() {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "loadMoreSuccessFinish");
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFinish();
        }
    }

    @Override
    public void loadMoreFailByNetError() {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "loadMoreFailByNetError");
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    @Override
    public void loadMoreFailByError(MtopResponse response) {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "loadMoreFailByError");
        // Same list state as a network failure; the response is not used.
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    @Override
    public void onRefreshBtnClicked(View v) {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onRefreshBtnClicked");
        if (getPresenter() != null) {
            // Ends any pull refresh first so only the loading state shows, then asks for the data
            // again.
            stopRefreshing();
            showLoading();
            getPresenter().requestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onRefresh");
        // No loading state here; the pull header is the indicator until stopRefreshing ends it.
        if (getPresenter() != null) {
            getPresenter().requestData();
        }
    }

    @Override
    public void onLoadMore() {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onLoadMore");
        if (getPresenter() != null) {
            getPresenter().loadMoreData();
        }
    }

    /**
     * Subclasses return false to turn pull to refresh off.
     */
    public boolean openRefresh() {
        return true;
    }

    @Override
    public boolean openLoadMore() {
        return true;
    }
}
