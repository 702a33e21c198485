/*
 * Provides a base Fragment that forwards action-bar calls to a hosting AHBaseActivity, toggles
 * child views by id, and overlays error, empty, loading and not-logged-in screens on its root
 * view. Error and empty screens are held as two IExceptionalView instances, each created on first
 * use, and showing one first hides the other; a retry click on either goes to onRefreshBtnClick.
 * Page tracking goes through an IPageDelegate built in onCreate, and fires on resume and pause
 * only when the host activity skips tracking and this fragment does not. Each onResume also counts
 * resumes and, if a subclass enables it, checks login state to show or hide a not-logged-in
 * overlay.
 */
package com.briretec.client.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.briretec.client.base.delegate.StaPageDelegate;
import com.briretec.client.base.view.JkExceptionView;
import com.briretec.client.basecore.R;
import com.briretec.client.config.AHProviderContainer;
import com.briretec.client.config.provider.ILoginProvider;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.statistics.IJKStaPage;
import com.taobao.selvodor.view.IExceptionalView;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class AHBaseFragment extends Fragment implements IJKStaPage {

    /**
     * Copied once in onCreate from the host AHBaseActivity; stays false under any other host, so
     * page tracking then never fires from onResume or onPause.
     */
    private boolean isActivitySkipUT = false;

    private IPageDelegate mStaPageDelegate;

    private ViewGroup mExceptionalViewContainer;

    private IExceptionalView mEmptyView;

    private IExceptionalView mErrorView;

    private View mLoadingView;

    private View mNotLoginView;

    /**
     * Incremented at the start of every onResume and never reset, so isFirstShow reports true only
     * for the first resume of this instance.
     */
    private int mResumeCount = 0;


    /**
     * Called once from onCreate; subclasses may override to supply another delegate for page
     * resume and pause events.
     */
    protected IPageDelegate getStaPageDelegate() {
        return new StaPageDelegate();
    }

    /**
     * This and the other action-bar helpers do nothing when the fragment is detached or its host
     * is not an AHBaseActivity.
     */
    public void setActionBarBackground(int resId) {
        FragmentActivity activity = this.getActivity();
        if (activity != null && AHBaseActivity.class.isInstance(activity)) {
            ((AHBaseActivity)activity).setActionBarBackground(resId);
        }
    }

    /**
     * initCustomActionBar runs before showActionBar so the host's custom bar exists before the
     * title is applied.
     */
    public void showActionBar(String title) {
        FragmentActivity activity = this.getActivity();
        if (activity != null && AHBaseActivity.class.isInstance(activity)) {
            AHBaseActivity aHBaseActivity = (AHBaseActivity)activity;
            aHBaseActivity.initCustomActionBar();
            aHBaseActivity.showActionBar(title);
        }
    }

    protected void setActionBarTitleColor(int color) {
        FragmentActivity activity = this.getActivity();
        if (activity != null && AHBaseActivity.class.isInstance(activity)) {
            ((AHBaseActivity)activity).setActionBarTitleColor(color);
        }
    }

    protected void hideActionBarTitle() {
        FragmentActivity activity = this.getActivity();
        if (activity != null && AHBaseActivity.class.isInstance(activity)) {
            ((AHBaseActivity)activity).hideActionBarTitle();
        }
    }

    public void hideActionBar() {
        FragmentActivity activity = this.getActivity();
        if (activity != null && AHBaseActivity.class.isInstance(activity)) {
            ((AHBaseActivity)activity).hideActionBar();
        }
    }

    protected void hideActionBarBackBtn() {
        FragmentActivity activity = this.getActivity();
        if (activity != null && AHBaseActivity.class.isInstance(activity)) {
            ((AHBaseActivity)activity).hideActionBarBackBtn();
        }
    }

    protected void setOptionMenus(View... views) {
        FragmentActivity activity = this.getActivity();
        if (activity != null && AHBaseActivity.class.isInstance(activity)) {
            ((AHBaseActivity)activity).setOptionMenus(views);
        }
    }

    /**
     * Returns null before onCreateView has produced a root view, as well as when the id is not
     * found.
     */
    public View findViewById(int id) {
        View view = this.getView();
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    public void showView(int id) {
        View view = this.getView();
        if (view != null) {
            View child = view.findViewById(id);
            if (child != null) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * INVISIBLE keeps the view's layout space; removeView(int) uses GONE to collapse it instead.
     */
    protected void hideView(int id) {
        View view = this.getView();
        if (view != null) {
            View child = view.findViewById(id);
            if (child != null) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only acts when some view in the activity holds focus, since that view's window token is
     * needed to dismiss the keyboard.
     */
    public void hideIMM() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void removeView(int id) {
        View view = this.getView();
        if (view != null) {
            View child = view.findViewById(id);
            if (child != null) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the id under the given view rather than the fragment root, so it works on views not
     * yet attached to this fragment.
     */
    public void removeView(View v,int resId){
        final View view = v.findViewById(resId);
        if(view != null){
            view.setVisibility(View.GONE);
        }
    }

    protected void setViewText(int id, String text) {
        setViewText(id, text, "");
    }

    /**
     * Picks the first non-empty value: text, then defaultText, then the empty string; for example
     * text null and defaultText "N/A" shows "N/A", and both empty clears the field.
     */
    protected void setViewText(int id, String text, String defaultText) {
        View view = this.getView();
        if (view != null) {
            TextView textView = view.findViewById(id);
            if (textView != null) {
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                } else if (!TextUtils.isEmpty(defaultText)) {
                    textView.setText(defaultText);
                } else {
                    textView.setText("");
                }
            }
        }
    }

    /**
     * Unlike the other overloads, sets the value as given, so a null or empty text is not replaced
     * by a default.
     */
    protected void setViewText(View v, int id, CharSequence text) {
        if (v != null) {
            TextView textView = v.findViewById(id);
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    /**
     * Must be called before the first error or empty screen is shown to take effect, since
     * exception views are built once against whichever parent is current.
     */
    public void setExcptionalViewContainer(ViewGroup viewGroup) {
        this.mExceptionalViewContainer = viewGroup;
    }

    /**
     * A different previous view is destroyed before being replaced; passing the current instance
     * again keeps it alive.
     */
    public void setErrorView(IExceptionalView jkExceptionalView) {
        if (mErrorView != null && this.mErrorView != jkExceptionalView) {
            this.mErrorView.destroy();
        }

        this.mErrorView = jkExceptionalView;
    }

    public void setEmptyView(IExceptionalView jkExceptionalView) {
        if (mEmptyView != null && this.mEmptyView != jkExceptionalView) {
            this.mEmptyView.destroy();
        }

        this.mEmptyView = jkExceptionalView;
    }

    public void showNetErrorView() {
        showErrorView(JkExceptionView.ExceptionViewType.NETERROR, null, null);
    }

    public void showNetErrorView(String text) {
        showErrorView(JkExceptionView.ExceptionViewType.NETERROR, text, null);
    }

    public void showServerErrorView() {
        showErrorView(JkExceptionView.ExceptionViewType.SERVERERROR, null, null);
    }

    public void showErrorView() {
        this.showErrorView(JkExceptionView.ExceptionViewType.ERROR, null, null);
    }

    public void showErrorView(String t) {
        this.showErrorView(JkExceptionView.ExceptionViewType.ERROR, t, null);
    }

    /**
     * A null response counts as a network error, so it shows the network screen rather than the
     * server one.
     */
    public void showErrorView(MtopResponse response) {
        if (this.ErrorNetCheck(response)) {
            showNetErrorView();
        } else {
            showServerErrorView();
        }
    }

    /**
     * Hides the empty screen first so at most one of the two overlays is visible at a time.
     */
    public void showErrorView(JkExceptionView.ExceptionViewType type, String t, String subText) {
        hideExceptionViewOf(this.mEmptyView);
        // Built lazily and handed to customizeExceptionView only on creation; later calls just
        // retype an existing JkExceptionView via setViewMoreInfo.
        if (this.mErrorView == null) {
            this.mErrorView = createExceptionView(type);
            customizeExceptionView(type, mErrorView);
        } else if (this.mErrorView instanceof JkExceptionView) {
            ((JkExceptionView)this.mErrorView).setViewMoreInfo(type);
        }

        // Null or empty texts leave whatever message the view already shows, so text from an
        // earlier call can persist.
        if (this.mErrorView instanceof JkExceptionView) {
            if (!TextUtils.isEmpty(t)) {
                ((JkExceptionView)this.mErrorView).setMessageText(t);
            }

            if (!TextUtils.isEmpty(subText)) {
                ((JkExceptionView)this.mErrorView).setSubMessageText(subText);
            }
        }

        // The refresh listener sends a click on the shown screen to onRefreshBtnClick.
        showExceptionViewOf(this.mErrorView, refresh);
    }

    public void showEmptyView() {
        showEmptyView(null, null);
    }

    public void showEmptyView(String text) {
        showEmptyView(text, null);
    }

    public void showEmptyView(String text, String subText) {
        // Mirrors showErrorView but always uses the EMPTY type and hides the error screen first.
        hideExceptionViewOf(this.mErrorView);

        if (this.mEmptyView == null) {
            mEmptyView = createExceptionView(JkExceptionView.ExceptionViewType.EMPTY);
            customizeExceptionView(JkExceptionView.ExceptionViewType.EMPTY, this.mEmptyView);
        } else if (this.mEmptyView instanceof JkExceptionView) {
            ((JkExceptionView)this.mEmptyView).setViewMoreInfo(JkExceptionView.ExceptionViewType.EMPTY);
        }

        if (this.mEmptyView instanceof JkExceptionView) {
            if (!TextUtils.isEmpty(text)) {
                ((JkExceptionView)this.mEmptyView).setMessageText(text);
            }

            if (!TextUtils.isEmpty(subText)) {
                ((JkExceptionView)this.mEmptyView).setSubMessageText(subText);
            }
        }

        showExceptionViewOf(this.mEmptyView, refresh);
    }

    /**
     * Hook for subclasses, called once right after each exception view is created.
     */
    public void customizeExceptionView(JkExceptionView.ExceptionViewType type, IExceptionalView view) {
    }

    /**
     * Without a container set, falls back to the fragment's root view, which must be a ViewGroup
     * and is null before onCreateView returns.
     */
    private JkExceptionView createExceptionView(JkExceptionView.ExceptionViewType type) {
        if (mExceptionalViewContainer == null) {
            return new JkExceptionView((ViewGroup)this.getView(), type);
        } else {
            return new JkExceptionView(mExceptionalViewContainer, type);
        }
    }

    /**
     * The view must be non-null, unlike hideExceptionViewOf, which ignores null.
     */
    public void showExceptionViewOf(IExceptionalView view, View.OnClickListener listener) {
        view.showExceptionalView(listener);
    }

    public void hideExceptionViewOf(IExceptionalView view) {
        if (view != null) {
            view.hideExceptionalView();
        }
    }

    public void hideAllExceptionView() {
        if (this.mEmptyView != null) {
            this.hideExceptionViewOf(this.mEmptyView);
        }

        if (this.mErrorView != null) {
            this.hideExceptionViewOf(this.mErrorView);
        }
    }

    public boolean ErrorNetCheck(MtopResponse response) {
        if (response == null || response.isNetworkError()) {
            return true;
        }
        return false;
    }

    public void retryRequest() {}

    /**
     * An instance field, so it is set at construction and is available to showErrorView and
     * showEmptyView even though it is declared after them.
     */
    private View.OnClickListener refresh = new View.OnClickListener() {
        public void onClick(View v) {
            onRefreshBtnClick();
        }
    };

    protected void onRefreshBtnClick() {
    }

    // Slide transition unless the intent carries a non-empty "noAnimation" extra
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        Bundle extras = intent.getExtras();
        if(extras == null || "".equals(extras.getString("noAnimation", ""))) {
            this.getActivity().overridePendingTransition(R.anim.ahbase_slide_in_right, R.anim.ahbase_slide_out_left);
        }
    }

    /**
     * Applies the same slide-transition rule as startActivity.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        Bundle extras = intent.getExtras();
        if(extras == null || "".equals(extras.getString("noAnimation", ""))) {
            this.getActivity().overridePendingTransition(R.anim.ahbase_slide_in_right, R.anim.ahbase_slide_out_left);
        }
    }

    public ActionBar getActionBar() {
        if (getActivity() != null && AHBaseActivity.class.isInstance(getActivity())) {
            AHBaseActivity aHBaseActivity = (AHBaseActivity)getActivity();
            return aHBaseActivity != null ? aHBaseActivity.getSupportActionBar() : null;
        }
        return null;
    }

    /**
     * Reuses a mask_layout already under parentView; otherwise inflates the mask into parentView,
     * which must then be a ViewGroup.
     */
    public void showLoading(View parentView) {
        mLoadingView = parentView.findViewById(R.id.mask_layout);
        if (mLoadingView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity().getApplicationContext());
            // Inflating with a root attaches the layout and returns parentView itself, so the mask
            // is looked up again inside the returned view.
            View view = layoutInflater.inflate(R.layout.ahbase_loading_mask_layout, (ViewGroup) parentView);
            mLoadingView = view.findViewById(R.id.mask_layout);
        }
        ImageView loadingHeart = mLoadingView.findViewById(R.id.loadingView_heart);
        // Any failure to start the frame animation, such as a drawable that is not an
        // AnimationDrawable, is ignored and the mask is still shown.
        try {
            AnimationDrawable loadingDrawable = (AnimationDrawable) loadingHeart.getDrawable();
            loadingDrawable.start();
        } catch (Exception e) {
        }
        mLoadingView.setVisibility(View.VISIBLE);
        // Raises the mask above its siblings so it covers content added after it.
        mLoadingView.bringToFront();
    }

    /**
     * Does nothing if showLoading was never called; the mask is kept for reuse by the next
     * showLoading.
     */
    public void dismissLoading() {
        if (null != mLoadingView) {
            ImageView loadingHeart = mLoadingView.findViewById(R.id.loadingView_heart);
            try {
                AnimationDrawable loadingDrawable = (AnimationDrawable) loadingHeart.getDrawable();
                loadingDrawable.stop();
            } catch (Exception e) {
            }
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        mStaPageDelegate = getStaPageDelegate();

        // The host's skip flag is read once here, so later changes to it on the activity are not
        // seen by this fragment.
        if (getActivity() != null && AHBaseActivity.class.isInstance(getActivity())) {
            isActivitySkipUT = ((AHBaseActivity)getActivity()).isSkipUt();
        }
    }

    @Override
    public String getspm() {
        return null;
    }

    @Deprecated
    @Override
    public String getPageSpmB(){
        return null;
    }

    @Deprecated
    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getEvct() {
        return null;
    }

    @Override
    public Map<String, String> getPageUTParams() {
        return null;
    }

    @Deprecated
    public void skipUT(boolean skip) {

    }

    /**
     * Returns true in this base, so onResume and onPause send page events only in subclasses that
     * override this to return false.
     */
    @Override
    public boolean isSkipUt() {
        return true;
    }

    public boolean onOptionItemSelected(int itemId){
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        // Counted before super.onResume so isFirstShow already sees 1 during the first resume.
        mResumeCount ++;
        super.onResume();
        // Tracking needs both conditions: the host skipped its own tracking and this fragment does
        // not skip; with the defaults above this is false.
        if (isActivitySkipUT && !isSkipUt() && mStaPageDelegate != null) {
            mStaPageDelegate.onPageResumed(this);
        }

        // Runs on every resume so the overlay follows login changes made on other screens.
        handleNotLoginView();

    }

    @Override
    public void onPause() {
        // Sent before super.onPause so the pause event precedes the framework's own pause
        // handling.
        if (isActivitySkipUT && !isSkipUt() && mStaPageDelegate != null) {
            mStaPageDelegate.onPagePaused(this);
        }

        super.onPause();
    }

    /**
     * Count 1 on the first resume gives true; the second resume makes it 2 and false.
     */
    protected boolean isFirstShow() {
        return mResumeCount <= 1;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Assumes an ILoginProvider is registered in AHProviderContainer whenever a subclass enables
     * this check.
     */
    private void handleNotLoginView() {
        if (!isNotLoginViewEnabled()) {
            return;
        }

        ILoginProvider loginProvider = AHProviderContainer.getInstance().get(ILoginProvider.class);
        if (loginProvider.isLogin()) {
            hideNotLoginView();
        } else {
            showNotLoginView();

            // Auto-login is attempted only on the first resume, so returning to a logged-out page
            // later shows the overlay without prompting again.
            if (isFirstShow() && openAutoLogin()) {
                AHProviderContainer.getInstance().get(ILoginProvider.class).login(null);
            }
        }
    }

    /**
     * Off by default; subclasses return true to get the not-logged-in overlay on resume.
     */
    protected boolean isNotLoginViewEnabled() {
        return false;
    }

    protected boolean openAutoLogin() {
        return true;
    }

    protected View createLoginView() {
        // Inflated with attachToRoot false so the root only supplies layout parameters; addToRoot
        // attaches it afterwards.
        mNotLoginView = LayoutInflater.from(getContext()).inflate(R.layout.ahbase_notlogin_page, (ViewGroup) getView(), false);
        mNotLoginView.findViewById(R.id.ddt_nologin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // If the root is not a FrameLayout or RelativeLayout the view is not attached, yet it is
        // still returned and kept, so later visibility changes have no visible effect.
        addToRoot(mNotLoginView);
        return mNotLoginView;
    }

    private void showNotLoginView() {
        if (mNotLoginView == null) {
            mNotLoginView = createLoginView();
        }

        if (mNotLoginView != null) {
            mNotLoginView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNotLoginView() {
        if (mNotLoginView != null) {
            mNotLoginView.setVisibility(View.GONE);
        }
    }

    private void addToRoot(View child) {
        if (getView() == null || child == null) {
            return;
        }
        // Only these two root types are accepted, since they let the overlay fill the root with
        // MATCH_PARENT and sit on top of existing children.
        if (FrameLayout.class.isInstance(getView()) || RelativeLayout.class.isInstance(getView())) {
            ((ViewGroup) getView()).addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // The toast is shown only when GlobalConfig logging is enabled; otherwise the rejected
            // child is dropped silently.
            if (GlobalConfig.LOG_ENABLED) {
                MessageUtils.showToast("只允许添加到FrameLayout或RelativeLayout");
            }
        }


    }
}
