/*
 * Base for fragments that show a pull-to-refresh expandable list driven by a list presenter. The
 * subclass supplies the widget through getListView, which is stored in onCreate and read again in
 * initCustomView. A pull down or the refresh button asks the presenter for fresh data, and
 * reaching the list end asks it for more. The presenter answers through the loadMore methods,
 * which set the footer state of the inner expandable list. Each widget call is skipped while the
 * list or its inner view is null.
 */
package com.briretec.client.base.mvp.view;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshExpandableListView;
import com.taobao.diandian.util.AHLog;
import com.tmall.wireless.ui.widget.TMExpandableListView;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * group list fragment
 *
 */
public abstract class BaseGroupListFragmentView<V extends BaseListContract.IListPresenter, X extends TMPullToRefreshExpandableListView> extends BaseFragmentView<V>
        implements BaseListContract.IListView<BaseAdapter>,
        PullToRefreshBase.OnRefreshListener,
        TMExpandableListView.loadMoreListener {

    /**
     * The outer pull-to-refresh wrapper; getRefreshableView gives the inner expandable list that
     * holds the adapter and the load-more footer.
     */
    private X mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mListView = getListView();
    }

    @Override
    public void initCustomView() {
        // Read again from the subclass, so the listeners below go to whatever widget it returns at
        // this point; a null result leaves both listeners unset.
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

        // The presenter reports that more pages remain, so the inner list is told the load
        // succeeded with more to come.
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

    @Override
    public void loadMoreFailByError(MtopResponse errorResponse) {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "loadMoreFailByError");

        // A net error and any other error end in the same fail call, so the list footer shows no
        // difference between them.
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    @Override
    public void onRefreshBtnClick() {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "onRefreshBtnClick");

        // Ends any running pull-down indicator before showing the loading view, then asks the
        // presenter for data; with no presenter the tap is only logged.
        if (getPresenter() != null) {
            stopRefreshing();
            showLoading();
            getPresenter().requestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "onRefresh");

        // Same request as the refresh button but without showLoading, since the pull indicator
        // already shows progress; stopRefreshing is what closes that indicator again.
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
}
