/*
 * Base activity that standardizes page behaviour for its subclasses. On create it hides the
 * support action bar and puts a custom IAHActionBar view in its place; that bar passes option
 * selections on to the attached AHBaseFragment instances. Activities slide in and out unless the
 * launching intent carries a non-empty "noAnimation" extra. It also manages a loading mask, error
 * and empty views that are never shown together, and an optional not-logged-in overlay, all placed
 * in the view from getTopView(). The error and empty views are built on first show, reused
 * afterwards, and their click listener calls onRefreshBtnClicked.
 */
package com.briretec.client.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.briretec.client.base.view.IAHActionBar;
import com.briretec.client.base.view.JkExceptionView;
import com.briretec.client.basecore.R;
import com.briretec.client.config.AHProviderContainer;
import com.briretec.client.config.provider.ILoginProvider;
import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.client.view.AHDefaultActionBar;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.base.BaseActivity;
import com.taobao.selvodor.view.IExceptionalView;
import com.taobao.diandian.util.AHLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class AHBaseActivity extends BaseActivity implements IAHActionBar.OnOptionItemSelectedListener{
    /**
     * Per-instance simple name of the runtime subclass, so lifecycle logs identify the concrete
     * page rather than this base class.
     */
    public final String TAG = getClass().getSimpleName();
    private IExceptionalView mErrorView;
    private IExceptionalView mEmptyView;
    private ViewGroup mExceptionalViewContainer;
    private View mNotLoginView;
    /**
     * Incremented at the start of each onResume; isFirstShow reads it to decide whether auto-login
     * may run.
     */
    private int mResumeCount = 0;
    private IAHActionBar mActionBar;
    private View mLoadingView;
    /**
     * Set in onDestroy and used by isDestroyed on API levels below 17, and whenever the platform
     * call throws.
     */
    private boolean mDestroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomActionBar();
        AHMonitor.log(new AHMLog("PAGE",TAG,"onCreate"));
    }

    @Override
    public void setContentView(int layoutResID) {
        // If the layout fails to inflate, builds with LOG_ENABLED rethrow so the crash stays
        // visible. Other builds log the error, show a toast and finish the activity instead of
        // crashing.
        try {
            super.setContentView(layoutResID);
        }catch (InflateException e){
            if(GlobalConfig.LOG_ENABLED){
                throw e;
            }else{
                e.printStackTrace();
                AHLog.Loge(getClass().getSimpleName(),"InflateException:"+e.getMessage());
                MessageUtils.showToast("系统服务不稳定，请稍后再试");
                finish();
            }
        }
    }

    /**
     * With no support action bar this returns early and leaves mActionBar null, which turns every
     * action bar helper below into a no-op. Otherwise the bar is hidden here and stays hidden
     * until showActionBar is called.
     */
    protected void initCustomActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return;
        }
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayUseLogoEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.hide();
        // An existing custom bar is kept; otherwise getCustomActionBar supplies one, and
        // subclasses may override it.
        if (mActionBar == null) {
            mActionBar = getCustomActionBar();
        }
        // The custom view is sized to the full screen width. Any failure while attaching it is
        // only printed, so the page carries on without it.
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int widthPixels = metrics.widthPixels;
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(widthPixels, ActionBar.LayoutParams.MATCH_PARENT);
            bar.setCustomView(mActionBar.getView(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached bar if there is one, else a new AHDefaultActionBar bound to this
     * activity.
     */
    protected IAHActionBar getCustomActionBar() {
        if (mActionBar != null) {
            return mActionBar;
        }
        return new AHDefaultActionBar(this);
    }

    public void setActionBarBackground(int id){
        if(mActionBar!=null){
            mActionBar.setActionBarBackground(id);
        }
    }

    /**
     * Sets and reveals the custom title, then shows the support bar with its show animation turned
     * off.
     */
    public void showActionBar(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
            mActionBar.setTitleVisible(View.VISIBLE);
        }
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            disableShowHideAnimation(bar);
            bar.show();
        }
    }

    public void showActionBar(int id) {
        showActionBar(getString(id));
    }

    protected void setActionBarTitleColor(int color) {
        if (mActionBar != null) {
            mActionBar.setTitleColor(color);
        }
    }

    protected void hideActionBarTitle() {
        if (mActionBar != null) {
            mActionBar.setTitleVisible(View.GONE);
        }
    }

    public void hideActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            disableShowHideAnimation(bar);
            bar.hide();
        }
    }

    public void hideActionBarCustomView() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setCustomView(null);
        }
    }

    protected void hideActionBarBackBtn() {
        if (mActionBar != null) {
            mActionBar.setBackBtnVisible(View.GONE);
        }
    }

    protected void setOptionMenus(View... views) {
        if (mActionBar != null) {
            mActionBar.onCreateOptionsMenu(views);
        }
    }

    /**
     * Inflates nothing, because option entries come from the custom action bar views passed to
     * setOptionMenus.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Offers the option type to each attached AHBaseFragment in fragment-manager order. It stops
     * at the first one whose onOptionItemSelected returns true, so later fragments never see that
     * selection.
     */
    @Override
    public void onOptionItemSelected(int type) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment f : fragments) {
            if (f != null && AHBaseFragment.class.isInstance(f)) {
                if (((AHBaseFragment) f).onOptionItemSelected(type)) {
                    break;
                }
            }
        }
    }

    /**
     * Turns off the action bar show/hide animation by reflection. It first calls a declared
     * setShowHideAnimationEnabled(boolean) on the runtime class. If that fails, it reads the
     * mActionBar field declared on the superclass and clears mShowHideAnimationEnabled and
     * mCurrentShowAnim on that object. A failure in the fallback is swallowed and leaves the
     * animation as it was.
     */
    public static void disableShowHideAnimation(ActionBar bar) {
        try {
            Method method = bar.getClass().getDeclaredMethod("setShowHideAnimationEnabled",
                    Boolean.TYPE);
            method.invoke(bar, false);
        } catch (Exception e) {
            try {
                Field field = bar.getClass().getSuperclass()
                        .getDeclaredField("mActionBar");
                field.setAccessible(true);
                Object ab = field.get(bar);
                field = ab.getClass().getDeclaredField("mShowHideAnimationEnabled");
                field.setAccessible(true);
                field.set(ab, false);

                field = ab.getClass().getDeclaredField("mCurrentShowAnim");
                field.setAccessible(true);
                field.set(ab, null);

            } catch (Exception e1) {
            }
        }
    }

    /**
     * Adds the view as a full-size child of getTopView(), but only when that view is a FrameLayout
     * or RelativeLayout, where such a child overlays the content. With any other container nothing
     * is added, and builds with LOG_ENABLED show a toast.
     */
    private void addToRoot(View view) {
        if (getTopView() == null || view == null) {
            return;
        }
        ViewGroup content = (ViewGroup) getTopView();
        if (!FrameLayout.class.isInstance(content) && !RelativeLayout.class.isInstance(content)) {
            if (GlobalConfig.LOG_ENABLED) {
                showError("只允许添加到FrameLayout或RelativeLayout");
            }
            return;
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // An IllegalArgumentException from registration is printed and null is returned instead of
        // being thrown, so callers must handle a null result.
        try {
            return super.registerReceiver(receiver, filter);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same exception handling as the two-argument overload.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        try {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * After the launch, the slide-in transition is applied unless the intent extras hold a
     * non-empty "noAnimation" string. For example, noAnimation="1" gives
     * overridePendingTransition(0, 0), while a missing key or "" gives setStartAnimation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            setStartAnimation();
        } else {
            String noanim = bundle.getString("noAnimation", "");
            if ("".equals(noanim)) {
                setStartAnimation();
            } else {
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Follows the same noAnimation rule as startActivity.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            setStartAnimation();
        } else {
            String noanim = bundle.getString("noAnimation", "");
            if ("".equals(noanim)) {
                setStartAnimation();
            } else {
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * True at the first resume (count 1) and also before any resume (count 0); false from the
     * second resume on.
     */
    protected boolean isFirstShow() {
        return mResumeCount <= 1;
    }

    @Override
    public void onResume() {
        // The count is incremented before handleNotLoginView, so isFirstShow is already true when
        // auto-login is checked during the first resume.
        mResumeCount++;
        super.onResume();
        handleNotLoginView();
        AHMonitor.log(new AHMLog("PAGE",TAG,"onResume"));
    }

    @Override
    public void onPause() {
        AHMonitor.log(new AHMLog("PAGE",TAG,"onPause"));
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AHMonitor.log(new AHMLog("PAGE",TAG,"onDestroy"));
        // Clears the listener and drops the bar so that it no longer calls back into a destroyed
        // activity.
        if(mActionBar!=null) {
            mActionBar.setOptionSelectedListener(null);
            mActionBar = null;
        }
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Reads this activity's own launching intent, so a page opened without animation also
        // closes without one.
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            setFinishAnimation();
        } else {
            String noanim = bundle.getString("noAnimation", "");
            if ("".equals(noanim)) {
                setFinishAnimation();
            } else {
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // In a panel, the settings key is swallowed and the back key goes through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onPanelKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated key-down events from a held back or volume-down key are consumed, so only the
        // first press reaches the superclass.
        if (event.getRepeatCount() > 0 && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item is reported as handled, but only the home item does anything: it goes back.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public void setViewText(int id, CharSequence text) {
        setViewText(id, text, null);
    }

    /**
     * Picks text if it is non-empty, else defText if that is non-empty, else "". For example, text
     * "" with defText "N/A" shows "N/A". A missing view id is ignored.
     */
    public void setViewText(int id, CharSequence text, CharSequence defText) {
        TextView txt = (TextView) findViewById(id);
        if (txt != null) {
            if (!TextUtils.isEmpty(text)) {
                txt.setText(text);
            } else if (!TextUtils.isEmpty(defText)) {
                txt.setText(defText);
            } else {
                txt.setText("");
            }
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setViewImage(int id, int resId) {
        View view = findViewById(id);
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    /**
     * Only sets the view to GONE; the view stays in the hierarchy.
     */
    public void removeView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE in removeView.
     */
    protected void hideView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideIMM() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Focuses the field, then after 150 ms moves the cursor to the end and toggles the soft
     * keyboard.
     */
    public void showIMM(final EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setSelection(editText.getText().length());
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 150);
        }
    }

    protected DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * If the superclass back handling throws, the activity is finished instead. The keyboard is
     * hidden in both cases.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
        hideIMM();
    }

    protected void setStartAnimation() {
        overridePendingTransition(R.anim.ahbase_slide_in_right,
                R.anim.ahbase_slide_out_left);
    }

    protected void setFinishAnimation(){
        overridePendingTransition(R.anim.ahbase_slide_in_left,
                R.anim.ahbase_slide_out_right);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Reuses an existing mask_layout view; otherwise inflates the mask into getTopView().
     * Inflating with a root attaches the layout and returns that root, hence the second
     * findViewById. The mask is then shown and brought above its siblings.
     */
    public void showLoading() {
        mLoadingView = findViewById(R.id.mask_layout);
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(this).inflate(R.layout.ahbase_loading_mask_layout, (ViewGroup) getTopView()).findViewById(R.id.mask_layout);
        }
        ImageView anim = (ImageView) mLoadingView.findViewById(R.id.loadingView_heart);
        // If the drawable is not an AnimationDrawable, the cast exception is ignored and the mask
        // still shows, just without animation.
        try {
            ((AnimationDrawable) anim.getDrawable()).start();
        } catch (Exception e) {
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.bringToFront();
    }

    /**
     * Does nothing if showLoading has never run in this activity.
     */
    public void dismissLoading() {
        if (mLoadingView != null) {
            ImageView anim = (ImageView) mLoadingView.findViewById(R.id.loadingView_heart);
            try {
                ((AnimationDrawable) anim.getDrawable()).stop();
            } catch (Exception e) {
            }
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void setExcptionalViewContainer(ViewGroup viewContainer) {
        mExceptionalViewContainer = viewContainer;
    }

    /**
     * Falls back to getTopView() when no container was set through setExcptionalViewContainer.
     * Builds with LOG_ENABLED warn with a toast about an unsupported container type, but the
     * container is returned anyway.
     */
    protected ViewGroup getExceptionalViewContainer() {
        if (mExceptionalViewContainer == null) {
            mExceptionalViewContainer = (ViewGroup) getTopView();
        }
        if (GlobalConfig.LOG_ENABLED) {
            if (!FrameLayout.class.isInstance(mExceptionalViewContainer) && !RelativeLayout.class.isInstance(mExceptionalViewContainer)) {
                showError("ExceptionalViewContainer can only FrameLayout or RelativeLayout");
            }
        }
        return mExceptionalViewContainer;
    }


    /**
     * Hook called once, right after a new error or empty view is created; empty by default.
     */
    public void customizeExceptionView(JkExceptionView.ExceptionViewType type,IExceptionalView exceptionalView) {

    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists only from API 17, so earlier levels use the flag set in
        // onDestroy.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return mDestroyed;
        }
        try {
            return super.isDestroyed();
        } catch (Throwable e) {

        }
        return mDestroyed;
    }
    /**
     * Treats a null response the same as a network error, so showErrorView(MtopResponse) shows the
     * network error view for it.
     */
    public boolean ErrorNetCheck(MtopResponse response) {
        if(response == null ||response.isNetworkError()){
            return true;
        }
        return false;
    }

    public void showError(String errorMessage) {
        MessageUtils.showToast(errorMessage);
    }

    /**
     * Destroys the previous view unless the same instance is passed again. Passing null destroys
     * the current view, so the next showErrorView builds a default one.
     */
    protected void setErrorView(IExceptionalView errorView) {
        if (mErrorView != null && mErrorView != errorView) {
            mErrorView.destroy();
        }
        mErrorView = errorView;
    }

    /**
     * Same replacement rule as setErrorView, applied to the empty view.
     */
    protected void setEmptyView(IExceptionalView emptyView) {
        if (mEmptyView != null && mEmptyView != emptyView) {
            mEmptyView.destroy();
        }
        mEmptyView = emptyView;
    }

    public void showNetErrorView() {
        showErrorView(JkExceptionView.ExceptionViewType.NETERROR,null,null);
    }

    public void showNetErrorView(String error) {
        showErrorView(JkExceptionView.ExceptionViewType.NETERROR,error,null);
    }

    public void showServerErrorView() {
        showErrorView(JkExceptionView.ExceptionViewType.SERVERERROR,null,null);
    }

    public void showErrorView() {
        showErrorView(JkExceptionView.ExceptionViewType.ERROR,null,null);
    }

    public void showErrorView(String error) {
        showErrorView(JkExceptionView.ExceptionViewType.ERROR,error,null);
    }

    public void showErrorView(MtopResponse response) {
        if(ErrorNetCheck(response)) {
            showNetErrorView();
        } else {
            showServerErrorView();
        }
    }

    /**
     * Hides the empty view first so that only one exceptional view is visible. The error view is
     * built for the given type on first use; later calls reuse it and, for a JkExceptionView,
     * switch its type. Message and sub-message are applied only when non-empty, and only to a
     * JkExceptionView.
     */
    public void showErrorView(JkExceptionView.ExceptionViewType exceptionalView,String message,String submessage) {
        hideExceptionViewOf(mEmptyView);// 同时只显示一种
        if (mErrorView == null) {
            mErrorView = createNewExceptionView(exceptionalView);
            customizeExceptionView(exceptionalView,mErrorView);
        }else if(mErrorView instanceof JkExceptionView) {
            ((JkExceptionView)mErrorView).setViewMoreInfo(exceptionalView);
        }
        if(mErrorView instanceof JkExceptionView) {
            if(!TextUtils.isEmpty(message)) {
                ((JkExceptionView)mErrorView).setMessageText(message);
            }
            if(!TextUtils.isEmpty(submessage)) {
                ((JkExceptionView)mErrorView).setSubMessageText(submessage);
            }
        }
        showExceptionViewOf(mErrorView, refresh);
    }

    public void showEmptyView() {
        showEmptyView(null,null);
    }

    public void showEmptyView(String message) {
        showEmptyView(message,null);
    }

    /**
     * Mirror of showErrorView for the EMPTY type, hiding the error view first.
     */
    public void showEmptyView(String message,String submessage) {
        hideExceptionViewOf(mErrorView);// 同时只显示一种
        if(mEmptyView == null) {
            mEmptyView = createNewExceptionView(JkExceptionView.ExceptionViewType.EMPTY);
            customizeExceptionView(JkExceptionView.ExceptionViewType.EMPTY,mEmptyView);
        }else if(mEmptyView instanceof JkExceptionView) {
            ((JkExceptionView)mEmptyView).setViewMoreInfo(JkExceptionView.ExceptionViewType.EMPTY);
        }
        if(mEmptyView instanceof JkExceptionView) {
            if(!TextUtils.isEmpty(message)) {
                ((JkExceptionView)mEmptyView).setMessageText(message);
            }
            if(!TextUtils.isEmpty(submessage)) {
                ((JkExceptionView)mEmptyView).setSubMessageText(submessage);
            }
        }
        showExceptionViewOf(mEmptyView, refresh);
    }

    /**
     * 创建新的JkExceptionView
     */
    protected JkExceptionView createNewExceptionView(JkExceptionView.ExceptionViewType type) {
        // Building the view calls getExceptionalViewContainer, so the container (or the top view)
        // must exist before the first error or empty view is shown.
        return new JkExceptionView(getExceptionalViewContainer(), type);
    }

    /**
     * One shared listener is passed to every error and empty view; clicks on it go to
     * onRefreshBtnClicked.
     */
    private View.OnClickListener refresh = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefreshBtnClicked(v);
        }
    };

    /**
     * 子类重写此方法以实现刷新功能
     */
    public void onRefreshBtnClicked(View v) {
    }

    public void retryRequest() {

    }

    public void showExceptionViewOf(IExceptionalView exceptionalView, View.OnClickListener listener) {
        exceptionalView.showExceptionalView(listener);
    }

    public void hideExceptionViewOf(IExceptionalView exceptionalView) {
        if (exceptionalView != null) {
            exceptionalView.hideExceptionalView();
        }
    }

    public void hideAllExceptionView() {
        if (mEmptyView != null) {
            hideExceptionViewOf(mEmptyView);
        }
        if (mErrorView != null) {
            hideExceptionViewOf(mErrorView);
        }
    }

    /**
     * Inflates the not-logged-in page without attaching it, wires its button to login through the
     * registered ILoginProvider, then overlays it through addToRoot. If the top view is not a
     * FrameLayout or RelativeLayout, the page is created but never displayed.
     */
    protected View createLoginView() {
        mNotLoginView = getLayoutInflater().inflate(R.layout.ahbase_notlogin_page, (ViewGroup) getTopView(), false);
        mNotLoginView.findViewById(R.id.ddt_nologin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHProviderContainer.getInstance().get(ILoginProvider.class).login(null);
            }
        });
        addToRoot(mNotLoginView);
        return mNotLoginView;
    }

    /**
     * The view is created once; later calls only change its visibility.
     */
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

    /**
     * Runs on every resume when enabled. If logged in, the overlay is hidden. If not, the overlay
     * is shown, and login starts at once only on the first resume with openAutoLogin true. For
     * example, when the page resumes a second time still logged out, the count is 2, so only the
     * overlay shows.
     */
    private void handleNotLoginView() {
        if(!isNotLoginViewEnabled()){
            return;
        }
        ILoginProvider loginProvider = AHProviderContainer.getInstance().get(ILoginProvider.class);
        if (loginProvider.isLogin()) {
            hideNotLoginView();
        } else {
            showNotLoginView();
            if (isFirstShow() && openAutoLogin()) {
                loginProvider.login(null);
            }
        }
    }

    protected boolean openAutoLogin() {
        return true;
    }

    /**
     * Off by default; subclasses return true to get the login overlay and auto-login check in
     * onResume.
     */
    protected boolean isNotLoginViewEnabled(){
        return false;
    }
}
