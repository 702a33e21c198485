/*
 * Fragment version of the activity base. The page layout, content view and presenter are built
 * once, on the first onCreateView, and kept in fields. Later calls return the same view tree after
 * detaching it from its old parent. The first request is sent only when requireNetWorkAtLoaing
 * returns true; otherwise this class sends none. Presenter callbacks map to the same empty, error
 * and net-error views as in the activity, and login is attempted only while the fragment is added.
 */
package com.briretec.client.base.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.briretec.client.base.AHBaseFragment;
import com.taobao.selvodor.mvp.contract.BaseContract;
import com.briretec.client.config.AHProviderContainer;
import com.briretec.client.config.provider.ILoginProvider;
import com.briretec.client.designpattern.R;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.diandian.util.AHLog;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseFragmentView<V extends BaseContract.IPresenter> extends AHBaseFragment implements
        BaseContract.IView {

    /**
     * Cached root view. It is non-null after the first onCreateView and kept for the life of the
     * fragment instance, across view re-creation.
     */
    private View mFragmentView;
    private LayoutInflater mInflater;
    private V mPresenter;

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

    protected abstract boolean requireLogin();

    protected abstract V producePresenter();

    /**
     * Fragment内的布局初始化完成后调用
     */
    protected abstract void initCustomView();

    /**
     * 是否要强制验证网络开关
     */
    protected abstract boolean requireNetWorkAtLoaing();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(),"onCreateView");

        mInflater = inflater;

        if (mFragmentView == null) {
            // Inflated without a root, because the framework attaches the returned view to the
            // container itself.
            mFragmentView = inflater.inflate(R.layout.ahbase_page_layout, null);

            initBaseView();

            // Created after the content views so its constructor can use them, and only once per
            // fragment instance.
            mPresenter = producePresenter();
            // Both the loading indicator and the first request depend on this flag.
            if (requireNetWorkAtLoaing()) {
                showLoading();
                if (mPresenter != null) {
                    mPresenter.requestData();
                }
            }
        } else {
            // A view can have only one parent, and Android throws IllegalStateException when
            // adding a view that already has one. The cached tree is therefore removed from its
            // previous container before it is returned again.
            ViewParent parent = mFragmentView.getParent();
            if (parent != null) {
                ViewGroup viewGroupParent = (ViewGroup) parent;
                viewGroupParent.removeView(mFragmentView);
            }
        }

        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!requireLogin()) {
        }
    }

    protected V getPresenter() {
        return mPresenter;
    }

    private void initBaseView() {
        FrameLayout mContainer = (FrameLayout) mFragmentView.findViewById(R.id.main_container);
        setExcptionalViewContainer(mContainer);

        mContentView = getContentView();
        mContainer.addView(mContentView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

        initCustomView();
    }

    @Override
    public void showContent(boolean isShowed) {
        if (mContentView != null) {
            mContentView.setVisibility(isShowed ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Context getContext() {
        // getActivity() is null while the fragment is detached, so callers may receive null here.
        return getActivity();
    }

    @Override
    public void showToastHint(String text) {
        MessageUtils.showToast(getActivity(), text);
    }

    @Override
    public void showLoading() {
        // The loading indicator is placed over this fragment's root view.
        showLoading(mFragmentView);
    }

    @Override
    public void showNetErrorView() {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(),"showNetErrorView");
        if (TextUtils.isEmpty(this.getCustomNetErrorText()))
            super.showNetErrorView();
        else
            super.showNetErrorView(this.getCustomNetErrorText());
    }

    @Override
    public void showEmptyView() {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(),"showEmptyView");
        if (TextUtils.isEmpty(this.getCustomEmptyText()))
            super.showEmptyView();
        else
            super.showEmptyView(this.getCustomEmptyText());
    }

    @Override
    public void showErrorView(MtopResponse mtopResponse) {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(),"showErrorView");
        if (TextUtils.isEmpty(this.getCustomErrorText()))
            showErrorView();
        else
            showErrorView(this.getCustomErrorText());

        if (showMtopResponseErrorMsg()) {
            // Unlike the activity version, the retMsg is shown as a toast without passing a
            // context.
            MessageUtils.showToast(mtopResponse.getRetMsg());
        }
    }

    protected boolean showMtopResponseErrorMsg() {
        return true;
    }

    /**
     * A retry shows loading. Without a presenter the tap is ignored.
     */
    @Override
    public void onRefreshBtnClick() {
        AHLog.Logi("[MVP]|[Fragment]|" + getClass().getSimpleName(),"onRefreshBtnClick");
        if (getPresenter() == null) {
            return;
        }
        showLoading();
        getPresenter().requestData();
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    @Override
    public void showLoginPage() {
        if (!isAdded()) {
            return; // 解决 fragment not currently attached to an activity
        }
        // Login is started through the provider container with a null argument.
        AHProviderContainer.getInstance().get(ILoginProvider.class).login(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed with the fragment, not with its view, which matches the
        // cached view tree being reused across onCreateView calls.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

}
