/*
 * Base for activities that show a pull-to-refresh list driven by a list presenter. initCustomView
 * takes the widget from the subclass's getListView and, as openLoadMore and openRefresh allow,
 * hooks auto load-more and pull-down refresh to this class. Pulls and the refresh button make the
 * presenter request data, and reaching the list end makes it load more. The presenter reports
 * paging results back through the loadMore methods, which set the inner list's footer state.
 */
package com.briretec.client.base.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.diandian.util.AHLog;
import com.tmall.wireless.ui.widget.TMListView;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * list activity
 *
 */
public abstract class BaseListActivityView<V extends BaseListContract.IListPresenter, X extends TMPullToRefreshListView>
        extends BaseActivityView<V>
        implements BaseListContract.IListView<BaseAdapter>,
                   PullToRefreshBase.OnRefreshListener,
                   TMListView.loadMoreListener {

    private X mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the parent setup runs here; the list field stays null until initCustomView, so the
        // null checks below cover any call made before then.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initCustomView() {
        // getListView must return a non-null widget with an inner list here, because the calls
        // below use both without a check.
        mListView = getListView();

        if (openLoadMore()) {
            mListView.getRefreshableView().enableAutoLoadMore(getContext(), this);
        }

        if (openRefresh()) {
            // PULL_FROM_START limits refresh to pulling down from the top of the list.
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
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "loadMoreSuccessWithMore");

        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnSuccessWithMore();
        }
    }

    @Override
    public void loadMoreSuccessFinish() {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "loadMoreSuccessFinish");

        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFinish();
        }
    }

    @Override
    public void loadMoreFailByNetError() {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "loadMoreFailByNetError");

        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    /**
     * Both failure kinds put the inner list in the same fail state.
     */
    @Override
    public void loadMoreFailByError(MtopResponse errorResponse) {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "loadMoreFailByError");

        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    @Override
    public void onRefreshBtnClicked(View v) {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onRefreshBtnClicked");

        // Stops the pull indicator before showing the loading view, so only one progress cue
        // shows, then asks the presenter for data; without a presenter the click is only logged.
        if (getPresenter() != null) {
            stopRefreshing();
            showLoading();
            getPresenter().requestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onRefresh");

        if (getPresenter() != null) {
            getPresenter().requestData();
        }
    }

    @Override
    public void onLoadMore() {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onLoadMore");

        if (getPresenter() != null) {
            getPresenter().loadMoreData();
        }
    }

    protected abstract X getListView();

    /**
     * Returning false in a subclass leaves refresh off: no pull mode is set and this class never
     * attaches itself as refresh listener.
     */
    public boolean openRefresh() {
        return true;
    }

    /**
     * Returning false skips enableAutoLoadMore, so this class never hooks onLoadMore to the list
     * end.
     */
    @Override
    public boolean openLoadMore() {
        return true;
    }
}
