/*
 * Fragment counterpart of the MVVM base activity, with the same mapping of ViewModel streams to
 * exception, loading and login views. The base layout, binding, ViewModel and observers are built
 * on the first onCreateView only and cached in mFragmentView. Later calls detach the cached view
 * from its old parent and return it, so setup runs once per fragment instance. onResume starts
 * login again whenever login is required and the user is not logged in. The ViewModel is scoped to
 * the fragment and built from its arguments.
 */
package com.taobao.selvodor.mvvm.view;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.taobao.selvodor.base.BaseFragment;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.mvvm.ResponseState;
import com.taobao.selvodor.mvvm.contract.MVVMBaseContract;
import com.taobao.selvodor.mvvm.viewmodel.MVVMBaseViewModel;
import com.taobao.diandian.util.TaoLog;

import java.lang.reflect.ParameterizedType;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Fragment基类：基于MVVM框架
 *
 * @param <T> {@link ViewDataBinding}
 * @param <V> {@link MVVMBaseContract.IViewModel}
 */
public abstract class MVVMBaseFragmentView<T extends ViewDataBinding,
        V extends MVVMBaseContract.IViewModel>
        extends BaseFragment implements MVVMBaseContract.IView {

    /**
     * 主容器
     */
    private View mFragmentView;

    /**
     * 去除状态视图后显示数据的View
     */
    private View mContentView;

    /**
     * ViewModel
     */
    public V mViewModel;

    /**
     * ViewDataBinding
     */
    protected T mViewDataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The log tag marks fragment calls so they can be told apart from the activity base.
        TaoLog.Logi("[MVVM]|[Fragment]|" + this.getClass().getSimpleName(), "onCreateView");
        // The first call builds everything; any later call, such as when the fragment's view is
        // recreated, reuses the cached view and keeps its state.
        if (null == mFragmentView) {
            // The view is inflated with no parent; the fragment manager attaches whatever this
            // method returns.
            mFragmentView = inflater.inflate(R.layout.selvodor_base_frg_view, null);
            initBaseView();
            // This runs after initBaseView so the observers find the binding in place;
            // initCustomView has already run by then and sees a null mViewModel.
            mViewModel = produceViewModel();
            subscribeToModel();
            // The first load happens once per instance, not on each view recreation.
            if (requireNetWorkAtLoaing() && mViewModel != null) {
                mViewModel.requestDataAndShowLoading();
            }
        } else {
            // A view can have only one parent, so the cached view is removed from its old
            // container before the fragment manager adds it again.
            ViewParent parent = mFragmentView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mFragmentView);
            }
        }
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments that do not need login skip the check on every resume.
        if (!requireLogin()) {
            return;
        }
        // This is checked on each resume, so coming back without having logged in starts login
        // again.
        if (!UserInfo.getInstance().isLogin()) {
            mLoginUtil.reLogin(false);
        }
    }

    /**
     * 返回布局填充器
     */
    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    /**
     * 初始化
     */
    private void initBaseView() {
        // The base fragment layout must contain a FrameLayout with id main_container.
        FrameLayout container = (FrameLayout) mFragmentView.findViewById(R.id.main_container);
        setExcptionalViewContainer(container);
        // Inflating uses the host activity; as in the activity base, the null parent is why the
        // root is added with explicit params below.
        mViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), getLayoutId(), null, false);
        mContentView = mViewDataBinding.getRoot();
        container.addView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initCustomView();
    }

    /**
     * 关联ViewModel用来初始化视图观察者
     */
    @SuppressWarnings("WeakerAccess")
    protected void subscribeToModel() {
        // The fragment itself is the lifecycle owner. The view is cached and this method runs once
        // per instance, so observers are not added twice.
        mViewModel.getIsShowContent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShow) {
                showContent(isShow);
            }
        });
        mViewModel.getIsShowLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoading) {
                if (isLoading) {
                    showLoading();
                } else {
                    dismissLoading();
                }
            }
        });
        mViewModel.getIsShowLoginPage().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShowLoginPage) {
                if (isShowLoginPage) {
                    showLoginPage();
                }
            }
        });
        // Each handled state hides the exception views before showing at most one; other state
        // values are ignored here.
        mViewModel.getResponseState().observe(this, new Observer<ResponseState>() {
            @Override
            public void onChanged(@Nullable ResponseState responseState) {
                // 0:成功 1:空数据 2:mtop错误 3:网络错误
                switch (responseState.getState()) {
                    case 0:
                        hideAllExceptionView();
                        break;
                    case 1:
                        hideAllExceptionView();
                        showEmptyView();
                        break;
                    case 2:
                        hideAllExceptionView();
                        showErrorView(responseState.getError());
                        break;
                    case 3:
                        hideAllExceptionView();
                        showNetErrorView();
                        break;
                }
            }
        });
        // Data reaches onRequestDataArrived untyped; the subclass casts it.
        mViewModel.getMainLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                onRequestDataArrived(object);
            }
        });
    }

    @Override
    public Context getContext() {
        // The host activity serves as context, so this is null while the fragment is not attached.
        return getActivity();
    }

    /**
     * 是否需要登陆
     */
    @Override
    protected boolean isNotLoginViewEnabled() {
        return requireLogin();
    }

    /**
     * 获取ViewModel
     *
     * @return V extends MVVMBaseContract.IViewModel
     */
    protected V getViewModel() {
        return mViewModel;
    }

    /**
     * 获取ViewDataBinding
     *
     * @return T extend ViewDataBinding
     */
    public T getViewDataBinding() {
        return mViewDataBinding;
    }

    @Override
    public void showContent(boolean show) {
        if (null != mContentView) {
            mContentView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // The loader is shown over the cached fragment view rather than over the whole activity.
        showLoading(mFragmentView);
    }

    @Override
    public void showNetErrorView() {
        TaoLog.Logi("[MVVM]|[Fragment]|" + this.getClass().getSimpleName(), "showNetErrorView");
        // A null or empty custom text falls back to the default view; the hook is called twice, so
        // it should return the same value each time.
        if (TextUtils.isEmpty(getCustomNetErrorText())) {
            super.showNetErrorView();
        } else {
            super.showNetErrorView(getCustomNetErrorText());
        }
    }

    @Override
    public void showEmptyView() {
        TaoLog.Logi("[MVVM]|[Fragment]|" + this.getClass().getSimpleName(), "showEmptyView");
        if (TextUtils.isEmpty(getCustomEmptyText())) {
            super.showEmptyView();
        } else {
            super.showEmptyView(getCustomEmptyText());
        }
    }

    @Override
    public void showErrorView(MtopResponse mtopResponse) {
        TaoLog.Logi("[MVVM]|[Fragment]|" + this.getClass().getSimpleName(), "showErrorView");
        if (TextUtils.isEmpty(getCustomErrorText())) {
            showErrorView();
        } else {
            showErrorView(getCustomErrorText());
        }
        // By default the server's retMsg is shown in addition to the error view.
        if (showMtopResponseErrorMsg()) {
            showError(mtopResponse.getRetMsg());
        }
    }

    @Override
    public void showLoginPage() {
        TaoLog.Logi("[MVVM]|[Fragment]|" + this.getClass().getSimpleName(), "showLoginPage");
        // The loader is dismissed first so it does not remain over the page during login.
        dismissLoading();
        if (mLoginUtil != null) {
            mLoginUtil.reLogin(false);
        }
    }

    @Override
    public void onDestroy() {
        TaoLog.Logi("[MVVM]|[Fragment]|" + this.getClass().getSimpleName(), "onDestroy");
        super.onDestroy();
        if (null != mViewModel && !getActivity().isChangingConfigurations()) {
            // Runs after super.onDestroy, only if a ViewModel was created and the activity is not
            // being recreated: across its configuration change the ViewModel is kept for the new
            // fragment.
            mViewModel.onDestroy();
        }
    }

    @Override
    public void onRefreshBtnClick() {
        TaoLog.Logi("[MVVM]|[Fragment]|" + this.getClass().getSimpleName(), "onRefreshBtnClick");
        // A manual retry uses the same call as the first load.
        mViewModel.requestDataAndShowLoading();
    }

    /**
     * 创建V
     *
     * @return V extends MVVMBaseContract.IViewModel
     */
    @SuppressWarnings("unchecked")
    protected V produceViewModel() {
        // The fragment's arguments reach the ViewModel factory, and may be null when none were
        // set.
        MVVMBaseViewModel.Factory factory = new MVVMBaseViewModel.Factory(getActivity().getApplication(), getArguments());
        // Takes the second type argument of the direct superclass, so a subclass must declare the
        // ViewModel type there.
        Class viewModelClass = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        // The provider is scoped to this fragment, so the same ViewModel is returned while the
        // fragment's store lives.
        return (V) new ViewModelProvider(this, factory).get(viewModelClass);
    }

    /**
     * 设置主布局资源Id
     *
     * @return @LayoutRes
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 是否需要登陆
     *
     * @return boolean
     */
    protected abstract boolean requireLogin();

    /**
     * 加载时是否请求数据
     */
    protected abstract boolean requireNetWorkAtLoaing();

    /**
     * 处理返回数据，主线程回调
     *
     * @param data
     */
    protected abstract void onRequestDataArrived(Object data);

    /**
     * 是否显示Mtop返回的错误信息
     */
    protected boolean showMtopResponseErrorMsg() {
        // The default is true: the server message is shown.
        return true;
    }

    /**
     * 自定义无网文案
     */
    protected String getCustomNetErrorText() {
        // A null or empty value keeps the default network-error view.
        return null;
    }

    /**
     * 自定义空数据文案
     */
    protected String getCustomEmptyText() {
        // A null or empty value keeps the default empty view.
        return null;
    }

    /**
     * 自定义错误时候文案
     */
    protected String getCustomErrorText() {
        // A null or empty value keeps the default error view.
        return null;
    }

    /**
     * 初始化自定义视图
     */
    protected void initCustomView() {
    }
}
