/*
 * Activity base that adds a pull-to-refresh list to the MVVM activity base. initCustomView, run
 * inside the base onCreate, takes the subclass list view and turns on load-more and pull-from-top
 * refresh per the two flags. It then attaches a BaseListAdapter built from the provider classes.
 * subscribeToModel adds observers for the data list, the refresh state, hasMore and the load-more
 * error states. Refresh and load-more gestures call requestData and loadMoreData on the ViewModel.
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

/**
 * 基于MVVM框架的List数据封装的Activity基类
 */
public abstract class MVVMBaseListActivityView<T extends ViewDataBinding,
        V extends MVVMBaseListContract.IListViewModel, X extends TMPullToRefreshListView>
        extends MVVMBaseActivityView<T, V> implements
        PullToRefreshBase.OnRefreshListener, MVVMBaseListContract.IListView<BaseAdapter>, TMListView.loadMoreListener {

    /**
     * list适配器
     */
    private BaseListAdapter mListAdapter;

    /**
     * listview
     */
    private X mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // List setup happens inside super.onCreate, through the initCustomView override.
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化自定义视图
     */
    @Override
    protected void initCustomView() {
        super.initCustomView();
        // Called during the base initBaseView after the binding is inflated, so a subclass can
        // return a view from mViewDataBinding here.
        mListView = getListView();
        if (openLoadMore()) {
            // This activity becomes the load-more listener; getContext returns the activity
            // itself.
            mListView.getRefreshableView().enableAutoLoadMore(getContext(), this);
        }
        if (openRefresh()) {
            // Refresh is allowed only by pulling from the top of the list.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setOnRefreshListener(this);
        }
        // The adapter is set before the base onCreate subscribes observers, so the data-list
        // observer always finds it non-null.
        mListAdapter = new BaseListAdapter(getContext(), getProviderArray());
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void subscribeToModel() {
        // Base observers come first, including one on the response state; the observer added below
        // is a second one on the same LiveData, so both run on each change.
        super.subscribeToModel();
        getViewModel().getDataList().observe(this, new Observer<ArrayList<Object>>() {
            @Override
            public void onChanged(@Nullable ArrayList<Object> dataList) {
                // The adapter receives the whole list on each change, not a diff.
                mListAdapter.setDataList(dataList);
            }
        });
        getViewModel().getIsRefreshing().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isRefreshing) {
                // Only false ends the refresh indicator; true does nothing here.
                if (!isRefreshing) {
                    mListView.onRefreshComplete();
                }
            }
        });
        getViewModel().getHasMore().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isMore) {
                // When load-more is off, hasMore changes are ignored.
                if (!openLoadMore()) {
                    return;
                }
                if (isMore) {
                    loadMoreSuccessWithMore();
                } else {
                    loadMoreSuccessFinish();
                }
            }
        });
        mViewModel.getResponseState().observe(this, new Observer<ResponseState>() {
            @Override
            public void onChanged(@Nullable ResponseState responseState) {
                // 4:加载更多mtop错误 5:加载更多网络错误
                switch (responseState.getState()) {
                    case 4:
                        loadMoreFailByError(responseState.getError());
                        break;
                    case 5:
                        loadMoreFailByNetError();
                        break;
                }
            }
        });
    }

    @Override
    public void stopRefreshing() {
        if (null != mListView) {
            mListView.onRefreshComplete();
        }
    }

    /**
     * 有更多
     */
    @Override
    public void loadMoreSuccessWithMore() {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "loadMoreSuccessWithMore");
        if (null != mListView && null != mListView.getRefreshableView()) {
            mListView.getRefreshableView().loadMoreOnSuccessWithMore();
        }
    }

    /**
     * 加载完成
     */
    @Override
    public void loadMoreSuccessFinish() {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "loadMoreSuccessFinish");
        if (null != mListView && null != mListView.getRefreshableView()) {
            mListView.getRefreshableView().loadMoreOnFinish();
        }
    }

    /**
     * 加载出错
     */
    @Override
    public void loadMoreFailByNetError() {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "loadMoreFailByNetError");
        if (null != mListView && null != mListView.getRefreshableView()) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    /**
     * The error response is not used: both load-more failures end the same way, through
     * loadMoreOnFail.
     */
    @Override
    public void loadMoreFailByError(MtopResponse mtopResponse) {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "loadMoreFailByError");
        if (null != mListView && null != mListView.getRefreshableView()) {
            mListView.getRefreshableView().loadMoreOnFail();
        }
    }

    /**
     * 实现接口刷新回调
     *
     * @param refreshView
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "onRefresh");
        // Pull-to-refresh calls requestData, not requestDataAndShowLoading, which the first load
        // and retry button use.
        if (null != getViewModel()) {
            getViewModel().requestData();
        }
    }

    /**
     * 实现接口加载更多
     */
    @Override
    public void onLoadMore() {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "onLoadMore");
        if (null != getViewModel()) {
            // The next page is left to the ViewModel; results come back through the dataList and
            // hasMore observers.
            getViewModel().loadMoreData();
        }
    }

    /**
     * 默认打开加载更多功能
     */
    @Override
    public boolean openLoadMore() {
        // Read during initCustomView, and again on each hasMore change.
        return true;
    }

    /**
     * 默认打开下拉刷新功能
     *
     * @return false不开启，真则开启
     */
    @Override
    public boolean openRefresh() {
        // Read once during initCustomView; changing the value later has no effect on the list.
        return true;
    }

    /**
     * 获取listview
     */
    protected abstract X getListView();

    /**
     * 列表使用的视图提供者类型
     */
    protected abstract List<Class<? extends IViewProvider>> getProviderArray();

    /**
     * 处理获取到的数据，可选实现
     *
     * @param data
     */
    @Override
    protected void onRequestDataArrived(@Nullable Object data) {
        // 留空未实现
    }
}
