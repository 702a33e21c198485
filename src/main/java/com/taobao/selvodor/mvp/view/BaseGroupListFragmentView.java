/*
 * Fragment version of the expandable-list base. It hooks the subclass's pull-to-refresh expandable
 * list to this class as the refresh and load-more listener, so pulls call the presenter's
 * requestData and reaching the end calls loadMoreData. The presenter's replies through
 * stopRefreshing and the loadMore methods are forwarded to the list, and each forward is skipped
 * while the list is null. The refresh button takes the base fragment's path with a stopRefreshing
 * call added first.
 */
package com.taobao.selvodor.mvp.view;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshExpandableListView;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.diandian.util.TaoLog;
import com.tmall.wireless.ui.widget.TMExpandableListView;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseGroupListFragmentView<V extends BaseListContract.IListPresenter, X extends TMPullToRefreshExpandableListView> extends BaseFragmentView<V> implements PullToRefreshBase.OnRefreshListener, BaseListContract.IListView<BaseAdapter>, TMExpandableListView.loadMoreListener {
    /**
     * Null until getListView returns a view; every method here checks it before use.
     */
    private X mListView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before any view exists; initCustomView fetches it again and overwrites this
        // value.
        mListView = getListView();
    }

    @Override
    public void initCustomView() {
        // Runs during the first onCreateView, after the content view is in its container; a
        // re-created view reuses the cached layout, so this is not repeated.
        mListView = getListView();
        if (mListView != null) {
            if (openLoadMore()) {
                // Reaching the end of the list calls onLoadMore.
                mListView.getRefreshableView().enableAutoLoadMore(getContext(), this);
            }
            // A pull down calls onRefresh.
            mListView.setOnRefreshListener(this);
        }
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // The adapter goes to the inner expandable list; one given with no list is dropped.
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().setAdapter(adapter);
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
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "loadMoreSuccessWithMore");
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnSuccessWithMore();
        }
    }

    @Override
    public void loadMoreSuccessFinish() {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "loadMoreSuccessFinish");
        if (mListView != null && mListView.getRefreshableView() != null) {
            // The presenter reports that no more pages follow; the list is told directly.
            mListView.getRefreshableView().loadMoreOnFinish();
        }
    }

    @Override
    public void loadMoreFailByNetError() {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "loadMoreFailByNetError");
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    @Override
    public void loadMoreFailByError(MtopResponse response) {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "loadMoreFailByError");
        // Same list state as a network failure; the response is not used.
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    @Override
    protected void onRefreshBtnClick() {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "onRefreshBtnClick");
        if (getPresenter() != null) {
            stopRefreshing();
            showLoading();
            getPresenter().requestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "onRefresh");
        // No loading state is shown here; the pull header stays until stopRefreshing ends it.
        if (getPresenter() != null) {
            getPresenter().requestData();
        }
    }

    @Override
    public void onLoadMore() {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "onLoadMore");
        if (getPresenter() != null) {
            getPresenter().loadMoreData();
        }
    }

    /**
     * Called from both onCreate and initCustomView; null leaves refresh and load more off.
     */
    protected abstract X getListView();
}
