/*
 * Base activity that puts a subclass's data-binding layout into a shared frame and drives it from
 * a ViewModel's LiveData streams. onCreate sets up the action bar and base layout, then inflates
 * the subclass layout into main_container, which also holds the exception views. Only then does it
 * get the ViewModel, attach observers and, if asked, start the first load. Each stream maps to a
 * show or hide call inherited from DdtBaseActivity, or to onRequestDataArrived. Subclasses supply
 * the layout, title, bar style and login and load flags, and may override the text hooks.
 */
package com.taobao.selvodor.mvvm.view;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.mvvm.ResponseState;
import com.taobao.selvodor.mvvm.contract.MVVMBaseContract;
import com.taobao.selvodor.mvvm.viewmodel.MVVMBaseViewModel;
import com.taobao.selvodor.view.CustomActionBar;
import com.taobao.diandian.util.TaoLog;

import java.lang.reflect.ParameterizedType;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Activity基类：基于MVVM框架
 *
 * @param <T> {@link ViewDataBinding}
 * @param <V> {@link MVVMBaseContract.IViewModel}
 */
public abstract class MVVMBaseActivityView<T extends ViewDataBinding,
        V extends MVVMBaseContract.IViewModel>
        extends DdtBaseActivity implements MVVMBaseContract.IView {
    /**
     * 主布局容器
     */
    private FrameLayout mContainer;

    /**
     * 主布局里面去除异常视图后的布局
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
    public void onCreate(Bundle savedInstanceState) {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        // Title and bar style come from subclass hooks, so those hooks run before any view or
        // ViewModel of this class exists.
        showActionBar(getActionBarTitle(), getActionBarType());
        // The base layout must be set before initBaseView, which looks up main_container in it.
        setContentView(R.layout.selvodor_base_act_view);
        initBaseView();
        // The ViewModel is made after the binding, so values delivered to the observers below
        // always find the bound views in place.
        mViewModel = produceViewModel();
        // Observers use this activity as lifecycle owner, so LiveData delivers only while it is
        // started and drops them when it is destroyed.
        subscribeToModel();
        // The first load runs only when the subclass asks for it; showing the loader is left to
        // the ViewModel.
        if (requireNetWorkAtLoaing() && mViewModel != null) {
            mViewModel.requestDataAndShowLoading();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "onNewIntent");
        super.onNewIntent(intent);
        // No new ViewModel is made here; the one created in onCreate reloads through the same call
        // as the first load.
        if (null != mViewModel && requireNetWorkAtLoaing()) {
            mViewModel.requestDataAndShowLoading();
        }
    }

    /**
     * 返回布局填充器
     *
     * @return 布局填充器
     */
    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    /**
     * 初始化基本布局
     */
    private void initBaseView() {
        // main_container comes from selvodor_base_act_view and is cast to FrameLayout, so that
        // layout must keep this id on a FrameLayout.
        mContainer = (FrameLayout) findViewById(R.id.main_container);
        // 设置异常视图容器
        setExcptionalViewContainer(mContainer);
        // Inflating with a null parent drops the XML root's layout params, so the root is added
        // next with explicit MATCH_PARENT params instead.
        mViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(this), getLayoutId(), null, false);
        // This root is the view that showContent toggles; the exception views share the same
        // container with it.
        mContentView = mViewDataBinding.getRoot();
        mContainer.addView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The hook runs after the binding exists but before produceViewModel, so an override can
        // use mViewDataBinding but still sees mViewModel as null.
        initCustomView();
    }

    /**
     * 关联ViewModel用来初始化视图观察者
     */
    @SuppressWarnings("WeakerAccess")
    protected void subscribeToModel() {
        // Content visibility follows the ViewModel directly through showContent.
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
        // Only true acts: a later false does not undo the login flow.
        mViewModel.getIsShowLoginPage().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShowLoginPage) {
                if (isShowLoginPage) {
                    showLoginPage();
                }
            }
        });
        // Every handled state first hides all exception views, so at most one of them shows; a
        // state outside 0 to 3 leaves the views as they are.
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
        // The main data reaches the subclass as an untyped object, so onRequestDataArrived must
        // cast it to the type the ViewModel posts.
        mViewModel.getMainLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                onRequestDataArrived(object);
            }
        });
    }

    /**
     * 禁用菜单选项
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is disabled before the base class builds it.
        setOptionMenuEnabled(menu, false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 是否需要登陆
     */
    @Override
    protected boolean isNotLoginViewEnabled() {
        // The base class's login check is answered by the subclass's requireLogin.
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
            // GONE rather than INVISIBLE frees the space, so an exception view in the same frame
            // can take it.
            mContentView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showNetErrorView() {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "showNetErrorView");
        // A null or empty custom text falls back to the default view. The hook is called twice, so
        // an override should return the same value each time.
        if (TextUtils.isEmpty(getCustomNetErrorText())) {
            super.showNetErrorView();
        } else {
            super.showNetErrorView(getCustomNetErrorText());
        }
    }

    @Override
    public void showEmptyView() {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "showEmptyView");
        if (TextUtils.isEmpty(getCustomEmptyText())) {
            super.showEmptyView();
        } else {
            super.showEmptyView(getCustomEmptyText());
        }
    }

    @Override
    public void showErrorView(MtopResponse mtopResponse) {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "showErrorView");
        if (TextUtils.isEmpty(getCustomErrorText())) {
            showErrorView();
        } else {
            showErrorView(getCustomErrorText());
        }
        // This runs after the error view is shown, so by default both the view and the server's
        // retMsg appear.
        if (showMtopResponseErrorMsg()) {
            showError(mtopResponse.getRetMsg());
        }
    }

    @Override
    public void showLoginPage() {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "showLoginPage");
        // The loader is dismissed first so it does not remain over the page while login runs.
        dismissLoading();
        // mLoginUtil comes from the base class and is checked for null before use.
        if (mLoginUtil != null) {
            mLoginUtil.reLogin(false);
        }
    }

    @Override
    public void onDestroy() {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "onDestroy");
        super.onDestroy();
        if (null != mViewModel && !isChangingConfigurations()) {
            // Runs after super.onDestroy, only if a ViewModel was created and the activity is not
            // being recreated: across a configuration change the ViewModel is kept for the new one.
            mViewModel.onDestroy();
        }
    }

    @Override
    public void onRefreshBtnClicked(View refreshBtn) {
        TaoLog.Logi("[MVVM]|[Activity]|" + this.getClass().getSimpleName(), "onRefreshBtnClicked");
        // A manual retry reloads through the same call as the first load.
        mViewModel.requestDataAndShowLoading();
    }

    /**
     * 创建V
     *
     * @return V extends MVVMBaseContract.IViewModel
     */
    @SuppressWarnings("unchecked")
    protected V produceViewModel() {
        // The factory gets the Application and the launching intent's extras, which are null when
        // the intent carries none.
        MVVMBaseViewModel.Factory factory = new MVVMBaseViewModel.Factory(getActivity().getApplication(), getIntent().getExtras());
        // Reads the second type argument of the direct superclass. For example, class A extends
        // MVVMBaseActivityView<ABinding, AViewModel> yields AViewModel.class. List subclasses also
        // work, since V is second there too.
        Class viewModelClass = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        // The provider is scoped to this activity, so after a configuration change it returns the
        // stored instance and the factory is used only when none exists.
        return (V) new ViewModelProvider(this, factory).get(viewModelClass);
    }

    @Override
    public Context getContext() {
        // The activity is its own context for the contract.
        return this;
    }

    /**
     * 设置主布局资源Id
     *
     * @return @LayoutRes
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * ActionBar 头部显示文字
     */
    protected abstract String getActionBarTitle();

    /**
     * ActionBar类型
     */
    protected abstract CustomActionBar.Style getActionBarType();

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
        // The default is true, so showErrorView also passes the server message to showError.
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
