/*
 * Base for MVP screens. onCreate shows the action bar, sets the shared layout and places the
 * subclass's content view in its container. It then creates the presenter and, when the subclass
 * asks for data at loading, shows the loading view and calls requestData. The same request runs
 * again on a new intent and when the refresh button is clicked. The IView methods map presenter
 * results to the base activity's empty, error, net-error and login views, using a subclass's
 * custom texts where given, and the presenter is destroyed after the activity.
 */
package com.taobao.selvodor.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.mvp.contract.BaseContract;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.view.CustomActionBar;
import com.taobao.diandian.util.TaoLog;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseActivityView<V extends BaseContract.IPresenter> extends DdtBaseActivity implements BaseContract.IView {

    public V mPresenter;
    private FrameLayout mContainer;
    private View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        // The action bar is built from the two hooks before the layout is set.
        showActionBar(getActionBarTitle(), getActionBarType());
        setContentView(R.layout.selvodor_base_act_view);
        // initBaseView runs before producePresenter, so getContentView and initCustomView still
        // see mPresenter as null.
        initBaseView();
        mPresenter = producePresenter();
        // When this hook returns false, nothing is requested here. With a null presenter the
        // loading view still shows, but no request is made.
        if (requireNetWorkAtLoaing()) {
            showLoading();
            if (mPresenter != null) {
                mPresenter.requestData();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onNewIntent");
        super.onNewIntent(intent);
        // Reloads only when there is a presenter and the subclass asks for data at loading.
        if (mPresenter != null && requireNetWorkAtLoaing()) {
            showLoading();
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
        // getContentView is called once per onCreate, and the view it returns must have no parent,
        // or addView throws IllegalStateException.
        mContainer.addView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        initCustomView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The option menu is disabled on every screen built on this class, and super's result is
        // still returned.
        setOptionMenuEnabled(menu, false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isNotLoginViewEnabled() {
        // Screens that require login enable the base class's not-logged-in view.
        return requireLogin();
    }

    protected V getPresenter() {
        return mPresenter;
    }


    @Override
    public void showContent(boolean visiable) {
        if (mContentView != null) {
            mContentView.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToastHint(String message) {
        MessageUtils.showToast(this, message);
    }

    @Override
    public void showNetErrorView() {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "showNetErrorView");
        // A null or empty custom text keeps the base class's default text. The empty and error
        // views follow the same rule.
        if (TextUtils.isEmpty(getCustomNetErrorText())) {
            super.showNetErrorView();
        } else {
            super.showNetErrorView(getCustomNetErrorText());
        }
    }

    @Override
    public void showEmptyView() {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "showEmptyView");
        if (TextUtils.isEmpty(getCustomEmptyText())) {
            super.showEmptyView();
        } else {
            super.showEmptyView(getCustomEmptyText());
        }
    }

    @Override
    public void showErrorView(MtopResponse response) {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "showErrorView");
        if (TextUtils.isEmpty(getCustomErrorText())) {
            showErrorView();
        } else {
            showErrorView(getCustomErrorText());
        }
        // With the default of true, the response's retMsg is shown as well, so the response must
        // not be null in that case.
        if (showMtopResponseErrorMsg()) {
            showError(response.getRetMsg());
        }
    }

    @Override
    public void showLoginPage() {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "showLoginPage");
        // Loading is dismissed first. When the base class holds no login util, nothing more
        // happens.
        dismissLoading();
        if (mLoginUtil != null) {
            mLoginUtil.reLogin(false);
        }
    }

    @Override
    public void onDestroy() {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onDestroy");
        // The presenter's onDestroy runs after the activity's own teardown.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onRefreshBtnClicked(View v) {
        TaoLog.Logi("[MVP]|[Activity]|" + getClass().getSimpleName(), "onRefreshBtnClicked");
        // With no presenter the click does nothing, and no loading view is shown.
        if (getPresenter() != null) {
            showLoading();
            getPresenter().requestData();
        }
    }

    // ==================
    //abstract

    protected abstract String getActionBarTitle();
    protected abstract CustomActionBar.Style getActionBarType();

    protected abstract V producePresenter();

    protected abstract boolean requireNetWorkAtLoaing();

    protected abstract boolean requireLogin();
    protected abstract View getContentView() ;

    protected abstract void initCustomView();


    /**
     * Override to return false to hide the mtop message. A null text from the three hooks below
     * keeps the default texts.
     */
    protected boolean showMtopResponseErrorMsg() {
        return true;
    }

    protected String getCustomNetErrorText() {
        return null;
    }

    protected String getCustomEmptyText() {
        return null;
    }

    protected String getCustomErrorText() {
        return null;
    }


}
