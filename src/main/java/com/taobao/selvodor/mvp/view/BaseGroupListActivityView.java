/*
 * Activity base for screens built on an expandable pull-to-refresh list. The subclass supplies the
 * list, and this class registers itself on it as the refresh and load-more listener. A pull down
 * calls the presenter's requestData, and reaching the end of the list calls loadMoreData. The
 * presenter reports back through stopRefreshing and the loadMore methods, which pass the outcome
 * straight to the list. Every list call is skipped while the list is null.
 */
package com.taobao.selvodor.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.briretec.client.base.mvp.view.BaseActivityView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshExpandableListView;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.diandian.util.TaoLog;
import com.tmall.wireless.ui.widget.TMExpandableListView;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseGroupListActivityView<V extends BaseListContract.IListPresenter, X extends TMPullToRefreshExpandableListView> extends BaseActivityView<V> implements PullToRefreshBase.OnRefreshListener, BaseListContract.IListView<BaseAdapter>, TMExpandableListView.loadMoreListener {

    /**
     * Set in initCustomView from getListView; it stays null until then, and every method here
     * checks for that.
     */
    private X mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initCustomView() {
        // Runs after the content view is added. Unlike the flat-list base, no refresh mode is set
        // here.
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
        // The adapter goes to the inner expandable list, not the pull-to-refresh wrapper; one
        // given before initCustomView, or when there is no list, is dropped.
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().setAdapter(adapter);
        }
    }

    /**
     * Called from initCustomView; returning null leaves both refresh and load more unhooked.
     */
    protected abstract X getListView();

    @Override
    public void stopRefreshing() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void loadMoreSuccessWithMore() {
        // The presenter reports a page that has more to follow; the list is told directly.
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "loadMoreSuccessWithMore");
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnSuccessWithMore();
        }
    }

    @Override
    public void loadMoreSuccessFinish() {
        // The presenter reports that no more pages follow.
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
        // Gives the list the same failed state as a network failure; the response itself is not
        // used.
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    @Override
    public void onRefreshBtnClicked(View v) {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onRefreshBtnClicked");
        if (getPresenter() != null) {
            // Ends any pull refresh still in progress so that only the loading state shows, then
            // asks for the data again.
            stopRefreshing();
            showLoading();
            getPresenter().requestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onRefresh");
        // No loading state is shown here: the pull header serves as the indicator until
        // stopRefreshing ends it.
        if (getPresenter() != null) {
            getPresenter().requestData();
        }
    }

    @Override
    public void onLoadMore() {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onLoadMore");
        // Reached from the list's auto load more, which was enabled only when openLoadMore was
        // true.
        if (getPresenter() != null) {
            getPresenter().loadMoreData();
        }
    }
}
