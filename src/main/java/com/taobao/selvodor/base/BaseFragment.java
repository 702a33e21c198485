/*
 * Base fragment that forwards action-bar and option-menu calls to its host when the host is a
 * DdtBaseActivity, and manages views it lays over its own root: cached net-error, error and empty
 * views, a loading mask and a not-logged-in page. onCreate creates the LoginUtil, whose handler
 * callback reports login results back to onLoginSuccess and onLoginFailed. Each onResume counts
 * resumes, reports the page to statistics and the monitor stream unless skipped, and shows or
 * hides the login page. onDestroyView hides and drops the cached views so the next view hierarchy
 * gets new ones, and onDestroy clears the LoginUtil.
 */
package com.taobao.selvodor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.monitor.ActivityMonitorInfo;
import com.taobao.selvodor.monitor.MonitorStreamManager;
import com.taobao.selvodor.statistics.IJKStaPage;
import com.taobao.selvodor.statistics.IJKStaPoint;
import com.taobao.selvodor.statistics.JKSpmUtil;
import com.taobao.selvodor.statistics.JKStaConfig;
import com.taobao.selvodor.utHelper.UTHelper;
import com.taobao.selvodor.utils.DateTimeUtil;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.utils.Utils;
import com.taobao.selvodor.view.CustomActionBar;
import com.taobao.selvodor.view.IExceptionalView;
import com.briretec.client.base.view.JkExceptionView;
import com.taobao.selvodor.view.MenuItem;
import com.taobao.diandian.util.NetWork;
import com.taobao.diandian.util.StringUtils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.mobile.dipei.login.LoginUtil;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class BaseFragment extends Fragment implements IActionBarInterface, IJKStaPage {

    /**
     * Created in onCreate only if still null, so one assigned earlier is kept; cleared in
     * onDestroy.
     */
    public LoginUtil mLoginUtil;

    /**
     * Mask found or inflated by showLoading; dismissLoading does nothing before the first
     * showLoading.
     */
    private View mLoadingView;

    /**
     * Parent for exception views the fragment creates; when null they go into the fragment's root
     * view.
     */
    private ViewGroup mExceptionalViewContainer;
    // 通用的异常view
    private IExceptionalView mNetErrorView, mErrorView, mEmptyView;
    /**
     * Not-logged-in page, created on first need by showNotLoginView.
     */
    private View mNotLoginView;
    private boolean isSkipUT = false;

    /**
     * Increments on each onResume and is never reset, so isFirstShow holds only up to the first
     * resume.
     */
    private int mResumeCount = 0;

    /**
     * Like most forwarders below, silently does nothing when detached or when the host is not a
     * DdtBaseActivity.
     */
    public void setActionBarBackground(int resId) {
        FragmentActivity activity = getActivity();
        if (activity != null && DdtBaseActivity.class.isInstance(activity)) {
            DdtBaseActivity ddtActivity = (DdtBaseActivity) activity;
            ddtActivity.setActionBarBackground(resId);
        }
    }

    public void showActionBar(String actionBarTitle) {
        FragmentActivity activity = getActivity();
        if (activity != null && DdtBaseActivity.class.isInstance(activity)) {
            DdtBaseActivity ddtActivity = (DdtBaseActivity) activity;
            // The custom bar is set up again before each show call.
            ddtActivity.initCustomActionBar();
            ddtActivity.showActionBar(actionBarTitle);
        }
    }

    public void showActionBar(String actionBarTitle, CustomActionBar.Style style) {
        FragmentActivity activity = getActivity();
        if (activity != null && DdtBaseActivity.class.isInstance(activity)) {
            DdtBaseActivity ddtActivity = (DdtBaseActivity) activity;
            ddtActivity.initCustomActionBar();
            ddtActivity.showActionBar(actionBarTitle, style);
        }
    }

    public void showActionBar(int titleResId, CustomActionBar.Style style) {
        FragmentActivity activity = getActivity();
        if (activity != null && DdtBaseActivity.class.isInstance(activity)) {
            DdtBaseActivity ddtActivity = (DdtBaseActivity) activity;
            ddtActivity.initCustomActionBar();
            ddtActivity.showActionBar(titleResId, style);
        }
    }

    public void showActionBar(int actionBarTitle) {
        showActionBar(getString(actionBarTitle));
    }

    protected void setActionBarTitleColor(int color) {
        FragmentActivity activity = getActivity();
        if (activity != null && DdtBaseActivity.class.isInstance(activity)) {
            DdtBaseActivity ddtActivity = (DdtBaseActivity) activity;
            ddtActivity.setActionBarTitleColor(color);
        }
    }
    protected void hideActionBarTitle() {
        FragmentActivity activity = getActivity();
        if (activity != null && DdtBaseActivity.class.isInstance(activity)) {
            DdtBaseActivity ddtActivity = (DdtBaseActivity) activity;
            ddtActivity.hideActionBarTitle();
        }
    }
    public void hideActionBar() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return ;
        }
        // Unlike the other forwarders there is no type check: an attached host must implement
        // IActionBarInterface or the cast throws.
        IActionBarInterface ddtActivity = (IActionBarInterface) activity;
        ddtActivity.hideActionBar();
    }
    protected void hideActionBarBackBtn() {
        FragmentActivity activity = getActivity();
        if (activity != null && DdtBaseActivity.class.isInstance(activity)) {
            DdtBaseActivity ddtActivity = (DdtBaseActivity) activity;
            ddtActivity.hideActionBarBackBtn();
        }
    }

    protected void setOptionMenus(MenuItem... menuItems) {
        FragmentActivity activity = getActivity();
        if (activity != null && DdtBaseActivity.class.isInstance(activity)) {
            DdtBaseActivity ddtActivity = (DdtBaseActivity) activity;
            ddtActivity.setOptionMenus(menuItems);
        }
    }

    protected void setOptionMenus(View... views) {
        FragmentActivity activity = getActivity();
        if (activity != null && DdtBaseActivity.class.isInstance(activity)) {
            DdtBaseActivity ddtActivity = (DdtBaseActivity) activity;
            ddtActivity.setOptionMenus(views);
        }
    }

    public View findViewById(int id) {
        View view = getView();
        // Null before the view is created or after it is destroyed, as is every lookup through
        // getView.
        return view != null ? view.findViewById(id) : null;
    }

    public void showView(int viewId) {
        View view = getView();
        if (view != null) {
            View targertView = view.findViewById(viewId);
            if (targertView != null) {
                targertView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideView(int viewId) {
        View view = getView();
        if (view != null) {
            View targertView = view.findViewById(viewId);
            if (targertView != null) {
                // INVISIBLE keeps the view's layout space; removeView uses GONE to release it.
                targertView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void hideIMM(){
        // Needs an attached activity; does nothing when no view has focus.
        if(getActivity().getCurrentFocus()!=null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void removeView(int viewId) {
        View view = getView();
        if (view != null) {
            View targertView = view.findViewById(viewId);
            if (targertView != null) {
                targertView.setVisibility(View.GONE);
            }
        }
    }

    public void removeView(View view, int viewId) {
        // view must be non-null; an id not found under it is ignored.
        View targertView = view.findViewById(viewId);
        if (targertView != null) {
            targertView.setVisibility(View.GONE);
        }
    }

    protected void setViewText(int viewId, String text) {
        setViewText(viewId, text, "");
    }

    /**
     * Null or empty text falls back to noTextStr, then to an empty string; for example, text null
     * with noTextStr "--" shows "--". Nothing happens if the root view or the text view is absent.
     */
    protected void setViewText(int viewId, String text, String noTextStr) {
        View view = getView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(viewId);
            if (textView != null) {
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                } else {
                    if (!TextUtils.isEmpty(noTextStr)) {
                        textView.setText(noTextStr);
                    } else {
                        textView.setText("");
                    }
                }
            }
        }
    }

    protected void setViewText(View view, int viewId, CharSequence text) {
        if (view != null) {
            TextView textView = (TextView) view.findViewById(viewId);
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    public void disableMessageBoxEnter(Menu menu) {
        FragmentActivity activity = getActivity();
        // Host type is checked before forwarding; other hosts are ignored.
        if (activity != null && activity instanceof DdtBaseActivity) {
            ((DdtBaseActivity) activity).setOptionMenuEnabled(menu, false);
        }
    }

    public void enableMessageBoxEnter(Menu menu) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DdtBaseActivity) {
            ((DdtBaseActivity) activity).setOptionMenuEnabled(menu, true);
        }
    }

    /**************ExceptionView******************/
    public void setExcptionalViewContainer(ViewGroup viewGroup) {
        mExceptionalViewContainer = viewGroup;
    }

    public void setNetErrorView(IExceptionalView netErrorView) {
        mNetErrorView = netErrorView;
    }

    public void setErrorView(IExceptionalView errorView) {
        this.mErrorView = errorView;
    }

    public void setEmptyView(IExceptionalView emptyView) {
        this.mEmptyView = emptyView;
    }

    /**
     * The net-error view is created and customized once, then reused until onDestroyView; its
     * button runs refresh, which calls onRefreshBtnClick.
     */
    public void showNetErrorView() {
        if (mNetErrorView == null) {
            mNetErrorView = createExceptionView(JkExceptionView.ExceptionViewType.NETERROR);
            customizeExceptionView(JkExceptionView.ExceptionViewType.NETERROR, mNetErrorView);
        }
        showExceptionViewOf(mNetErrorView, refresh);
    }

    public void showNetErrorView(String message) {
        if (mNetErrorView == null) {
            mNetErrorView = createExceptionView(JkExceptionView.ExceptionViewType.NETERROR);
            customizeExceptionView(JkExceptionView.ExceptionViewType.NETERROR, mNetErrorView);
        }
        // Text is set only for a non-empty message on a JkExceptionView; nothing here resets it,
        // so a later call without a message shows the view as it is.
        if (!TextUtils.isEmpty(message) && mNetErrorView instanceof JkExceptionView)  {
            ((JkExceptionView) mNetErrorView).setMessageText(message);
        }

        showExceptionViewOf(mNetErrorView, refresh);
    }

    public void showErrorView() {
        if (mErrorView == null) {
            mErrorView = createExceptionView(JkExceptionView.ExceptionViewType.ERROR);
            customizeExceptionView(JkExceptionView.ExceptionViewType.ERROR, mErrorView);
        }
        showExceptionViewOf(mErrorView, refresh);
    }

    public void showErrorView(String message) {
        if (mErrorView == null) {
            mErrorView = createExceptionView(JkExceptionView.ExceptionViewType.ERROR);
            customizeExceptionView(JkExceptionView.ExceptionViewType.ERROR, mErrorView);
        }
        if (!TextUtils.isEmpty(message) && mErrorView instanceof JkExceptionView)  {
            ((JkExceptionView) mErrorView).setMessageText(message);
        }

        showExceptionViewOf(mErrorView, refresh);
    }

    public void showErrorView(String message, String submessages) {
        if (mErrorView == null) {
            mErrorView = createExceptionView(JkExceptionView.ExceptionViewType.ERROR);
            customizeExceptionView(JkExceptionView.ExceptionViewType.ERROR, mErrorView);
        }
        if (!TextUtils.isEmpty(message) && mErrorView instanceof JkExceptionView)  {
            ((JkExceptionView) mErrorView).setMessageText(message);
        }
        // The sub-message follows the same rule as the message, each applied independently.
        if(!TextUtils.isEmpty(submessages) && mErrorView instanceof JkExceptionView){
            ((JkExceptionView) mErrorView).setSubMessageText(submessages);
        }

        showExceptionViewOf(mErrorView, refresh);
    }

    public void showEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = createExceptionView(JkExceptionView.ExceptionViewType.EMPTY);
            customizeExceptionView(JkExceptionView.ExceptionViewType.EMPTY, mEmptyView);
        }
        showExceptionViewOf(mEmptyView, refresh);
    }

    public void showEmptyView(String message) {
        if (mEmptyView == null) {
            mEmptyView = createExceptionView(JkExceptionView.ExceptionViewType.EMPTY);
            customizeExceptionView(JkExceptionView.ExceptionViewType.EMPTY, mEmptyView);
        }
        // Same test as TextUtils.isEmpty, written out.
        if (message != null && !("").equals(message) && mEmptyView instanceof JkExceptionView) {
            ((JkExceptionView) mEmptyView).setMessageText(message);
        }
        showExceptionViewOf(mEmptyView, refresh);
    }

    public void showEmptyView(String message, String submessages) {
        if (mEmptyView == null) {
            mEmptyView = createExceptionView(JkExceptionView.ExceptionViewType.EMPTY);
            customizeExceptionView(JkExceptionView.ExceptionViewType.EMPTY, mEmptyView);
        }
        if (message != null && !("").equals(message) && mEmptyView instanceof JkExceptionView) {
            ((JkExceptionView) mEmptyView).setMessageText(message);
        }
        if (submessages != null && !("").equals(submessages) && mEmptyView instanceof JkExceptionView) {
            ((JkExceptionView) mEmptyView).setSubMessageText(submessages);
        }
        showExceptionViewOf(mEmptyView, refresh);
    }

    /**
     * Without a container the root view is used, so this needs the fragment's view to exist and be
     * a ViewGroup.
     */
    private JkExceptionView createExceptionView(JkExceptionView.ExceptionViewType type) {
        if (mExceptionalViewContainer == null) {
            return new JkExceptionView((ViewGroup) getView(), type);
        } else {
            return new JkExceptionView(mExceptionalViewContainer, type);
        }
    }

    /**
     * Hook called once, right after a view is lazily created; views handed in through the setters
     * skip it.
     */
    public void customizeExceptionView(JkExceptionView.ExceptionViewType type, IExceptionalView exceptionalView) {
        // do nothing
    }
    /****************ExceptionView*********************/

    public void showExceptionViewOf(IExceptionalView exceptionalView, View.OnClickListener listener) {
        // exceptionalView must be non-null.
        exceptionalView.showExceptionalView(listener);
    }

    public void hideExceptionViewOf(IExceptionalView exceptionalView) {
        exceptionalView.hideExceptionalView();
    }

    public void hideAllExceptionView() {
        // Only views that exist are hidden; none are created here.
        if (mEmptyView != null)
            hideExceptionViewOf(mEmptyView);
        if (mErrorView != null)
            hideExceptionViewOf(mErrorView);
        if (mNetErrorView != null)
            hideExceptionViewOf(mNetErrorView);
    }

    /**
     * One listener shared by all three exception views.
     */
    private View.OnClickListener refresh = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onRefreshBtnClick();
        }

    };

    protected void onRefreshBtnClick() {
    }

    /**
     * 显示错误提示信息
     */
    public void showError(String e) {
        Activity activity = getActivity();
        // A toast saying the network is unusable replaces the message when the network is down or
        // the message is null or blank; when detached, the network check is skipped.
        if ((activity != null && !NetWork.isNetworkAvailable(activity.getApplicationContext())) || e == null || StringUtils.isEmpty(e.trim())) {
            MessageUtils.showToast(R.string.net_no_use);
        } else {
            MessageUtils.showToast(e);
        }
    }

    /*
     * 是否发生网络异常
     */
    public boolean ErrorNetCheck(final MtopResponse response) {
        // A missing response counts as a network error.
        return response == null || response.isNetworkError();
    }

    public boolean handleSidError(final MtopResponse response) {
        // Only reports an invalid session; nothing else is done here, and the two-argument
        // overload gives the same result.
        if (response != null && response.isSessionInvalid()) {
            return true;
        }
        return false;
    }

    public boolean handleSidError(final RemoteBusiness business, final MtopResponse response) {
        if (response != null && response.isSessionInvalid()) {
            return true;
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The slide animation runs unless the extras hold a non-empty String under "noAnimation".
        // Bundle.getString returns the default for a missing key or a non-String value, so
        // putExtra("noAnimation", "1") skips it while putExtra("noAnimation", true) still
        // animates.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String mark = bundle.getString("noAnimation", "");
            if (!"".equals(mark)) {
                return; //打开Activity时没有滑动动画
            }
        }
        // Needs an attached activity.
        getActivity().overridePendingTransition(R.anim.ddt_slide_in_right, R.anim.ddt_slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String mark = bundle.getString("noAnimation", "");
            if (!"".equals(mark)) {
                return; //打开Activity时没有滑动动画
            }
        }
        getActivity().overridePendingTransition(R.anim.ddt_slide_in_right, R.anim.ddt_slide_out_left);
    }

    public ActionBar getActionBar() {
        // Casts without a type check, so an attached host must be a DdtBaseActivity; returns null
        // when detached.
        DdtBaseActivity ddtBaseActivity = (DdtBaseActivity) getActivity();
        if (ddtBaseActivity != null) {
            return ddtBaseActivity.getSupportActionBar();
        }
        return null;
    }

    public void showLoading(View rootView) {

        // Reuses a mask already inside rootView; otherwise the mask layout is inflated and
        // attached to rootView, which must then be a ViewGroup. Inflating with a root returns the
        // root, hence the second lookup.
        mLoadingView = rootView.findViewById(R.id.mask_layout);
        if (mLoadingView == null) {
            View targetView = LayoutInflater.from(getActivity().getApplicationContext())
                    .inflate(R.layout.ddt_loading_mask_layout, (ViewGroup)rootView);
            mLoadingView = targetView.findViewById(R.id.mask_layout);
        }

        ImageView animationHeart = (ImageView) mLoadingView.findViewById(R.id.loadingView_heart);
        // A drawable that is not an AnimationDrawable makes the cast fail; the failure is ignored
        // and the mask still shows, just without animation.
        try {
            AnimationDrawable loadingAnimation = (AnimationDrawable) animationHeart.getDrawable();
            loadingAnimation.start();
        } catch (Exception e) {
            // do nothing
        }
        // set to visible
        mLoadingView.setVisibility(View.VISIBLE);
        // Raised above sibling views so the mask covers them.
        mLoadingView.bringToFront();
    }

    public void dismissLoading() {
        if (mLoadingView != null) {
            ImageView animationHeart = (ImageView) mLoadingView.findViewById(R.id.loadingView_heart);
            try {
                AnimationDrawable loadingAnimation = (AnimationDrawable) animationHeart.getDrawable();
                loadingAnimation.stop();
            } catch (Exception e) {
                // do nothing
            }
            // Hidden, not removed; the next showLoading finds it again by id.
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void retryRequest() {

    }

    public boolean onOptionItemSelected(int itemId) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that want menu items must turn this back on after super.onCreate.
        setHasOptionsMenu(false);
        if (null == mLoginUtil)
            mLoginUtil = new LoginUtil(new LoginHandleMessage());
    }

    @Override
    public String getPageName() {
        // Uses the configured stat point's name when one exists, otherwise the class's simple
        // name.
        IJKStaPoint statPoint = JKStaConfig.getInstance().getPagePoint(this);
        if (statPoint != null) {
            return statPoint.getUtName();
        }

        return getClass().getSimpleName();
    }

    @Override
    public String getPageSpmB() {
        return JKStaConfig.getInstance().getSpmB(this);
    }

    @Override
    public Map<String, String> getPageUTParams() {
        // do nothing
        return null;
    }

    @Override
    public String getspm() {
        return null;
    }

    @Override
    public String getEvct() {
        return null;
    }

    @Override
    public boolean isSkipUt() {
        return isSkipUT;
    }

    @Override
    public void onResume() {
        // Counted before anything else, so isFirstShow already sees this resume.
        mResumeCount++;
        super.onResume();
        if (!isSkipUT) {
            pageAppear(getActivity());
        }

        // Runs on every resume, so when the page is enabled a login gained elsewhere hides it on
        // return.
        handleNotLoginView();
    }

    @Override
    public void onPause() {
        if (!isSkipUT) {
            // Page spm updated on pause unless statistics are skipped.
            JKSpmUtil.updatePageSpm(this);
        }
        super.onPause();
    }

    protected boolean isFirstShow() {
        return mResumeCount <= 1;
    }

    public void pageAppear(Context context) {

        UTHelper.pageAppear(this);

        // Records an ENTER entry with the class name prefixed by "Fragement_", the instance hash
        // code, a millisecond timestamp and, when non-empty, the arguments as text.
        ActivityMonitorInfo info = new ActivityMonitorInfo();
        info.type = ActivityMonitorInfo.ENTER;
        info.activityName = "Fragement_" + this.getClass().getSimpleName();
        info.activityHash = String.valueOf(this.hashCode());
        info.timeStr = DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm:ss + SSS");
        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()) {
            info.bundleStr = Utils.bundleToString(bundle);
        }

        MonitorStreamManager.getInstance().addStreamInfo(info);

        TaoLog.Logi("MONITOR_STREAM", info.toString());
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; they are created again for the next one.
        // They are hidden first, as a subclass that keeps its root view shows that hierarchy again.
        hideAllExceptionView();
        hideNotLoginView();
        mNetErrorView = null;
        mErrorView = null;
        mEmptyView = null;
        mNotLoginView = null;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy.
        mLoginUtil.clear();
        super.onDestroy();
    }

    /*
     * 处理未登录界面相关
     */
    private void handleNotLoginView() {
        // Off unless a subclass returns true from isNotLoginViewEnabled. When logged in the page
        // is hidden; otherwise it is shown, and a login is started only on the first resume with
        // openAutoLogin true. For example, on the second resume mResumeCount is 2, isFirstShow is
        // false and only the page shows.
        if (!isNotLoginViewEnabled()) {
            return ;
        }
        if (UserInfo.getInstance().isLogin()) {
            hideNotLoginView();
            return;
        }
        showNotLoginView();
        if (isFirstShow() && openAutoLogin()) {
            mLoginUtil.reLogin();
        }
    }

    protected View createLoginView() {
        // Inflated against the root for its layout params but not attached by inflate; addToRoot
        // attaches it. This also assigns mNotLoginView itself.
        mNotLoginView = LayoutInflater.from(getContext())
                .inflate(R.layout.selvodor_nologin_error_page, (ViewGroup) getView(), false);
        mNotLoginView.findViewById(R.id.ddt_nologin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page's button starts a login every time it is tapped.
                mLoginUtil.reLogin();
            }
        });
        addToRoot(mNotLoginView);
        // Returned whether or not addToRoot attached it.
        return mNotLoginView;
    }

    private void showNotLoginView() {
        if (mNotLoginView == null) {
            mNotLoginView = createLoginView();
        }
        if (mNotLoginView !=null ) {
            mNotLoginView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNotLoginView() {
        if (mNotLoginView !=null ) {
            mNotLoginView.setVisibility(View.GONE);
        }
    }

    private void addToRoot(View view) {
        // Silently skipped when the view hierarchy or the view is missing.
        if (getView() == null || view == null) {
            return;
        }
        // Only a FrameLayout or RelativeLayout root, subclasses included, takes the overlay at
        // full size; other roots get nothing attached and, with logging on, an error toast through
        // showError.
        if(FrameLayout.class.isInstance(getView())
                || RelativeLayout.class.isInstance(getView())
                ) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup)getView()).addView(view, params);
        } else {
            if (GlobalConfig.LOG_ENABLED) {
                showError("只允许添加到FrameLayout或RelativeLayout");
            }
        }
    }

    protected boolean isNotLoginViewEnabled() {
        return false;
    }

    protected boolean openAutoLogin() {
        return true;
    }

    public void skipUT(boolean skipUt) {
        // Affects onResume statistics, onPause spm updates and isSkipUt.
        this.isSkipUT = skipUt;
    }

    /**
     * 登录成功处理
     */
    public void onLoginSuccess() {
        // Both default handlers clear LoginUtil's login flag, which LoginHandleMessage checks
        // before dispatching.
        mLoginUtil.setLoginState(false);
    }

    /**
     * 取消登录或登录失败处理
     */
    public void onLoginFailed() {
        mLoginUtil.setLoginState(false);
    }

    public boolean onBackPressed() {
        return false;
    }

    private class LoginHandleMessage implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Messages are acted on only while loginState reports a login in progress; every
            // message is reported as handled.
            if (mLoginUtil.loginState()) {
                // 1: login succeeded; 0 and 3: login ended without success
                switch (msg.what) {
                    case 1:
                        onLoginSuccess();
                        break;
                    case 0:
                    case 3:
                        onLoginFailed();
                        break;
                    // Other codes are ignored.
                    default:
                        break;
                }
            }

            return true;
        }

    }
    protected void setFinishAnimation() {
        // The reverse of the slide used when opening activities; needs an attached activity.
        getActivity().overridePendingTransition(R.anim.ddt_slide_in_left, R.anim.ddt_slide_out_right);
    }
}
