/*
 * An abstract fragment base that connects a pull-to-refresh list to a list view model in both
 * directions. In initCustomView it takes the subclass's list, enables auto load-more and
 * pull-from-start refresh as openLoadMore and openRefresh allow, and installs a BaseListAdapter
 * built from the subclass's provider classes. subscribeToModel then observes the view model's item
 * list, refreshing flag, more-pages flag and response state, and forwards them to the adapter and
 * to the list's load-more footer. User gestures go the other way: onRefresh calls requestData and
 * onLoadMore calls loadMoreData. The item-list observer uses mListAdapter with no null check, so
 * initCustomView has to have built the adapter before list data arrives.
 */
package com.taobao.selvodor.mvvm.view;

import androidx.lifecycle.Observer;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.selvodor.adapter.provider.IViewProvider;
import com.taobao.selvodor.mvvm.BaseListAdapter;
import com.taobao.selvodor.mvvm.ResponseState;
import com.taobao.selvodor.mvvm.contract.MVVMBaseListContract;
import com.taobao.diandian.util.TaoLog;
import com.tmall.wireless.ui.widget.TMListView;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class MVVMBaseListFragmentView<T extends ViewDataBinding, V extends MVVMBaseListContract.IListViewModel, X extends TMPullToRefreshListView>
        extends MVVMBaseFragmentView<T, V> implements PullToRefreshBase.OnRefreshListener, MVVMBaseListContract.IListView<BaseAdapter>, TMListView.loadMoreListener {
    /**
     * The list from getListView, kept for the later refresh and footer callbacks; it is null until
     * initCustomView runs, which is why those callbacks check it.
     */
    private X mListView;
    private BaseListAdapter mListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initCustomView() {
        super.initCustomView();

        mListView = getListView();
        if (openLoadMore()) {
            // Passing this as the listener means that reaching the end of the list calls
            // onLoadMore below.
            mListView.getRefreshableView().enableAutoLoadMore(getContext(), this);
        }
        if (openRefresh()) {
            // Only a pull from the top starts a refresh, and each pull ends in onRefresh.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setOnRefreshListener(this);
        }


        // The adapter starts out empty and is filled only by the item-list observer in
        // subscribeToModel.
        mListAdapter = new BaseListAdapter(getContext(), getProviderArray());
        mListView.setAdapter(mListAdapter);
    }


    @Override
    protected void subscribeToModel() {
        super.subscribeToModel();
        // The observer is tied to this fragment's lifecycle, and each posted list, including null,
        // goes to the adapter unchanged.
        getViewModel().getDataList().observe(this, new Observer<ArrayList<Object>>() {
            @Override
            public void onChanged(@Nullable ArrayList<Object> list) {
                mListAdapter.setDataList(list);
            }
        });

        getViewModel().getIsRefreshing().observe(this,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isRefreshing) {
                        // Only false stops the spinner; true is ignored because the pull gesture
                        // already shows it.
                        if (!isRefreshing) {
                            stopRefreshing();
                        }
                    }
                });

        getViewModel().getHasMore().observe(this,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean hasMore) {
                        // When load-more is turned off, the footer was never enabled, so changes
                        // to the more-pages flag are ignored.
                        if (!openLoadMore()) return;
                        if (hasMore) {
                            loadMoreSuccessWithMore();
                        } else {
                            loadMoreSuccessFinish();
                        }
                    }
                });

        mViewModel.getResponseState().observe(this, new Observer<ResponseState>() {
            @Override
            public void onChanged(@Nullable ResponseState responseState) {
                // Only codes 4 and 5 are handled here; the list view model posts them on load-more
                // failures, and codes 0 to 3 from first-page loads are ignored.
                switch (responseState.getState()) {
                    // load more failed with an error response
                    case 4:
                        loadMoreFailByError(responseState.getError());
                        break;
                    // load more failed because of the network
                    case 5:
                        loadMoreFailByNetError();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void stopRefreshing() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }


    @Override
    public void loadMoreSuccessWithMore() {
        TaoLog.Logi("[MVVM]|[Fragment]|" + getClass().getSimpleName(), "loadMoreSuccessWithMore");
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnSuccessWithMore();
        }
    }


    @Override
    public void loadMoreSuccessFinish() {
        TaoLog.Logi("[MVVM]|[Fragment]|" + getClass().getSimpleName(), "loadMoreSuccessFinish");
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFinish();
        }
    }

    @Override
    public void loadMoreFailByNetError() {
        TaoLog.Logi("[MVVM]|[Fragment]|" + getClass().getSimpleName(), "loadMoreFailByNetError");
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }


    @Override
    public void loadMoreFailByError(MtopResponse mtopResponse) {
        TaoLog.Logi("[MVVM]|[Fragment]|" + getClass().getSimpleName(), "loadMoreFailByError");
        if (mListView != null && mListView.getRefreshableView() != null) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    /**
     * 是否开启加载更多
     */
    @Override
    public boolean openLoadMore() {
        // Read once in initCustomView and again on each change to the more-pages flag; a subclass
        // returns false to turn off both.
        return true;
    }

    /**
     * 是否开启刷新
     */
    @Override
    public boolean openRefresh() {
        return true;
    }


    ////////////////////////////////////////////////// Abstract Methods //////////////////////////////////////////////////
    protected abstract X getListView();

    protected abstract List<Class<? extends IViewProvider>> getProviderArray();


    /**
     * List content reaches the adapter only through the item-list observer, so this hook does
     * nothing.
     */
    @Override
    protected void onRequestDataArrived(Object data) {
    }


    ////////////////////////////////////////////////// Listener ///////////////////////////////////////////////////
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        TaoLog.Logi("[MVVM]|[Fragment]|" + getClass().getSimpleName(), "onRefresh");
        if (getViewModel() != null) {
            // The spinner started by the pull stops once the view model posts false to its
            // refreshing flag, which it does for every first-page outcome.
            getViewModel().requestData();
        }
    }

    @Override
    public void onLoadMore() {
        TaoLog.Logi("[MVVM]|[Fragment]|" + getClass().getSimpleName(), "onLoadMore");
        if (getViewModel() != null) {
            // The outcome comes back either as the more-pages flag, which updates the footer, or
            // as response state 4 or 5.
            getViewModel().loadMoreData();
        }
    }
}
