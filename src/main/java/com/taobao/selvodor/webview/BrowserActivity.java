/*
 * Hosts a web page inside a BrowserFragment and drives the white top bar around it: back, close,
 * title, a right-hand share or page-defined button, and tap-to-scroll-to-top. onCreate builds the
 * bar and reads display flags from the "url" extra in initTitle, then hands every intent extra to
 * the fragment. Taps on the right button either fire a page event or start a share. A share first
 * asks the page for its share data through JavaScript, fills the gaps with defaults, and passes
 * one parameter map to the configured ShareHandler. EventBus events, received between onCreate and
 * onDestroy, send share results back to the page, complete a pending page callback, and show a
 * risk banner.
 */
package com.taobao.selvodor.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.plugin.NotificationPlugin;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.briretec.client.base.view.IAHActionBar;
import com.briretec.client.uitils.ThreadManager;
import com.briretec.client.uitils.UIUtils;
import com.briretec.client.usertrack.UserTrackHelper;
import com.briretec.client.view.AHDefaultActionBar;
import com.briretec.client.webview.pay.WebPayUtil;
import com.briretec.client.webview.security.RiskTipsView;
import com.briretec.client.webview.security.ViewRiskPageEvent;
import com.taobao.diandian.util.AHLog;
import com.uc.alijkwebview.R;
import com.uc.alijkwebview.common.BaseBrowsActivity;
import com.uc.alijkwebview.common.ChannelResult;
import com.uc.alijkwebview.common.PageInfo;
import com.uc.alijkwebview.taobao.utils.ShareConfig;
import com.uc.alijkwebview.taobao.utils.ShareHandler;
import com.uc.alijkwebview.taobao.webview.BrowserFragment;
import com.uc.alijkwebview.taobao.webview.UrlUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reached through the router path "/web/openUrl"; the page address arrives as the "url" string
 * extra.
 */
@Route(path = "/web/openUrl")
public class BrowserActivity extends BaseBrowsActivity implements View.OnClickListener{
    /**
     * Created in onCreate, after initTitle has already run, so title setup must not depend on it.
     */
    private BrowserFragment fragment;
    /**
     * Set only when the base class asks for a custom action bar; initTitle treats null as "no bar
     * built".
     */
    private BrowserActionBar myActionBar;
    private boolean isSupportLandscape = false;
    private String mTitle = "";

    private ImageView mBackBtn;
    private View mTargetView;

    private View closeView;
    private RiskTipsView riskTipsView;

    private String auditStatus;

    /**
     * Raw list parsed from the JSON given to setCustomItems; when non-empty it takes priority over
     * any list the page returns at share time.
     */
    private List customItems;
    /**
     * One-shot page callback, completed and cleared by the next PageInfo event.
     */
    private WVCallBackContext cityCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window's status bar is white from the first frame.
        configureStatusBarForFullscreenFlutterExperience();
        super.onCreate(savedInstanceState);

        // Registration pairs with the unregister in onDestroy; without it none of the
        // onEventMainThread handlers would be called.
        EventBus.getDefault().register(BrowserActivity.this);

        setContentView(R.layout.selvodor_browser_activity_layout);

        initTitle();

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = createFragment();
        // The fragment receives all intent extras, including "url", as its arguments.
        fragment.setArguments(getIntent().getExtras());
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

        // Portrait is forced unless the caller passes support_landscape=true.
        isSupportLandscape = getIntent().getBooleanExtra("support_landscape",false);
        if (!isSupportLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Public so a subclass can supply its own fragment type.
     */
    public BrowserFragment createFragment() {
        return new BrowserFragment();
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void configureStatusBarForFullscreenFlutterExperience() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFFFFFFFF);
        }
    }

    public BrowserFragment getBrowserFragment() {
        return fragment;
    }

    /**
     * 自定义ActionBar,用白色背景代替黑色背景
     */
    @Override
    public IAHActionBar getCustomActionBar() {
        myActionBar = new BrowserActionBar(BrowserActivity.this);
        return myActionBar;
    }

    /**
     * Inner class, so its constructor fills the activity's mBackBtn, mTargetView and closeView
     * fields from the inflated bar layout.
     */
    class BrowserActionBar extends AHDefaultActionBar{

        public BrowserActionBar(Context context) {
            this(context, null);
        }

        public BrowserActionBar(Context context, AttributeSet attrs) {
            // -1 as defStyle selects no default style attribute.
            this(context, attrs, -1);
        }

        public BrowserActionBar(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            mBackBtn = (ImageView) findViewById(R.id.left_back);
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null) {
                        Map<String,String> map = new HashMap<String, String>(2);
                        map.put("url", UrlUtils.urlEncode(fragment.getCurrentUrl()));
                        UserTrackHelper.viewClicked("alihospital_app.article_detail.topbar.back", "feeds", map);
                    }
                    BrowserActionBar.this.onBackPressed();
                }
            });
            mTargetView = findViewById(R.id.target_view);
            closeView = findViewById(R.id.left_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null) {
                        Map<String,String> map = new HashMap<String, String>(2);
                        map.put("url",UrlUtils.urlEncode(fragment.getCurrentUrl()));
                        UserTrackHelper.viewClicked("alihospital_app.article_detail_2nd.topbar.close", "feeds", map);
                    }
                    ((Activity)BrowserActionBar.this.getContext()).finish();
                }
            });
        }

        @Override
        public int getLayoutResource() {
            return R.layout.selvodor_webview_white_actionbar;
        }
    }

    public boolean hideCloseButton;
    /**
     * Builds the right-hand icon button, reads the pre-title, and derives bar visibility from
     * query parameters of the "url" extra. For example "?hideTopBar=1&hideStateBar=1" hides the
     * top bar and makes the status bar transparent, while "?hideNaviBarRightItem=1" alone keeps
     * the bar and hides only its right-hand item. hideStateBar is ignored unless hideTopBar is
     * "1", and hideNaviBarRightItem is only checked when hideTopBar is not "1".
     */
    protected void initTitle() {
        mBtnRight = (ImageView) getLayoutInflater().inflate(R.layout.menu_item_right,null);
        mBtnRight.setOnClickListener(this);
        setOptionMenus(mBtnRight);
        mPreTitle = this.getIntent().getStringExtra("preTitle");
        isTempPreTitle = this.getIntent().getBooleanExtra("isTempPreTitle", false);
        mTitle = mPreTitle;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            // The encoded URL is computed once here and reused as the "url" value in page
            // tracking.
            mEncodeUrl = UrlUtils.urlEncode(mUrl);
            if ("1".equalsIgnoreCase(UrlUtils.getQueryParameter(mUrl, "hideTopBar"))) {
                if ("1".equalsIgnoreCase(UrlUtils.getQueryParameter(mUrl, "hideStateBar"))) {
                    hideStatusBar();
                }
                hideTopBar = true;
            } else if ("1".equalsIgnoreCase(UrlUtils.getQueryParameter(mUrl, "hideNaviBarRightItem"))) {
                hideActionBarRight();
            }
        }

        showActionBar(mTitle);

        // mTargetView is assigned only in the BrowserActionBar constructor, so the listener and
        // exposure tracking are attached only when that bar was actually built.
        if (myActionBar != null) {
            mTargetView.setOnClickListener(this);
            Map<String, String> map = new HashMap<String, String>(2);
            map.put("url", mEncodeUrl);
            UserTrackHelper.viewExposureBind("alihospital_app.article_detail.topbar.0", myActionBar, "feeds", map);
        }
    }

    /**
     * setActionBarRightDrawable sets isCustomRight to true, so it must be reset afterwards for a
     * tap on the ellipsis to start a share.
     */
    private void showEllipsisShareBtn() {
        this.setActionBarRightDrawable(getResources().getDrawable(R.drawable.selvodor_wv_share_ellipsis));
        isCustomRight = false;
    }

    /**
     * A null title is stored as "", and the bar is redrawn only while the support action bar is
     * showing.
     */
    public void setTitle(String mTitle) {
        this.mTitle = mTitle == null ? "" : mTitle;
        if (getSupportActionBar() != null && getSupportActionBar().isShowing()){
            showActionBar(this.mTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets first chance at back, for example to step back in page history; the
        // activity closes only when it returns false.
        if (!fragment.onBackPressed()){
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 goes to the payment helper and is not forwarded to the fragment; all
        // other codes are.
        if (requestCode == 10000) {
            WebPayUtil.onAlipayActivityResult(data);
        } else if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private String mUrl = "";
    private String mEncodeUrl = "";
    private String mPreTitle = "";
    private boolean isTempPreTitle = false;

    private boolean hideTopBar = false;
    private boolean hideStatusBar = false;
    /**
     * Clears the title only when the pre-title was marked temporary and the page has not replaced
     * it yet. For example, with isTempPreTitle true and preTitle "Loading", a title still equal to
     * "Loading" becomes "", while any other title is kept.
     */
    public void resetTitleIfNec() {
        if(isTempPreTitle) {
            if(this.mTitle!=null&&this.mTitle.equals(mPreTitle)) {
                //之前的标题是临时的
                setTitle("");
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == null || fragment == null)
            return;
        int id = v.getId();
        if (id == R.id.right_icon) {
            // A page-defined right item only raises the page event and never shares; the default
            // share icon starts a share.
            if (isCustomRight) {
                NotificationPlugin.fireEvent(fragment.getWebView(),"TBNaviBar.rightItem.clicked",null);
                return;
            } else {
                doShare();
            }
        } else if (id == R.id.target_view) {
            backTopWithStopFling(fragment.getWebView().getCoreView());
        } else if (id == R.id.right_text) {
            // The text item always belongs to the page, so it only raises the event.
            NotificationPlugin.fireEvent(fragment.getWebView(),"TBNaviBar.rightItem.clicked",null);
        }
    }

    /**
     * 分享的时候先通过JS bridge获取分享数据，如果为空，就用H5的标题以及url，然后用默认的分享内容
     */
    private void doShare(){
        // The && guard makes the expression evaluate to the falsy value instead of throwing when
        // the page does not define the share function.
        fragment.getWebView().evaluateJavascript("window.getSelvodorDailyRecommendShareParams&&window.getSelvodorDailyRecommendShareParams()",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String dataStr) {
                        String title=null;
                        String desc=null;
                        String imgUrl=null;
                        String shareUrl=null;
                        String isPoster=null;
                        String posterUrl=null;
                        String posterQRCodeUrl=null;
                        String customItemsOnly=null;
                        List customItems = null;
                        // Any parse failure, such as a non-object result, leaves the remaining
                        // fields null so the defaults below apply.
                        if(dataStr != null){
                            try {
                                JSONObject data = new JSONObject(dataStr);
                                // getString throws when a key is missing, so a missing title,
                                // content, imageUrl or link skips every field after it, and all of
                                // them fall back to defaults.
                                title = data.getString("title");
                                // Titles and descriptions are cut to their first 50 characters; an
                                // 80-character title keeps characters 0 to 49.
                                if(null != title && title.length() > 50){
                                    title = title.substring(0, 50);
                                }
                                desc = data.getString("content");
                                if(null != desc && desc.length() > 50){
                                    desc = desc.substring(0, 50);
                                }
                                imgUrl = data.getString("imageUrl");
                                shareUrl = data.getString("link");
                                // optString yields "" for missing keys, which the checks below
                                // treat as false or as no list.
                                isPoster = data.optString("isPoster");
                                posterUrl = data.optString("posterUrl");
                                posterQRCodeUrl = data.optString("posterQRCodeUrl");
                                String customItems_ = data.optString("customItems");
                                customItemsOnly = data.optString("customItemsOnly");
                                // Only a string that looks like a JSON array is parsed into the
                                // page's custom item list.
                                if (!TextUtils.isEmpty(customItems_) && customItems_.startsWith("[")) {
                                    customItems = JSON.parseObject(customItems_, List.class);
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Empty values fall back to the configured body, image and current page
                        // URL. isPoster and customItemsOnly are true only for exactly "true" or
                        // "1".
                        share(
                                getShareTitle(title),
                                TextUtils.isEmpty(desc) ? ShareConfig.getShareBody() : desc,
                                TextUtils.isEmpty(imgUrl) ? ShareConfig.getShareImageUrl() : imgUrl,
                                TextUtils.isEmpty(shareUrl) ? fragment.getCurrentUrl() : shareUrl,
                                ("true".equals(isPoster) || "1".equals(isPoster)) ? true : false,
                                posterUrl,
                                posterQRCodeUrl,
                                customItems,
                                ("true".equals(customItemsOnly) || "1".equals(customItemsOnly)) ? true : false);
                    }
                });
    }

    /**
     * 分享标题的获取顺序为：JS传递的标题->当前页面标题->默认标题
     * @param title JS传递的webview标题
     */
    private String getShareTitle(String title){
        // An empty string is treated like null at each step, so an empty page title falls through
        // to the bar title and then to the string resource.
        if(!TextUtils.isEmpty(title)){
            return title;
        }
        if(!TextUtils.isEmpty(mTitle)){
            return mTitle;
        }
        return getResources().getString(R.string.webview_share_title);
    }

    public void share(String title, String desc, String imgUrl, String shareUrl, boolean isPoster, String posterUrl, String posterQRCodeUrl, List customItems, boolean customItemsOnly){
        new StringBuilder("share title: ").append(title).append(", desc: ").append(desc).append(", imageUrl:").append(imgUrl)
                .append(", shareUrl: ").append(shareUrl);

        // The share tap is logged against the encoded current URL before the share sheet is
        // requested.
        if (fragment != null) {
            Map<String, String> map = new HashMap<String, String>(2);
            map.put("url", UrlUtils.urlEncode(fragment.getCurrentUrl()));
            UserTrackHelper.viewClicked("alihospital_app.article_detail.topbar.share", "feeds", map);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shareUrl", shareUrl);
        params.put("title", title);
        params.put("content", desc);
        params.put("imageUrl", imgUrl);
        params.put("isPoster", isPoster);
        params.put("posterUrl", posterUrl);
        params.put("posterQRCodeUrl", posterQRCodeUrl);
        params.put("customItemsOnly", customItemsOnly);
        // When setCustomItems supplied a non-empty list, it and auditStatus are sent with source
        // "communityPage", and the list from the page is dropped. Otherwise the page's list,
        // possibly null, is sent with source "webviewPage".
        if (this.customItems != null && !this.customItems.isEmpty()) {
            //优先使用自定义分享按钮
            params.put("source", "communityPage");
            params.put("customItems", this.customItems);
            params.put("auditStatus", auditStatus);
        } else {
            params.put("source", "webviewPage");
            params.put("customItems", customItems);
        }
        ShareHandler shareHandler = ShareConfig.getShareHandler();
        // With no handler configured the share does nothing beyond the click log.
        if (shareHandler != null) {
            shareHandler.share(this, params);
        }
    }

    private boolean isCustomRight;
    @Override
    public void showActionBar(String title) {
        // The title is stored even when the top bar is hidden, so share titles can still fall back
        // to it.
        this.mTitle = title;
        if (!hideTopBar)
            super.showActionBar(title);
    }

    public void showCloseView(boolean show){
        if (show){
            // Each time the close view is shown it is also bound for exposure tracking with the
            // current URL and logkey "close".
            closeView.setVisibility(View.VISIBLE);
            if (fragment != null) {
                Map<String,String> map = new HashMap<String, String>(2);
                map.put("url",UrlUtils.urlEncode(fragment.getCurrentUrl()));
                map.put("logkey","close");
                UserTrackHelper.viewExposureBind("alihospital_app.article_detail_2nd.topbar.0", closeView, "feeds", map);
            }
        } else {
            closeView.setVisibility(View.GONE);
        }

    }

    private ImageView mBtnRight;
    /**
     * Any drawable set here is treated as a page-defined item, so tapping it fires the page event
     * instead of sharing.
     */
    public void setActionBarRightDrawable(Drawable drawable) {
        setOptionMenus(mBtnRight);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setImageDrawable(drawable);
        isCustomRight = true;
    }

    private TextView mtxtRight;
    public void setActionBarRightText(String text) {
        // The text item is inflated once on first use and reused by later calls.
        if(mtxtRight == null) {
            mtxtRight = (TextView) getLayoutInflater().inflate(R.layout.menu_item_right_text,null);
            mtxtRight.setOnClickListener(this);
        }
        setOptionMenus(mtxtRight);
        mtxtRight.setVisibility(View.VISIBLE);
        mtxtRight.setText(text);
        isCustomRight = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Restores the default share icon and clears isCustomRight, so a tap shares again.
     */
    public void clearActionBarRight() {
        setOptionMenus(mBtnRight);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setImageResource(R.drawable.selvodor_wv_share);
        isCustomRight = false;
    }

    public void hideActionBarRight() {
        // Each item is hidden only if it exists, since the text item is created lazily and may
        // never have been inflated.
        if(mBtnRight!=null) {
            mBtnRight.setVisibility(View.GONE);
        }
        if(mtxtRight!=null) {
            mtxtRight.setVisibility(View.GONE);
        }
    }

    /**
     * The right item is hidden only when the parsed list is null or empty and auditStatus is
     * exactly "4"; with any other status the default item stays.
     */
    public void setCustomItems(String customItems ,String auditStatus){
        this.customItems = JSON.parseObject(customItems, List.class);
        this.auditStatus = auditStatus;

        if((this.customItems == null || this.customItems.isEmpty()) && TextUtils.equals("4", auditStatus)){
            hideActionBarRight();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread by EventBus. The channel and result are placed inside
     * double-quoted JavaScript string arguments, and the call is skipped if the page lacks the
     * report function.
     */
    public void onEventMainThread(ChannelResult result){
        if (result == null) {
            return;
        }
        AHLog.Logi("BrowserActivity", "getBriretecShareCallback recieve event");
        String js = String.format("window.reportJSBriretecShareResult&&window.reportJSBriretecShareResult(\"%s\",\"%s\")", result.channel, result.result);
        fragment.getWebView().evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                AHLog.Logi("BrowserActivity", "getBriretecShareCallback success");
            }
        });
    }

    /**
     * Completes the pending callback once: an empty title reports error "no select", any other
     * title is passed as success, and the callback is cleared so later PageInfo events do nothing
     * until setCityCallback is called again.
     */
    public void onEventMainThread(PageInfo pageInfo){
        if (pageInfo != null) {
            if (cityCallback != null) {
                String value = pageInfo.title;
                if (TextUtils.isEmpty(value)) {
                    cityCallback.error("no select");
                } else {
                    cityCallback.success(value);
                }
                cityCallback = null;
            }
        }
    }

    public void setCityCallback(WVCallBackContext callback) {
        this.cityCallback = callback;
    }

    /**
     * 点击标题栏滑回webview顶部
     */
    private void backTopWithStopFling(View view) {
        long downTime = System.currentTimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                fragment.getWebView().getCoreView().scrollTo(0, 0);
                fragment.getWebView().evaluateJavascript("window.addEventListenerSelvodorBackTop&&window.addEventListenerSelvodorBackTop()", null);
            }
        }, 100);
    }

    /**
     * setSystemUiVisibility replaces every flag, so content is laid out under both transparent
     * bars, and the light status bar flag keeps the status icons dark.
     */
    public void hideStatusBar() {
        //状态栏和导航栏透明，内容延伸到其下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void showStatusBar() {
        //显示白色状态栏和导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Setting only the light navigation bar flag clears the fullscreen layout flags set by
            // hideStatusBar, so content returns below the bars.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * The 36 dp full-width banner is created and added to the page container only on the first
     * event; later events only show it again.
     */
    public void onEventMainThread(ViewRiskPageEvent event) {
        if (riskTipsView == null) {
            RelativeLayout pageContent = (RelativeLayout) findViewById(R.id.web_page_container);
            riskTipsView = new RiskTipsView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 36.0F));
            pageContent.addView(riskTipsView, params);
        }
        riskTipsView.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        String source = null;
        // The substring check avoids parsing the query when the parameter is absent; exposure is
        // bound only when a source value is found.
        if (mUrl != null && mUrl.contains("ahShareSource")) {
            source = UrlUtils.getQueryParameter(mUrl, "ahShareSource");
        }
        if (fragment != null && source != null) {
            Map<String,String> map = new HashMap<String, String>(5);
            map.put("url",UrlUtils.urlEncode(fragment.getCurrentUrl()));
            map.put("source", source);
            UserTrackHelper.viewExposureBind("alihospital_app.article_detail_2nd.topbar.0", fragment.getWebView(), "feeds", map);
        }
    }

    /**
     * Page tracking always carries logkey "webview" and the URL encoded at creation; "source" is
     * added only when ahShareSource is present and non-empty.
     */
    @Override
    public Map<String, String> getPageUTParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("logkey", "webview");
        map.put("url", mEncodeUrl);
        if (mUrl != null && mUrl.contains("ahShareSource")) {
            String source = UrlUtils.getQueryParameter(mUrl, "ahShareSource");
            if (!TextUtils.isEmpty(source)) {
                map.put("source", source);
            }
        }
        return map;
    }

    @Override
    public String getPageUrl() {
        // Returns the fragment's current URL, which can differ from the starting "url" after
        // navigation, or null before the fragment exists.
        if (fragment != null) {
            return fragment.getCurrentUrl();
        }
        return null;
    }

    @Override
    public String getEvct() {
        return "other";
    }

    @Override
    public String getspm() {
        return "alihospital_app.webview.0.0";
    }

    @Override
    public boolean isExposureEnabled() {
        return true;
    }
}
