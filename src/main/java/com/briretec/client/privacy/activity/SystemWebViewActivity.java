/*
 * Shows a full-screen WebView for privacy and guest pages. onCreate reads the intent extras,
 * builds the title bar and user agent, registers on EventBus and then loads the URL. interceptUrl
 * takes over aklink links and two static-page hosts, sending them to the handler's confirm dialog
 * or to a new instance of this activity; all other links load in place. A PrivacyAgreeEvent closes
 * the page without the slide-out animation. On the home page, a second back press within two
 * seconds ends the process.
 */
package com.briretec.client.privacy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briretec.client.privacy.dialog.PrivacyPolicyHandler;
import com.briretec.client.privacy.eventbus.PrivacyAgreeEvent;
import com.briretec.client.privacy.utils.SystemWebViewUtils;
import com.briretec.client.privacysecurity.R;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.GlobalConfig;

import de.greenrobot.event.EventBus;

public class SystemWebViewActivity extends AppCompatActivity {
    public static final String TAG = "SystemWebViewActivit";
    /**
     * Time of the last back press on the home page, in milliseconds. It starts at 0, so the first
     * press is always outside the two-second window.
     */
    private long mLastExitTime;
    private String renderUrl = "";
    private boolean showTitleBar = true;
    private String titleBarStr = "";
    /**
     * When true, back presses use the double-press exit logic instead of the default back
     * handling.
     */
    private boolean isHomeWeb = false;
    /**
     * Only the agree event clears this, so that finish skips the closing transition.
     */
    private boolean finishWithAnim = true;
    private WebView webView;
    private RelativeLayout titleBarLayout;
    private TextView titleBarTv;
    private ImageView backIcon;

    /**
     * 页面绘制
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah_system_webview_layout);
        // initPara must run before initView, because initView reads showTitleBar and titleBarStr.
        // Calling finish inside initPara does not stop onCreate: the views are still built and
        // loadUrl still runs, with renderUrl left as "".
        initPara();
        initView();
        // The isRegistered check keeps this from registering twice; onDestroy holds the matching
        // unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadUrl();
    }

    /**
     * 初始化传递参数
     *
     */
    private void initPara() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url_extra");
            if (!TextUtils.isEmpty(url)) {
                renderUrl = url;
            } else {
                finish();
            }
            showTitleBar = intent.getBooleanExtra("show_title_bar_extra", true);
            // A missing extra makes this null, replacing the "" default; initView swaps a null or
            // empty value for the default title.
            titleBarStr = intent.getStringExtra("title_bar_str_extra");
            isHomeWeb = intent.getBooleanExtra("is_home_web", false);
        } else {
            finish();
        }
    }

    /**
     * 初始化视图
     *
     */
    private void initView() {
        webView = (WebView) findViewById(R.id.ah_origin_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //将页面缩放到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        //支持viewport
        webSettings.setUseWideViewPort(true);

        //标题栏的布局
        titleBarLayout = (RelativeLayout) findViewById(R.id.ah_title_bar_layout);
        titleBarTv = (TextView) findViewById(R.id.ah_webview_title);
        backIcon = (ImageView) findViewById(R.id.ah_back_icon);

        // The bar's visibility is settled here, but onPageFinished can still hide it or replace
        // its text later.
        if (showTitleBar) {
            titleBarLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(titleBarStr)) {
                titleBarStr = SystemWebViewUtils.getDefaultTitle();
            }
            titleBarTv.setText(titleBarStr);
        } else {
            titleBarLayout.setVisibility(View.GONE);
        }
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs after the WebView is found, because it edits the user agent on this WebView's
        // settings.
        assembleWindVaneUA();
    }

    /**
     * 加载当前url
     */
    private void loadUrl() {
        webView.loadUrl(renderUrl);
        //页面加载回调
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //当前的url
                new StringBuilder("onPageFinished url = ").append(url);
                //获取网页的标题
                String title = view.getTitle();
                new StringBuilder("onPageFinished title = ").append(title);
                // A non-empty page title replaces the bar text. Only the text view is made
                // visible, so a bar hidden by show_title_bar_extra stays hidden. An empty title
                // hides the whole bar.
                if (!TextUtils.isEmpty(title)) {
                    //不为空则显示
                    titleBarTv.setVisibility(View.VISIBLE);
                    titleBarTv.setText(title);
                } else {
                    titleBarLayout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                new StringBuilder("received url: ").append(url);
                // Returning true stops the WebView from loading the URL, because the app has
                // handled it. Otherwise the base class decides, and its default of false loads the
                // page in place.
                boolean take = interceptUrl(url);
                if (take) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    /**
     * 拦截url，捕获跳转
     *
     * @param url
     * @return
     */
    private boolean interceptUrl(String url) {
        // Returns true only when one of the three branches handled the URL. If a handler throws,
        // the catch returns false, so the WebView then loads that URL itself.
        boolean take = false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (url.startsWith("aklink://openPrivacyPage")) {
                take = true;
                //弹框
                showSecondConfirmDialog();
            } else if (url.startsWith("aklink://openNewPage")) {
                take = true;
                // 打开新页面
                openPage(url);
            } else if (url.startsWith("https://alihealthnew.wapa.taobao.com/setting_about_h5_static_page")
                    || url.startsWith("https://briretec.taobao.com/setting_about_h5_static_page")) {
                take = true;
                //通过自封装的webview打开
                SystemWebViewUtils.startSystemWebViewActivity(url, true, "");
            }else {
                return take;
            }
        } catch (Exception e) {
            e.printStackTrace();
            take = false;
        }
        return take;
    }

    /**
     * 弹窗
     *
     */
    private void showSecondConfirmDialog() {
        PrivacyPolicyHandler.getInstance().showSecondConfirmDialog();
    }

    /**
     * 新开窗口
     *
     * @param url
     */
    private void openPage(String url) {
        // If url is missing, nothing opens, yet interceptUrl still reports the link as handled.
        // Only hideNavigateBar=1 hides the bar; a missing value, or any other value such as 0,
        // shows it.
        String targetUrl = SystemWebViewUtils.getStringParaFromUrl(url, "url");
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        String hideNavigateBar = SystemWebViewUtils.getStringParaFromUrl(url, "hideNavigateBar");
        String title = SystemWebViewUtils.getStringParaFromUrl(url, "title");
        boolean showTitleBar;
        if (TextUtils.isEmpty(hideNavigateBar)) {
            showTitleBar = true;
        } else if ("1".equals(hideNavigateBar)) {
            showTitleBar = false;
        } else {
            showTitleBar = true;
        }
        SystemWebViewUtils.startSystemWebViewActivity(targetUrl, showTitleBar, title);
    }

    /**
     * 用户同意隐私政策后关闭本页，且不做关闭动画
     *
     * @param privacyAgreeEvent
     */
    public void onEventMainThread(PrivacyAgreeEvent privacyAgreeEvent) {
        // Must be cleared before finish(), because the overridden finish reads it to decide
        // whether to animate.
        finishWithAnim = false;
        finish();
    }

    /**
     * 设置阻断webview返回逻辑
     */
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores the time and shows a toast. A press at 11500 ms is
        // 1500 ms later, under 2000, so the app exits. A press at 12500 ms instead would be 2500
        // ms later, so it shows the toast again and resets the time.
        if (!isHomeWeb) {
            //如果不是主页的webview
            super.onBackPressed();
            return;
        }

        //主页的webview，2秒内再按一次返回键才退出
        if ((System.currentTimeMillis() - mLastExitTime) < 2000) {
            // finishAffinity closes this task's activities, and then the process is killed
            // outright.
            finishAffinity();
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else {
            mLastExitTime = System.currentTimeMillis();
            MessageUtils.showToast("再按一次返回键退出医鹿");
        }
    }

    /**
     * First appends " AliApp(AK/" plus the version and ")" when the version is non-empty and the
     * agent has no AliApp token yet. Then it always appends the client tag with T-UA and TTID
     * values. It runs once per activity, from initView.
     */
    private void assembleWindVaneUA() {
        WebSettings settings = webView.getSettings();
        //获取UA
        String bindAppName = "AK";
        String versionName = GlobalConfig.getVersion();
        if (!TextUtils.isEmpty(bindAppName) && !TextUtils.isEmpty(versionName)) {
            //获取当前headers的用户代理
            String userAgent = settings.getUserAgentString();
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = "";
            }
            //如果当前值没有
            if (userAgent.indexOf("AliApp") == -1) {
                //创建新的用户代理
                String newUA = userAgent + " AliApp(" + bindAppName + "/" + versionName + ")";
                //设置用户代理
                settings.setUserAgentString(newUA);
            }
        }
        // Reads the agent again, so it includes any AliApp part just added. There is no duplicate
        // check for this tag.
        String userAgent = settings.getUserAgentString();
        //构造一个新的ua
        String newUA = userAgent + " (" + "BrireTecClient(alihealthclient)" + ") T-UA=" + SystemWebViewUtils.getVersionInfo(this) + " ANDROID/" + GlobalConfig.getTTID();
        new StringBuilder("newUA：").append(newUA);
        //设置用户代理
        settings.setUserAgentString(newUA);
    }

    /**
     * 打开页面
     */
    protected void setStartAnimation() {
        this.overridePendingTransition(R.anim.ahbase_slide_in_right, R.anim.ahbase_slide_out_left);
    }

    /**
     * 关闭页面
     */
    protected void setFinishAnimation() {
        this.overridePendingTransition(R.anim.ahbase_slide_in_left, R.anim.ahbase_slide_out_right);
    }

    /**
     * 打开一个Activity时做动画处理
     *
     * @param intent
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        setStartAnimation();
    }

    /**
     * 关闭一个Activity做动画处理
     */
    @Override
    public void finish() {
        // The transition is set after super.finish, so it applies to the closing of this activity.
        super.finish();
        if (finishWithAnim) {
            setFinishAnimation();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters so EventBus keeps no reference to a destroyed activity; the check avoids
        // unregistering when not registered.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
