/*
 * Adapts a pull-to-refresh list widget to the list-view contract: a subclass supplies the widget,
 * and initCustomView registers this fragment as the listener for pull-down refresh and for
 * automatic load-more. User gestures go out to the presenter's requestData or loadMoreData. The
 * results come back through stopRefreshing and the loadMore callbacks, which forward them to the
 * inner TMListView. Those callbacks do nothing until initCustomView has stored the widget, and the
 * inner refreshable view is always cast to TMListView.
 */
package com.taobao.selvodor.mvp.view;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.diandian.util.TaoLog;
import com.tmall.wireless.ui.widget.TMListView;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * [MVP] ListFragment
 * <p>
 * 列表Fragment,支持上拉(loadMore)，下拉(refresh)
 *
 * @param <V> 泛型，对应的presenter接口
 * @param <X> 泛型，对应的listView
 */
public abstract class BaseListFragmentView<V extends BaseListContract.IListPresenter, X extends TMPullToRefreshListView>
        extends BaseFragmentView<V> implements PullToRefreshBase.OnRefreshListener, BaseListContract.IListView<BaseAdapter>,
        TMListView.loadMoreListener {
    /**
     * Set only in initCustomView and null before it, which is why every callback below checks it
     * first.
     */
    private X mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called once from initCustomView; the returned widget's refreshable view must be a
     * TMListView, or the casts in this class throw ClassCastException.
     */
    protected abstract X getListView();

    @Override
    public void initCustomView() {
        mListView = getListView();

        // This fragment is passed as the loadMoreListener, so reaching the end of the list calls
        // onLoadMore below.
        if (this.openLoadMore()) {
            ((TMListView) mListView.getRefreshableView()).enableAutoLoadMore(getContext(), this);
        }
        if (this.openRefresh()) {
            // Only pulling from the top is enabled; each pull then calls onRefresh.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setOnRefreshListener(this);
        }
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // Before initCustomView, the adapter is silently dropped rather than kept for later.
        if (mListView != null && mListView.getRefreshableView() != null) {
            ((TMListView) mListView.getRefreshableView()).setAdapter(adapter);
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
        TaoLog.Logi("[MVP]|[Fragment]|" + this.getClass().getSimpleName(), "loadMoreSuccessWithMore");
        if (mListView != null && mListView.getRefreshableView() != null) {
            ((TMListView) mListView.getRefreshableView()).loadMoreOnSuccessWithMore();
        }
    }

    @Override
    public void loadMoreSuccessFinish() {
        TaoLog.Logi("[MVP]|[Fragment]|" + this.getClass().getSimpleName(), "loadMoreSuccessFinish");
        if (mListView != null && mListView.getRefreshableView() != null) {
            ((TMListView) mListView.getRefreshableView()).loadMoreOnFinish();
        }
    }

    @Override
    public void loadMoreFailByNetError() {
        TaoLog.Logi("[MVP]|[Fragment]|" + this.getClass().getSimpleName(), "loadMoreFailByNetError");
        if (mListView != null && mListView.getRefreshableView() != null) {
            ((TMListView) mListView.getRefreshableView()).loadMoreOnFail();
        }
    }

    @Override
    public void loadMoreFailByError(MtopResponse error) {
        TaoLog.Logi("[MVP]|[Fragment]|" + this.getClass().getSimpleName(), "loadMoreFailByError");
        // Server errors and network errors end in the same loadMoreOnFail call; the MtopResponse
        // is not read here.
        if (mListView != null && mListView.getRefreshableView() != null) {
            ((TMListView) mListView.getRefreshableView()).loadMoreOnFail();
        }
    }

    @Override
    protected void onRefreshBtnClick() {
        TaoLog.Logi("[MVP]|[Fragment]|" + this.getClass().getSimpleName(), "onRefreshBtnClick");
        // Without a presenter the click does nothing at all.
        if (getPresenter() != null) {
            // Stops any pull spinner before showLoading, so only one progress indicator is visible
            // while requestData runs.
            this.stopRefreshing();
            this.showLoading();
            this.getPresenter().requestData();
        }
    }

    @Override
    public boolean openLoadMore() {
        // A subclass can return false to skip enableAutoLoadMore; it is read only in
        // initCustomView, so a later change has no effect.
        return true;
    }

    public boolean openRefresh() {
        // Like openLoadMore, it is read only in initCustomView; returning false leaves the
        // widget's refresh mode and listener unset.
        return true;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        TaoLog.Logi("[MVP]|[Fragment]|" + this.getClass().getSimpleName(), "onRefresh");
        if (getPresenter() != null) {
            // Same request as the retry button, but without showLoading or stopRefreshing.
            this.getPresenter().requestData();
        }
    }

    @Override
    public void onLoadMore() {
        TaoLog.Logi("[MVP]|[Fragment]|" + this.getClass().getSimpleName(), "onLoadMore");
        if (this.getPresenter() != null) {
            this.getPresenter().loadMoreData();
        }
    }

}
