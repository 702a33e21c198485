/*
 * A base activity that gives its subclasses a custom action bar placed inside the support action
 * bar, login-state handling, and transition animations on start and finish that a "noAnimation"
 * extra can turn off. It also provides a loading mask, a progress dialog and lazily built
 * net-error, error and empty views. Calls follow the lifecycle: onCreate sets up the bar and the
 * LoginUtil, each onResume counts resumes and refreshes the not-logged-in overlay, and onDestroy
 * releases the login helper, dialog and bar listener. Overlays are attached to getTopView(), which
 * must be a FrameLayout or RelativeLayout so they can cover the content.
 */
package com.taobao.selvodor.base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.config.ConfigFactory;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.utils.DisplayFrameRate;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.utils.Utils;
import com.taobao.selvodor.view.CustomActionBar;
import com.taobao.selvodor.view.DefaultActionBar;
import com.taobao.selvodor.view.IExceptionalView;
import com.briretec.client.base.view.JkExceptionView;
import com.taobao.selvodor.view.MenuItem;
import com.taobao.diandian.util.NetWork;
import com.taobao.diandian.util.StringUtils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.mobile.dipei.login.LoginUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class DdtBaseActivity extends BaseActivity implements IActionBarInterface,
        CustomActionBar.OnOptionItemSelectedListener {
    /**
     * Evaluated on the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Set once in initCustomActionBar and nulled in onDestroy; every bar helper checks it for
     * null, so those calls do nothing before setup or after destroy.
     */
    private CustomActionBar mCustomActionBar;
    private Dialog mProgress;

    /**
     * Looked up or inflated again by each showLoading call; dismissLoading acts only once
     * showLoading has run.
     */
    private View mLoadingView;
    protected LocationManager mLocationManager;
    public LoginUtil mLoginUtil;

    /**
     * Built on first need by showNotLoginView and then only toggled between VISIBLE and GONE.
     */
    private View mNotLoginView;

    /**
     * The three exceptional views are created on their first show call and reused after that.
     */
    private IExceptionalView mNetErrorView;
    private IExceptionalView mErrorView;
    private ViewGroup mExceptionalViewContainer;
    private IExceptionalView mEmptyView;

    /**
     * Incremented before super.onResume, so isFirstShow reads 1 during the first resume and higher
     * values later.
     */
    private int mResumeCount = 0;
    /**
     * Seeded from GlobalConfig in onCreate, changed by setOptionMenuEnabled and read by
     * onCreateOptionsMenu.
     */
    private boolean isOptionMenuEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so the flag is in place before any options menu is built.
        isOptionMenuEnabled = GlobalConfig.isMsgMenuEnable();
        initCustomActionBar();

        // The null check keeps an instance that is already set, for example by a subclass field
        // initializer.
        if (mLoginUtil == null) {
            mLoginUtil = new LoginUtil(new LoginHandleMessage());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // With logging enabled the inflate failure is rethrown so it shows up at once. Otherwise
        // it is logged, a toast is shown and the activity finishes instead of crashing.
        try {
            super.setContentView(layoutResID);
        } catch (InflateException e) {
            if (GlobalConfig.LOG_ENABLED) {
                throw e;
            } else {
                e.printStackTrace();
                TaoLog.Loge(this.getClass().getSimpleName(), "InflateException:" + e.getMessage());
                MessageUtils.showToast("系统服务不稳定，请稍后再试");
                this.finish();
            }
        }
    }

    /**
     * Turns off the platform bar's home, title and logo, then installs the custom view and hides
     * the bar until a showActionBar call. The layout width is the screen width in pixels and the
     * height is -1 (MATCH_PARENT), so the custom view fills the bar. If creating the params or
     * setting the view throws, the error is only printed and the bar has no custom view.
     */
    protected void initCustomActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.hide();
        if (mCustomActionBar == null) {
            mCustomActionBar = getCustomActionBar();
        }
        mCustomActionBar.setActionBarStyle(CustomActionBar.Style.WHITE);
        ActionBar.LayoutParams lp = null;
        try {
            lp = new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, -1);
            actionBar.setCustomView(mCustomActionBar.getView(), lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached bar once one exists, so an override only affects the first creation. A
     * factory from ConfigFactory takes precedence over DefaultActionBar.
     */
    protected CustomActionBar getCustomActionBar() {
        if (mCustomActionBar != null) {
            return mCustomActionBar;
        }
        if (ConfigFactory.getInstance().getActionBarFactory() != null) {
            return ConfigFactory.getInstance().getActionBarFactory().createActionBar(this);
        } else {
            return new DefaultActionBar(this);
        }
    }

    public void setActionBarBackground(int drawable) {
        if (mCustomActionBar != null) {
            mCustomActionBar.setActionBarBackground(drawable);
        }
    }

    /**
     * Makes the title visible and shows the bar without its show animation. The int overloads look
     * up the string first, and the style overloads apply the style after the bar is shown.
     */
    public void showActionBar(String title) {
        if (mCustomActionBar != null) {
            mCustomActionBar.setTitle(title);
            mCustomActionBar.setTitleVisible(View.VISIBLE);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            disableShowHideAnimation(actionBar);
            actionBar.show();
        }
    }

    public void showActionBar(String title, CustomActionBar.Style style) {
        showActionBar(title);
        if (mCustomActionBar != null) {
            mCustomActionBar.setActionBarStyle(style);
        }
    }

    public void showActionBar(int titleId, CustomActionBar.Style style) {
        showActionBar(titleId);
        if (mCustomActionBar != null) {
            mCustomActionBar.setActionBarStyle(style);
        }
    }

    public void showActionBar(int titleId) {
        showActionBar(getString(titleId));
    }

    protected void setActionBarTitleColor(int tintColor) {
        if (mCustomActionBar != null) {
            mCustomActionBar.setTitleColor(tintColor);
        }
    }

    protected void hideActionBarTitle() {
        if (mCustomActionBar != null) {
            mCustomActionBar.setTitleVisible(View.GONE);
        }
    }

    @Override
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            disableShowHideAnimation(actionBar);
            actionBar.hide();
        }
    }

    /**
     * Removes only the custom view; the bar keeps its current visibility.
     */
    public void hideActionBarCustomView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(null);
        }
    }

    protected void hideActionBarBackBtn() {
        if (mCustomActionBar != null) {
            mCustomActionBar.setBackBtnVisible(View.GONE);
        }
    }

    /**
     * Clicks on these items come back through onOptionItemSelected. The View overload registers no
     * listener, so those views must handle their own clicks.
     */
    protected void setOptionMenus(MenuItem... items) {
        if (mCustomActionBar != null) {
            mCustomActionBar.onCreateOptionsMenu(items);
            mCustomActionBar.setOptionSelectedListener(this);
        }
    }

    protected void setOptionMenus(View... views) {
        if (mCustomActionBar != null) {
            mCustomActionBar.onCreateOptionsMenu(views);
        }
    }

    /**
     * Offers the id to each BaseFragment in the manager's list, in order, and stops at the first
     * one that returns true. Null entries and other fragment types are skipped.
     */
    @Override
    public void onOptionItemSelected(int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && BaseFragment.class.isInstance(fragment)) {
                boolean handled = ((BaseFragment) fragment).onOptionItemSelected(id);
                if (handled) {
                    break;
                }
            }
        }
    }

    /**
     * getDeclaredMethod finds only a method declared on the runtime class itself, and invoke
     * without setAccessible throws on a non-public method. Either failure falls through to the
     * field route. That route reads the superclass field mActionBar to reach the wrapped
     * implementation, clears its animation flag and drops any running show animation. Failures
     * there are ignored, and the animation then stays on.
     */
    public static void disableShowHideAnimation(final ActionBar actionBar) {
        try {
            // disable the show/hide animation via reflection
            Method method = actionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled",
                    boolean.class);
            method.invoke(actionBar, false);
        } catch (Exception e) {
            // alternative to disable the animation
            try {
                Field actionBarField = actionBar.getClass().getSuperclass()
                        .getDeclaredField("mActionBar");
                actionBarField.setAccessible(true);
                Object actionBarImpl = actionBarField.get(actionBar);
                Field mShowHideAnimationEnabledField = actionBarImpl.getClass()
                        .getDeclaredField("mShowHideAnimationEnabled");
                mShowHideAnimationEnabledField.setAccessible(true);
                mShowHideAnimationEnabledField.set(actionBarImpl, false);
                Field mCurrentShowAnimField = actionBarImpl.getClass().getDeclaredField(
                        "mCurrentShowAnim");
                mCurrentShowAnimField.setAccessible(true);
                mCurrentShowAnimField.set(actionBarImpl, null);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Only FrameLayout and RelativeLayout parents accept the overlay, with MATCH_PARENT in both
     * directions so it covers the content. Any other parent is refused, with a toast only when
     * logging is enabled. The cast assumes getTopView returns a ViewGroup.
     */
    private void addToRoot(View view) {
        if (getTopView() == null || view == null) {
            return;
        }
        Class<?> clz = FrameLayout.class;
        ViewGroup parent = (ViewGroup) getTopView();

        if (clz.isInstance(parent) || RelativeLayout.class.isInstance(parent)) {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (GlobalConfig.LOG_ENABLED) {
                showError("只允许添加到FrameLayout或RelativeLayout");
            }
            return;
        }
    }

    /**
     * Inflated with attachToRoot false so that addToRoot can attach it with its own full-size
     * params. The button hands a new login attempt to LoginUtil.
     */
    protected View createLoginView() {
        mNotLoginView = getLayoutInflater().inflate(R.layout.selvodor_nologin_error_page,
                (ViewGroup) getTopView(), false);
        View reLoginBtn = mNotLoginView.findViewById(R.id.ddt_nologin_button);
        reLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoginUtil.reLogin();
            }
        });
        addToRoot(mNotLoginView);
        return mNotLoginView;
    }

    private void showNotLoginView() {
        if (mNotLoginView == null) {
            mNotLoginView = createLoginView();
        }
        // Checked again because an overriding createLoginView may return null.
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
     * Runs on every resume but does nothing unless a subclass enables it (the default here is
     * false). While logged out, an automatic login starts only on the first resume and only if
     * openAutoLogin allows it, so returning to the page later does not prompt again.
     */
    private void handleNotLoginView() {
        if (!isNotLoginViewEnabled()) {
            return;
        }
        if (UserInfo.getInstance().isLogin()) {
            hideNotLoginView();
        } else {
            showNotLoginView();
            if (isFirstShow() && openAutoLogin()) {
                mLoginUtil.reLogin();
            }
        }
    }

    /**
     * An IllegalArgumentException from registration is printed and null is returned, which looks
     * the same as having no sticky broadcast.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            return super.registerReceiver(receiver, filter);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
            String broadcastPermission, Handler scheduler) {
        try {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * overridePendingTransition must follow the start call directly to take effect. Any non-empty
     * String under "noAnimation" suppresses the transition. Bundle.getString returns the default
     * "" when the key is missing or holds a non-String value, so putExtra("noAnimation", "1")
     * disables the slide while putExtra("noAnimation", true) still slides in.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (!"".equals(bundle.getString("noAnimation", ""))) {
                overridePendingTransition(0, 0);
            } else {
                setStartAnimation();
            }
        } else {
            setStartAnimation();
        }
    }

    /**
     * Applies the same "noAnimation" rule as startActivity to launches that expect a result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (!"".equals(bundle.getString("noAnimation", ""))) {
                overridePendingTransition(0, 0);
            } else {
                setStartAnimation();
            }
        } else {
            setStartAnimation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Counted before super so that subclass code running inside super.onResume already sees
        // the new count.
        mResumeCount++;
        super.onResume();
        handleNotLoginView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * True while the count is 0 or 1. For example, the first onResume sets it to 1 (true), and
     * coming back to the page sets it to 2 (false).
     */
    protected boolean isFirstShow() {
        return mResumeCount <= 1;
    }

    /**
     * The callback handed to LoginUtil. A message is acted on only while loginState() is true:
     * what values 0 and 3 go to onLoginFailed, and 1 goes to onLoginSuccess followed by
     * notifyRefresh. Both hooks reset the state to false, so a repeated message for the same
     * attempt is ignored unless an override skips super. It always returns true, so the message
     * counts as handled.
     */
    private class LoginHandleMessage implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            TaoLog.Loge("DdtBaseActivity", "handleMessage " + msg.toString());
            if (mLoginUtil.loginState()) {

                switch (msg.what) {
                    case 0:
                    case 3:
                        DdtBaseActivity.this.onLoginFailed();
                        break;

                    case 1:
                        DdtBaseActivity.this.onLoginSuccess();
                        notifyRefresh();
                        break;

                    default:
                        break;
                }
            }
            return true;
        }

    }

    /**
     * Clears the login helper and dismisses the dialog, then detaches the bar listener so the bar
     * keeps no reference back to this activity. The destroyed flag is set before super so
     * isDestroyed already reports true during teardown on old platforms.
     */
    @Override
    public void onDestroy() {
        if (mLoginUtil != null) {
            mLoginUtil.clear();
        }

        hideDialog();

        if (mCustomActionBar != null) {
            mCustomActionBar.setOptionSelectedListener(null);
            mCustomActionBar = null;
        }
        mDestroyed = true;
        super.onDestroy();
    }

    /**
     * Reads the extras of the intent that launched this activity, so the "noAnimation" value that
     * suppressed the entering slide also suppresses the exit slide.
     */
    @Override
    public void finish() {
        super.finish();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (!"".equals(bundle.getString("noAnimation", "")))
                overridePendingTransition(0, 0);
            else
                setFinishAnimation();
        }
        else {
            setFinishAnimation();
        }
    }

    /**
     * The settings key is swallowed and back is routed to onBackPressed; other ids go to the
     * default handling.
     */
    @Override
    protected boolean onPanelKeyDown(int id, KeyEvent event) {
        if (id == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        if (id == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onPanelKeyDown(id, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated key-down events, meaning a long press of back or volume-down, are always
        // consumed. Only with logging enabled is a service class loaded by name and started, if it
        // is not already running, with a bundle under "BUNDLE". A single press (repeat count 0)
        // falls through to super.
        if (event.getRepeatCount() > 0
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (GlobalConfig.LOG_ENABLED) {
                boolean startService = Utils.isServiceStarted(Utils.getServiceList(this),
                        "com.taobao.ecoupon.service.MonitorService");
                if (!startService) {
                    String className = "com.taobao.ecoupon.service.MonitorService";
                    Class<?> monitorServiceClazz;
                    try {
                        monitorServiceClazz = Class.forName(className);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        bundle.putString("MAIN_ACTIVITY", "PortalActivity");
                        intent.setClass(this, monitorServiceClazz);
                        intent.putExtra("BUNDLE", bundle);
                        this.startService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Swallows the settings key on release as well, matching onPanelKeyDown.
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // If a subclass has already added items, the default handling applies. Otherwise the
        // custom bar's message menu is shown when enabled, and true is still returned.
        if (menu.size() > 0) {
            return super.onCreateOptionsMenu(menu);
        } else if (isOptionMenuEnabled) {
            if (mCustomActionBar != null) {
                mCustomActionBar.showMessageMenu();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The home/up item behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void setOptionMenuEnabled(Menu menu, boolean enabled) {
        // Disabling hides the message menu at once, while enabling takes effect only at the next
        // onCreateOptionsMenu. The menu argument is not consulted.
        isOptionMenuEnabled = enabled;

        if (!enabled && mCustomActionBar != null) {
            mCustomActionBar.hideMessageMenu();
        }
    }

    //////////////////////// 处理相应Menu的视图事件
    /**
     * 空视图按钮点击
     * 
     * @param v
     */
    public void onRefreshBtnClicked(View v) {

    }

    /**
     * 设置网络按钮事件
     * 
     * @param v
     */
    public void onSetNetworkBtnClicked(View v) {
        // Opens the general system settings screen. It goes through the overridden startActivity,
        // so the slide animation applies, and NEW_TASK places settings in its own task.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void setViewText(int rid, CharSequence text) {
        setViewText(rid, text, null);
    }

    /**
     * Uses text when it is non-empty, otherwise defaultText, otherwise clears the view. For
     * example, ("", "N/A") shows "N/A" and (null, null) shows "". A missing id is ignored, but an
     * id for a view that is not a TextView throws ClassCastException.
     */
    public void setViewText(int rid, CharSequence text, CharSequence defaultText) {

        TextView tx = (TextView) findViewById(rid);

        if (tx != null) {
            if (!TextUtils.isEmpty(text)) {
                tx.setText(text);
            } else if (!TextUtils.isEmpty(defaultText)) {
                tx.setText(defaultText);
            } else {
                tx.setText("");
            }
        }
    }

    public void setVisibility(int rid, int visibility) {
        View tx = findViewById(rid);
        if (tx != null) {
            tx.setVisibility(visibility);
        }
    }

    protected void setViewImage(int rid, int resid) {
        ImageView imgView = (ImageView) findViewById(rid);
        if (imgView != null) {
            imgView.setImageResource(resid);
        }
    }

    /**
     * Only sets GONE; the view stays in the hierarchy and showView can bring it back.
     */
    public void removeView(int rid) {
        View tx = findViewById(rid);
        if (tx != null) {
            tx.setVisibility(View.GONE);
        }
    }

    public void showView(int rid) {
        View tx = findViewById(rid);
        if (tx != null) {
            tx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike removeView.
     */
    protected void hideView(int rid) {
        View tx = findViewById(rid);
        if (tx != null) {
            tx.setVisibility(View.INVISIBLE);
        }
    }

    public void hideIMM() {
        // Uses the focused view's window token; with no focused view there is nothing to hide
        // from.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Focus is requested at once and the keyboard call waits 150 ms for focus to settle, with the
     * cursor moved to the end of the text. toggleSoftInput flips the current state instead of
     * forcing it open.
     */
    public void showIMM(final EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            editText.postDelayed(new Runnable() {

                @Override
                public void run() {
                    editText.setSelection(editText.getText().length());
                    InputMethodManager imm = (InputMethodManager) editText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 150);

        }
    }

    /**
     * Fills a new object from the default display on each call.
     */
    protected DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    @Override
    public void onBackPressed() {
        // 处理多页面单实例栈情况的返回
        if ((getIntent() != null)
                && getIntent().getBooleanExtra("back_to_portal_singletask", false)) {
            Intent intent = new Intent();
            intent.setClassName("com.mellazo.user", "com.taobao.selvodor.activity.PortalActivity"); // 返回门户页
            this.startActivity(intent);
            finish();
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }

        hideIMM();
    }

    /**
     * Entering slides the new screen in from the right and the old one out to the left;
     * setFinishAnimation reverses the pair.
     */
    protected void setStartAnimation() {
        overridePendingTransition(R.anim.ddt_slide_in_right, R.anim.ddt_slide_out_left);
    }

    protected void setFinishAnimation() {
        overridePendingTransition(R.anim.ddt_slide_in_left, R.anim.ddt_slide_out_right);
    }

    /**
     * 检查响应是否为网络错误
     * 
     * @param response 接口响应
     * @return 响应为空或网络错误时返回true
     */
    public boolean ErrorNetCheck(MtopResponse response) {
        return response == null || response.isNetworkError();
    }

    /**
     * True only for a non-null response whose session is invalid; a null response gives false.
     */
    public boolean handleSidError(RemoteBusiness doComm, MtopResponse response) {
        if (response != null && response.isSessionInvalid()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean handleSidError(MtopResponse response) {
        return response != null && response.isSessionInvalid();
    }

    /**
     * The message is shown only when the network is available and the message is non-blank. In
     * every other case the generic no-network string appears, so showError("  ") while online also
     * shows that string.
     */
    public void showError(String message) {
        if (NetWork.isNetworkAvailable(this) && message != null
                && !StringUtils.isEmpty(message.trim())) {
            MessageUtils.showToast(message);
            return;
        }
        MessageUtils.showToast(R.string.net_no_use);
    }

    /**
     * Both login hooks reset the state so that later messages for the same attempt are ignored;
     * overrides should call super to keep that.
     */
    public void onLoginSuccess() {
        mLoginUtil.setLoginState(false);
    }

    public void onLoginFailed() {
        mLoginUtil.setLoginState(false);
    }

    /**
     * 登录成功后调用
     */
    public void notifyRefresh() {}

    ////////////////////////////////////////////// 加载中相关处理 /////////////////////////////////////////
    public void showLoading() {
        // Reuses a mask already in the hierarchy. Otherwise the mask is inflated and attached to
        // the top view, and because inflate returns that root, the mask is found by id inside it.
        // A drawable that is not an AnimationDrawable is ignored by the empty catch. bringToFront
        // keeps the mask above content and any views added later.
        mLoadingView = findViewById(R.id.mask_layout);
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(this).inflate(R.layout.ddt_loading_mask_layout,
                    (ViewGroup) getTopView()).findViewById(R.id.mask_layout);
        }
        ImageView img = (ImageView) mLoadingView.findViewById(R.id.loadingView_heart);
        try {
            AnimationDrawable ad = (AnimationDrawable) img.getDrawable();
            if (ad != null) {
                ad.start();
            }
        } catch (Exception e) {
        }

        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.bringToFront();
    }

    /**
     * Stops the animation and hides the mask; the mask stays attached, so the next showLoading
     * finds it again.
     */
    public void dismissLoading() {
        if (mLoadingView != null) {
            ImageView img = (ImageView) mLoadingView.findViewById(R.id.loadingView_heart);
            try {
                AnimationDrawable ad = (AnimationDrawable) img.getDrawable();
                if (ad != null) {
                    ad.stop();
                }
            } catch (Exception e) {
            }
            mLoadingView.setVisibility(View.GONE);
        }
    }

    //////////////////////////////////////////// error empty相关////////////////////////////////////
    // 当前假定所有的视图都被添加到了getTopView对象上，该方法用来获取错误信息添加的容器

    public void setExcptionalViewContainer(ViewGroup viewGroup) {
        // Must be set before the first show call for an exceptional view, because each view takes
        // its container when it is created.
        mExceptionalViewContainer = viewGroup;
    }

    /**
     * Falls back to the top view when no container was set. With logging enabled, a container that
     * is neither a FrameLayout nor a RelativeLayout only triggers a toast; it is still returned.
     */
    protected ViewGroup getExceptionalViewContainer() {
        if (mExceptionalViewContainer == null) {
            mExceptionalViewContainer = (ViewGroup) getTopView();
        }
        if (GlobalConfig.LOG_ENABLED
                && !FrameLayout.class.isInstance(mExceptionalViewContainer)
                && !RelativeLayout.class.isInstance(mExceptionalViewContainer)) {
            showError("ExceptionalViewContainer can only FrameLayout or RelativeLayout");
        }
        return mExceptionalViewContainer;
    }

    protected void setNetErrorView(IExceptionalView netErrorView) {
        mNetErrorView = netErrorView;
    }

    /**
     * A different view replacing an existing error view destroys the old one; the net-error and
     * empty setters destroy nothing.
     */
    protected void setErrorView(IExceptionalView errorView) {
        if (mErrorView != null && mErrorView != errorView) {
            mErrorView.destroy();
        }
        mErrorView = errorView;
    }

    protected void setEmptyView(IExceptionalView emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * 显示网络错误
     */
    public void showNetErrorView() {
        // The view is created once and customizeExceptionView runs once right after creation;
        // later calls reuse it. Its button goes through refresh to onRefreshBtnClicked.
        if (mNetErrorView == null) {
            mNetErrorView = createNewExceptionView(JkExceptionView.ExceptionViewType.NETERROR);
            customizeExceptionView(JkExceptionView.ExceptionViewType.NETERROR, mNetErrorView);
        }
        showExceptionViewOf(mNetErrorView, refresh);
    }

    /**
     * 显示网络错误
     */
    public void showNetErrorView(String message) {
        if (mNetErrorView == null) {
            mNetErrorView = createNewExceptionView(JkExceptionView.ExceptionViewType.NETERROR);
            customizeExceptionView(JkExceptionView.ExceptionViewType.NETERROR, mNetErrorView);
        }
        // The text is changed only for a JkExceptionView, and an empty message keeps whatever text
        // the view showed last.
        if (!TextUtils.isEmpty(message) && mNetErrorView instanceof JkExceptionView) {
            ((JkExceptionView) mNetErrorView).setMessageText(message);
        }
        showExceptionViewOf(mNetErrorView, refresh);
    }

    /**
     * 显示错误视图
     */
    public void showErrorView() {
        if (mErrorView == null) {
            mErrorView = createNewExceptionView(JkExceptionView.ExceptionViewType.ERROR);
            customizeExceptionView(JkExceptionView.ExceptionViewType.ERROR, mErrorView);
        }
        showExceptionViewOf(mErrorView, refresh);
    }

    /**
     * 显示错误视图
     */
    public void showErrorView(String message) {
        if (mErrorView == null) {
            mErrorView = createNewExceptionView(JkExceptionView.ExceptionViewType.ERROR);
            customizeExceptionView(JkExceptionView.ExceptionViewType.ERROR, mErrorView);
        }
        if (!TextUtils.isEmpty(message) && mErrorView instanceof JkExceptionView) {
            ((JkExceptionView) mErrorView).setMessageText(message);
        }
        showExceptionViewOf(mErrorView, refresh);
    }

    /**
     * 显示空提醒
     */
    public void showEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = createNewExceptionView(JkExceptionView.ExceptionViewType.EMPTY);
            customizeExceptionView(JkExceptionView.ExceptionViewType.EMPTY, mEmptyView);
        }
        showExceptionViewOf(mEmptyView, refresh);
    }

    /**
     * 显示空提醒
     */
    public void showEmptyView(String message) {
        if (mEmptyView == null) {
            mEmptyView = createNewExceptionView(JkExceptionView.ExceptionViewType.EMPTY);
            customizeExceptionView(JkExceptionView.ExceptionViewType.EMPTY, mEmptyView);
        }
        // Same rule as the other message overloads: an empty or null message leaves the earlier
        // text in place.
        if (message != null && !"".equals(message) && mEmptyView instanceof JkExceptionView) {
            ((JkExceptionView) mEmptyView).setMessageText(message);
        }
        showExceptionViewOf(mEmptyView, refresh);
    }

    /**
     * One shared listener for all three exceptional views, which forwards to the overridable
     * onRefreshBtnClicked.
     */
    private View.OnClickListener refresh = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onRefreshBtnClicked(v);
        }
    };

    /**
     * Each view is built against the container at call time, so a later setExcptionalViewContainer
     * does not move views that already exist.
     */
    protected JkExceptionView createNewExceptionView(JkExceptionView.ExceptionViewType type) {
        return new JkExceptionView(getExceptionalViewContainer(), type);
    }

    public void customizeExceptionView(JkExceptionView.ExceptionViewType type, IExceptionalView view) {

    }

    /**
     * The view must be non-null; the show methods guarantee that by creating it first.
     */
    public void showExceptionViewOf(IExceptionalView view, View.OnClickListener click) {
        view.showExceptionalView(click);
    }

    public void hideExceptionViewOf(IExceptionalView view) {
        view.hideExceptionalView();
    }

    /**
     * Hides only the views that have been created; ones never shown stay null and are skipped.
     */
    public void hideAllExceptionView() {
        if (mEmptyView != null) {
            hideExceptionViewOf(mEmptyView);
        }

        if (mErrorView != null) {
            hideExceptionViewOf(mErrorView);
        }

        if (mNetErrorView != null) {
            hideExceptionViewOf(mNetErrorView);
        }
    }

    /**
     * 用于重新请求数据
     */
    public void retryRequest() {

    }

    /**
     * The dialog is created once and then reused. hideDialog dismisses it without dropping the
     * reference, so the next showDialog shows the same instance.
     */
    public void showDialog() {
        if (mProgress == null) {
            mProgress = MessageUtils.onCreateDialog(this, "请稍后…");
        }
        mProgress.show();
    }

    public void hideDialog() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    /**
     * A hook that subclasses return true from to get the not-logged-in overlay on resume.
     */
    protected boolean isNotLoginViewEnabled() {
        return false;
    }

    /**
     * Consulted only on the first resume while logged out, and only when the overlay is enabled.
     */
    protected boolean openAutoLogin() {
        return true;
    }

    protected void showFps(ViewGroup viewGroup) {
        // Runs only when logging is enabled; the frame-rate view is pinned to the top-left with
        // its own wrapped size.
        if (!GlobalConfig.LOG_ENABLED) {
            return;
        }
        View view = DisplayFrameRate.generateFpsView(this);
        viewGroup.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
    }

    /**
     * Set in onDestroy and used by isDestroyed where the platform method is unavailable or fails.
     */
    private boolean mDestroyed;

    @TargetApi(17)
    @Override
    public boolean isDestroyed() {
        // Platform isDestroyed exists only from API 17. Below that, or if the platform call
        // throws, the flag set in onDestroy is returned.
        if (Build.VERSION.SDK_INT < 17) {
            return mDestroyed;
        } else {
            try {
                return super.isDestroyed();
            } catch (Throwable e) {
                return mDestroyed;
            }
        }
    }
}
