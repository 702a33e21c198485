/*
 * Base activity for MVP screens. onCreate inflates a shared page layout, puts the subclass content
 * view into its main container, registers that container for empty, error and net-error views,
 * then creates the presenter and starts the first request. The presenter controls what is visible
 * through the IView callbacks, and each callback lets the subclass replace the default text
 * through the getCustom*Text hooks. onNewIntent and the refresh button send the request again.
 * onDestroy passes destruction on to the presenter.
 */
package com.briretec.client.base.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.briretec.client.base.AHBaseActivity;
import com.taobao.selvodor.mvp.contract.BaseContract;
import com.briretec.client.config.AHProviderContainer;
import com.briretec.client.config.provider.ILoginProvider;
import com.briretec.client.designpattern.R;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.diandian.util.AHLog;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseActivityView<V extends BaseContract.IPresenter> extends AHBaseActivity implements BaseContract.IView {

    /**
     * Set in onCreate once the views exist. When producePresenter returns null, no request is ever
     * sent from this class.
     */
    public V mPresenter;
    private FrameLayout mContainer;
    private View mContentView; // 实际content view

    protected abstract View getContentView();

    protected String getCustomErrorText() {
        return null;
    }

    protected String getCustomEmptyText() {
        return null;
    }

    protected String getCustomNetErrorText() {
        return null;
    }

    protected abstract V producePresenter();

    protected boolean showMtopResponseErrorMsg() {
        return true;
    }

    protected abstract String getActionBarTitle();

    protected abstract boolean requireLogin();

    protected abstract void initCustomView();

    protected abstract boolean requireNetWorkAtLoading();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(),"onCreate");

        super.onCreate(savedInstanceState);

        showActionBar(getActionBarTitle());

        setContentView(R.layout.ahbase_page_layout);

        // Must run before producePresenter, because a presenter constructor can call back into the
        // view; a list presenter sets its adapter there.
        initBaseView();

        mPresenter = producePresenter();
        if (null != mPresenter) {
            if (requireNetWorkAtLoading()) {
                showLoading();
            }
            mPresenter.requestData();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(),"onNewIntent");

        super.onNewIntent(intent);
        if (mPresenter != null) {
            if (requireNetWorkAtLoading()) {
                showLoading();
            }
            mPresenter.requestData();
        }
    }

    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    private void initBaseView() {
        mContainer = (FrameLayout) findViewById(R.id.main_container);
        setExcptionalViewContainer(mContainer);

        mContentView = getContentView();
        // The content fills the container, and the exception views are placed in that same
        // container.
        mContainer.addView(mContentView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

        // Runs before the presenter is created, so getPresenter() still returns null inside
        // initCustomView.
        initCustomView();
    }


    @Override
    public boolean isNotLoginViewEnabled() {
        // The subclass's requireLogin answer is reported to the base activity under this name.
        return requireLogin();
    }

    protected V getPresenter() {
        return mPresenter;
    }

    @Override
    public void showContent(boolean isShowed) {
        if (mContentView != null) {
            mContentView.setVisibility(isShowed ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToastHint(String text) {
        MessageUtils.showToast(this, text);
    }

    @Override
    public void showNetErrorView() {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(),"showNetErrorView");
        // A null or empty hook value keeps the default text. The hook is called twice, so it
        // should return the same value both times.
        if (TextUtils.isEmpty(this.getCustomNetErrorText()))
            super.showNetErrorView();
        else
            super.showNetErrorView(this.getCustomNetErrorText());
    }

    @Override
    public void showEmptyView() {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(),"showEmptyView");
        if (TextUtils.isEmpty(this.getCustomEmptyText()))
            super.showEmptyView();
        else
            super.showEmptyView(this.getCustomEmptyText());
    }

    @Override
    public void showErrorView(MtopResponse mtopResponse) {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(),"showErrorView");
        if (TextUtils.isEmpty(this.getCustomErrorText()))
            showErrorView();
        else
            showErrorView(this.getCustomErrorText());

        // Also shows the response's retMsg when enabled, so mtopResponse must be non-null here.
        if (showMtopResponseErrorMsg()) {
            showError(mtopResponse.getRetMsg());
        }
    }

    @Override
    public void showLoginPage() {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(),"showLoginPage");
        dismissLoading();
        // Login is started through the provider container with a null argument.
        AHProviderContainer.getInstance().get(ILoginProvider.class).login(null);
    }

    @Override
    public void onDestroy() {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(),"onDestroy");
        // The activity is torn down first, then the presenter, which in turn destroys its model.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * A retry with a presenter always shows loading, unlike onCreate where requireNetWorkAtLoading decides.
     */
    @Override
    public void onRefreshBtnClicked(View v) {
        AHLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(),"onRefreshBtnClicked");
        if (getPresenter() != null) {
            showLoading();
            getPresenter().requestData();
        }
    }
}
