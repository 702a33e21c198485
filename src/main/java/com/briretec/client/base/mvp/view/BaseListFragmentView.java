/*
 * Base for fragments that show a pull-to-refresh list and route its gestures to a list presenter.
 * initCustomView gets the widget from the subclass and, when openLoadMore and openRefresh return
 * true, turns on auto load-more and pull-down refresh. A pull or the refresh button leads to
 * requestData and reaching the end leads to loadMoreData. The presenter's paging results come back
 * through the loadMore methods, which set the inner list's footer state.
 */
package com.briretec.client.base.mvp.view;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.diandian.util.AHLog;
import com.tmall.wireless.ui.widget.TMListView;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * list fragment
 *
 */
public abstract class BaseListFragmentView<V extends BaseListContract.IListPresenter, X extends TMPullToRefreshListView> extends BaseFragmentView<V>
        implements BaseListContract.IListView<BaseAdapter>,
                   PullToRefreshBase.OnRefreshListener,
                   TMListView.loadMoreListener {

    private X mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list is not fetched here; mListView stays null until initCustomView, and the null
        // checks in the other methods cover calls made before that.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initCustomView() {
        // getListView must return a widget with an inner list here, since the lines below call
        // into both without checking for null.
        mListView = getListView();
        if (openLoadMore()) {
            mListView.getRefreshableView().enableAutoLoadMore(getContext(), this);
        }

        if (openRefresh()) {
            // With PULL_FROM_START only a pull down from the top of the list starts a refresh.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setOnRefreshListener(this);
        }
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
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
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "loadMoreSuccessWithMore");

        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnSuccessWithMore();
        }
    }

    @Override
    public void loadMoreSuccessFinish() {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "loadMoreSuccessFinish");

        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFinish();
        }
    }

    @Override
    public void loadMoreFailByNetError() {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "loadMoreFailByNetError");

        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    /**
     * A net error and any other error both leave the inner list in the same fail state.
     */
    @Override
    public void loadMoreFailByError(MtopResponse errorResponse) {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "loadMoreFailByError");

        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    @Override
    public void onRefreshBtnClick() {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "onRefreshBtnClick");

        // Ends any running pull indicator before showing the loading view, then asks the presenter
        // for data; with no presenter only the log line runs.
        if (getPresenter() != null) {
            stopRefreshing();
            showLoading();
            getPresenter().requestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "onRefresh");

        if (getPresenter() != null) {
            getPresenter().requestData();
        }
    }

    @Override
    public void onLoadMore() {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "onLoadMore");

        if (getPresenter() != null) {
            getPresenter().loadMoreData();
        }
    }

    protected abstract X getListView();

    /**
     * A subclass returns false to leave refresh off, so neither the pull mode nor the refresh
     * listener is set.
     */
    public boolean openRefresh() {
        return true;
    }

    /**
     * A subclass returns false to skip enableAutoLoadMore, so this class does not hook onLoadMore
     * to the list end.
     */
    @Override
    public boolean openLoadMore() {
        return true;
    }
}
