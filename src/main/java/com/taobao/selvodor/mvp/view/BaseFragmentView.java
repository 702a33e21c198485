/*
 * Base fragment for the MVP screens. On the first onCreateView it inflates a shared frame layout,
 * puts the subclass's content view into its main container and creates the presenter. If the
 * subclass says the screen needs the network at start, it then shows loading and asks the
 * presenter for data. The presenter drives the screen back through the IView methods here, which
 * toggle the content view or show loading, empty, net-error and error states, with optional custom
 * texts. Refresh clicks repeat the data request, onResume can start login, and onDestroy passes
 * the destroy on to the presenter.
 */
package com.taobao.selvodor.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.taobao.selvodor.base.BaseFragment;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.mvp.contract.BaseContract;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.diandian.util.TaoLog;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseFragmentView <V extends BaseContract.IPresenter> extends BaseFragment implements BaseContract.IView {
    /**
     * Built once and kept across view re-creation, so later onCreateView calls reuse it instead of
     * inflating and requesting data again.
     */
    private View mFragmentView;
    private V mPresenter;
    private View mContentView;
    private LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "onCreateView");
        mInflater = inflater;
        if (mFragmentView == null) {
            // Inflated with no parent, so the layout root's layout_ attributes are not applied;
            // the container passed in is not used.
            mFragmentView = inflater.inflate(R.layout.selvodor_base_frg_view, null);
            initBaseView();
            // The presenter is made after initBaseView, so getPresenter still returns null inside
            // initCustomView on the first creation.
            mPresenter = producePresenter();

            // When this is false, no loading state is shown and nothing is requested here.
            if (requireNetWorkAtLoaing()) {
                showLoading();
                if (mPresenter != null) {
                    mPresenter.requestData();
                }
            }
        } else {
            // Ignore , it's just a display of the previous mFragmentView
            ViewParent parent = mFragmentView.getParent();
            // A view can have only one parent, so the cached view is detached from its old
            // container before being returned; adding a view that still has a parent throws.
            if(parent != null) {
                ((ViewGroup) parent).removeView(mFragmentView);
            }
        }
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back to a login-only fragment while logged out starts
        // login again.
        if (requireLogin()) {
            if (!UserInfo.getInstance().isLogin()) {
                mLoginUtil.reLogin(false);
            }
        }
    }


    private void initBaseView() {

        // The layout's main_container frame hosts the content view and is also handed to
        // setExcptionalViewContainer.
        FrameLayout container = (FrameLayout) mFragmentView.findViewById(R.id.main_container);
        setExcptionalViewContainer(container);

        mContentView = getContentView();
        // The content view fills the whole container.
        container.addView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        initCustomView();
    }

    protected V getPresenter() {
        return mPresenter;
    }

    protected abstract View getContentView() ;

    protected abstract void initCustomView();

    protected abstract V producePresenter();

    protected abstract boolean requireNetWorkAtLoaing();

    protected abstract boolean requireLogin();

    @Override
    public void showContent(boolean visiable) {
        if (mContentView != null) {
            // GONE rather than INVISIBLE, so hidden content takes no layout space.
            mContentView.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Context getContext() {
        // Comes from getActivity, so this is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void showToastHint(String message) {
        MessageUtils.showToast(getActivity(), message);
    }

    @Override
    public void showLoading() {
        showLoading(mFragmentView);
    }

    @Override
    public void showNetErrorView() {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "showNetErrorView");
        // A null or empty custom text falls back to the default view; the getter is called twice,
        // so an override should return the same value both times.
        if (TextUtils.isEmpty(getCustomNetErrorText())) {
            super.showNetErrorView();
        } else {
            super.showNetErrorView(getCustomNetErrorText());
        }
    }

    @Override
    public void showEmptyView() {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "showEmptyView");
        if (TextUtils.isEmpty(getCustomEmptyText())) {
            super.showEmptyView();
        } else {
            super.showEmptyView(getCustomEmptyText());
        }
    }

    @Override
    public void showErrorView(MtopResponse response) {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "showErrorView");
        if (TextUtils.isEmpty(getCustomErrorText())) {
            showErrorView();
        } else {
            showErrorView(getCustomErrorText());
        }
        // On by default: the response's retMsg is also shown through showError, so response must
        // be non-null unless a subclass turns this off.
        if (showMtopResponseErrorMsg()) {
            showError(response.getRetMsg());
        }
    }

    @Override
    protected void onRefreshBtnClick() {
        TaoLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(), "onRefreshBtnClick");
        // Without a presenter the click does nothing, not even the loading state.
        if (getPresenter() == null) {
            return;
        }
        showLoading();
        getPresenter().requestData();
    }

    @Override
    public void showLoginPage() {
        // A fragment that is not attached starts no login.
        if (!isAdded()) {
            return;
        }
        if (mLoginUtil != null) {
            mLoginUtil.reLogin(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told only after the fragment's own teardown has run.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public LayoutInflater getInflater(){
        return mInflater;
    }

    /**
     * Subclasses return false to show only the error view, without the server message.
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
