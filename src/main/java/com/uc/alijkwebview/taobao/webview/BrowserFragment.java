/*
 * Hosts a CommonWVUCWebView inside a fragment that can be embedded in other pages. onCreate reads
 * the start URL and flags from the arguments, and onCreateView inflates the layout once.
 * onCreateView then builds the web view lazily through getWebView, installs ad-block script
 * injection, decides from a host whitelist whether to append a ttid, and loads either the URL or
 * inline content. Lifecycle callbacks pass pause, resume and activity results to the web view, and
 * onDestroy tears it down. onBackPressed decides in turn between a running task, the JS bridge and
 * the web history.
 */
package com.uc.alijkwebview.taobao.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import com.briretec.client.base.AHBaseFragment;
import com.briretec.client.base.task.IAHTask;
import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;
import com.briretec.client.uitils.MessageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.taobao.selvodor.webview.BrowserActivity;
import com.taobao.diandian.util.AHLog;
import com.uc.alijkwebview.R;
import com.uc.alijkwebview.taobao.adblock.AdBlockDelegate;
import com.uc.alijkwebview.taobao.adblock.AdBlockHolder;
import com.uc.alijkwebview.taobao.utils.HostWhitelistUtil;
import com.uc.alijkwebview.taobao.utils.ImagePickerDialog;
import com.uc.alijkwebview.taobao.utils.VersionInfo;
import com.taobao.selvodor.webview.jsbridge.SelvodorReg;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.extension.UCExtension;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Fragment类型的浏览器，可以嵌入到其他页面中使用
 */
public class BrowserFragment extends AHBaseFragment {

    /**
     * Found in the inflated layout and configured by getWebView on first use; it is null before
     * that, after onDestroy, and after a failed setup.
     */
    CommonWVUCWebView webView = null;
    private WVUCWebViewClient webViewClient = null;
    private WVUCWebChromeClient webChromeClient = null;
    private WebClientProvider browserConfig;

    /**
     * Start URL from the arguments; onCreateView may rewrite it with a ttid before loading it, and
     * the ad-block script provider returns an empty script while it is null.
     */
    public String mUrl = null;
    /**
     * Inline content that onCreateView loads with mimeType and encoding only when there is no
     * start URL.
     */
    private String mContent = null;
    private String mimeType = "text/html";
    private String encoding = "utf-8";
    View mContentView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Copied into CommonUCWebViewClient.openInNewContainer when getWebView builds the client.
     */
    private boolean openInNew = false;
    /**
     * When true, onBackPressed skips web-history navigation and returns false, so the host handles
     * back.
     */
    private boolean backToPop = false;

    /**
     * 追加到user Agent 中的自定义后缀信息。
     */
    private static String userAgentTag = "(SampleClient(sampleclient))";

    /**
     * Taken once from AdBlockHolder.delegate in onCreate, so a delegate set later is not seen by
     * this fragment.
     */
    AdBlockDelegate adBlocker;
    /**
     * Checked by onBackPressed for an unfinished task and unmounted in onDestroy.
     */
    IAHTask task;
    boolean taskFlag;

    @Override
    public void onCreate(Bundle savedStateInstance) {
        super.onCreate(savedStateInstance);
        adBlocker = AdBlockHolder.delegate;
        Bundle args = this.getArguments();
        if ( args != null ) {
            // BROWSER_INIT_URL wins; the "url" argument is used only when that one is null or
            // empty.
            mUrl = args.getString("BROWSER_INIT_URL");
            openInNew = args.getBoolean("OPEN_IN_NEW", false);
            if (TextUtils.isEmpty(mUrl)) {
                mUrl = args.getString("url");
            }
            // The flag comes from the URL's own query string and is matched case-insensitively, so
            // isBackToPop=TRUE also enables it.
            String isBackToPop = UrlUtils.getQueryParameter(mUrl, "isBackToPop");
            if ("true".equalsIgnoreCase(isBackToPop)) {
                backToPop = true;
            }
        }
        // Must be set before onCreateView, because getWebView asks this provider for the web view
        // client.
        browserConfig = WebClientProviderRegistry.getInstance().createClient();
    }

    @Override
    public void onDestroy() {
        if (browserConfig != null) {
            browserConfig = null;
        }
        if ( task !=null ){
            task.unMount();
        }
        // The web view is emptied, detached from its parent and then destroyed; nulling it lets
        // other methods see that it is gone.
        if (webView != null) {
            webView.removeAllViews();
            if(webView.getParent() != null) {
                ((ViewGroup)webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        // An exception from the superclass teardown is only logged, so it does not crash the app.
        try {
            super.onDestroy();
        } catch (Exception e) {
            TaoLog.e("BrowserFragment", e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        // The web view is paused before super.onPause; onResume likewise resumes it before
        // super.onResume.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is cached across view recreation: a later call detaches it from its old
        // parent and returns it at once, skipping setup and reload, so the loaded page survives.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.browser_fragment_layout, container, false);
        } else {
            ViewParent parent = mContentView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mContentView);
            }
            return mContentView;
        }

        // Called to build webView; it returns null when there is no activity or setup fails, which
        // is why later steps check webView for null.
        getWebView();
        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh stays off unless the URL carries enablePullToRefresh=1.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A reload happens only when the page has a current URL, and finishRefresh is
                // called only in that branch.
                if (!TextUtils.isEmpty(getWebView().getCurrentUrl())) {
                    getWebView().reload();
                    refreshLayout.finishRefresh();
                }
            }
        });

        // AdBlock Start
        if (webView != null) {
            UCExtension uceExt = webView.getUCExtension();
            if (uceExt != null && null != adBlocker) {
                // Supplies injected script at timing 1: the ad blocker's base script, then, if
                // there are selectors, a $UCADBlock.injectCSSCode call. For example, selectors
                // ["a", "b"] yield the base script followed by $UCADBlock.injectCSSCode('a^^^b');.
                uceExt.setInjectJSProvider(new UCExtension.InjectJSProvider() {
                    @Override
                    public final String getJS(int timing) {
                        // Returns an empty script when there is no start URL, so nothing is
                        // injected.
                        if (mUrl == null) {
                            return "";
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(adBlocker.getBaseJs());
                        List<String> selectors = adBlocker.getCssSelectors();
                        // With no selectors, only the base script is returned.
                        if (!selectors.isEmpty()) {
                            StringBuilder selectorsBuilder = new StringBuilder();
                            int count = selectors.size();
                            for (int i = 0; i < count; i++) {
                                // Backslashes and quotes are escaped because the selectors go inside a
                                // single-quoted JS string. Example: ["a", "b[x='1']"] becomes
                                // a^^^b[x=\'1\'], with no trailing separator.
                                selectorsBuilder.append(selectors.get(i).replace("\\", "\\\\").replace("'", "\\'"));
                                if (i != (count - 1)) {
                                    //如果不是最后一个，则追加^^^
                                    selectorsBuilder.append("^^^");
                                }
                            }
                            sb.append("$UCADBlock").append(".injectCSSCode('").append(selectorsBuilder.toString()).append("');");
                        }
                        return sb.toString();
                    }
                }, 1);
            }
        }
        // AdBlock End

        if (browserConfig != null) {
            Activity activity = getActivity();
        }

        if (!TextUtils.isEmpty(mUrl) && webView != null) {
            String url = mUrl;

            // Starts as true, so every host counts as whitelisted when the whitelist is null or
            // empty.
            boolean isWhiteUrl = true;
            if (!TextUtils.isEmpty(url)) {
                List<String> hostWhitelist = HostWhitelistUtil.getHostWhitelist();
                if (hostWhitelist != null && hostWhitelist.size() > 0) {
                    String host = Uri.parse(url.trim()).getHost();
                    isWhiteUrl = hostWhitelist.contains(host);
                }
            }

            if (isWhiteUrl) {
                // Only whitelisted hosts get the ttid, and the rewritten mUrl is what gets loaded
                // and logged.
                mUrl = UrlUtils.appendTtid(mUrl);
            }

            //下拉
            if ("1".equalsIgnoreCase(UrlUtils.getQueryParameter(mUrl, "enablePullToRefresh"))) {
                refreshLayout.setEnableRefresh(true);
            }

            webView.loadUrl(mUrl);

            AHMonitor.log(new AHMLog("WEB", "BrowserFragment", "loadUrl").setInfo(mUrl));
        } else {
            // Without a usable URL, or when getWebView returned null, inline content is loaded if
            // present; otherwise an error is logged.
            if (mContent != null) {
                if (webView != null) {
                    webView.loadData(mContent, mimeType, encoding);
                } else {
                    AHLog.Loge("BrowserFragment", "mUrl is null");
                }
            } else {
                AHLog.Loge("BrowserFragment", "mUrl is null");
            }
        }

        return mContentView;
    }

    /**
     * A null client is ignored; a non-null one is stored and applied at once if the web view
     * exists.
     */
    private void setWebViewClient(WVUCWebViewClient client) {
        if (client != null) {
            this.webViewClient = client;
            if (null != webView) {
                webView.setWebViewClient(webViewClient);
            }
        }
    }

    private void setWebChromeClient(WVUCWebChromeClient client) {
        if (client != null) {
            this.webChromeClient = client;
            if (null != webView) {
                webView.setWebChromeClient(webChromeClient);
            }
        }
    }

    /**
     * Builds the web view once from mContentView, so onCreateView must inflate that view first.
     * Returns null when there is no activity, or when setup throws; in that case it shows a toast,
     * finishes a hosting BrowserActivity, and resets webView so the next call tries again.
     */
    public final WVUCWebView getWebView() {
        if (webView == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return null;
            }
            try {
                webView = mContentView.findViewById(R.id.common_uc_webview);
                TaoLog.setLogSwitcher(true);
                if (null != browserConfig) {
                    // The client comes from the provider; openInNew reaches it only if it is a
                    // CommonUCWebViewClient. With no provider, or a null client, a new
                    // CommonUCWebViewClient is used instead.
                    webViewClient = browserConfig.createClient();
                    if (null != webViewClient && (webViewClient instanceof CommonUCWebViewClient)) {
                        ((CommonUCWebViewClient) webViewClient).openInNewContainer = openInNew;
                    }
                }
                if (webViewClient != null) {
                    setWebViewClient(webViewClient);
                } else {
                    CommonUCWebViewClient wvClient = new CommonUCWebViewClient(getActivity());
                    wvClient.openInNewContainer = openInNew;
                    setWebViewClient(wvClient);
                }

                // Nothing in this class sets webChromeClient before this point, so on first build
                // BrowserWebChromeClient becomes the default.
                if (webChromeClient != null) {
                    setWebChromeClient(webChromeClient);
                } else {
                    setWebChromeClient(new BrowserWebChromeClient(activity));
                }

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(layoutParams);

                //获得webView的配置设置
                WebSettings settings = webView.getSettings();
                //在UA中添加自定义信息
                String appName = GlobalConfig.getInstance().appTag;
                String versionCode = GlobalConfig.getInstance().appVersion;
                // Inserts an AliApp tag once, just before "WindVane". It is skipped if the UA
                // already contains "AliApp" or lacks "WindVane". For example, "Mozilla/5.0
                // WindVane/8" with appTag X and version 1.0 becomes "Mozilla/5.0 AliApp(X/1.0)
                // WindVane/8".
                if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(versionCode)) {
                    //默认的用户代理字符串
                    String oldUA = settings.getUserAgentString();
                    if (oldUA.indexOf("AliApp") == -1) {
                        int k = oldUA.indexOf("WindVane");
                        if (k != -1) {
                            String sub1 = oldUA.substring(0, k);
                            String sub2 = oldUA.substring(k);
                            String customFlag = "AliApp(" + appName + "/" + versionCode + ") ";
                            settings.setUserAgentString(sub1 + customFlag + sub2);
                        }
                    }
                }

                // 首次使用时生成版本信息：平台_版本_屏幕尺寸_ttid
                Context context = getActivity();
                // VERSION_INFO is static and computed once per process from the first context. For
                // example, app version 2.3 on a 1080x1920 screen gives "android_2.3_1080x1920_"
                // followed by the fixed last field.
                if (VersionInfo.VERSION_INFO == null) {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    VersionInfo.VERSION_INFO = String.format("%s_%s_%s_%s", "android", GlobalConfig.getInstance().appVersion,
                            String.format("%dx%d", displayMetrics.widthPixels, displayMetrics.heightPixels), "sTTID");
                }
                // Appended each time a web view is built here; since webView is cached, that
                // happens once per web view. The result is the old UA, the userAgentTag,
                // T-UA=VERSION_INFO and ANDROID/ttid, separated by spaces.
                String newUA = settings.getUserAgentString() + " " +
                        userAgentTag + " " + "T-UA=" + VersionInfo.VERSION_INFO + " ANDROID/" + GlobalConfig.getInstance().ttid;
                settings.setUserAgentString(newUA);
                if (webView != null) {
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLowPriWpkBid("YOUR_WPK_BID");
                }
            } catch (Exception e) {
                Activity activity_other = getActivity();
                if (activity_other instanceof BrowserActivity) {
                    MessageUtils.showToast("网络不稳定，请稍后再试");
                    activity_other.finish();
                } else {
                    MessageUtils.showToast("网络不稳定，请稍后再试");
                }
                webView = null;
                return null;
            }
        }

        return webView;
    }

    /**
     * Returns null while there is no web view.
     */
    public final String getCurrentUrl() {
        String mCurrentUrl = null;
        if (webView != null) {
            mCurrentUrl = webView.getCurrentUrl();
        }
        return mCurrentUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes both to the web view and, when the chrome client is a
        // BrowserWebChromeClient, to that client.
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
        if (webChromeClient != null && webChromeClient instanceof BrowserWebChromeClient) {
            ((BrowserWebChromeClient) webChromeClient).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returning true means back was handled here. The checks run in this order: an unfinished task
     * with a description, the JS bridge, then web history; false lets the host do its default back
     * handling.
     */
    @Override
    public boolean onBackPressed() {
        if (webView == null) {
            return false;
        }

        // The task is paused while the dialog is shown: the first button finishes the activity and
        // the second resumes the task.
        if (task != null && !task.isFinish() && !TextUtils.isEmpty(task.getTaskDesc())) {
            task.pause();
            MessageUtils.showDialog(getActivity(), "您确定要退出任务吗？", task.getTaskDesc(), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    task.resume();
                }
            });
            return true;
        }

        // The object registered as "SelvodorReg" is cast to SelvodorReg, so an object of
        // another type would throw here.
        Object jsbridge = webView.getJsObject("SelvodorReg");

        // The page's bridge may consume back itself, for example for in-page navigation.
        if (jsbridge != null && ((SelvodorReg) jsbridge).handleGoBack()) {
            return true;
        }

        // Goes back only when a previous history entry with a URL exists. If that entry is the
        // cashier payment page, it returns false instead, so back leaves rather than returning to
        // that page.
        if (!backToPop && webView.canGoBack()) {
            WebBackForwardList list = webView.copyBackForwardList();
            if (list != null && list.getCurrentIndex() > 0) {
                WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex() - 1);
                String url = null;
                if (item != null) {
                    url = item.getUrl();
                }

                if (url != null) {
                    // This is a substring match, so any URL containing this path counts, whatever
                    // its query.
                    if (url.contains("mclient.alipay.com/h5/cashierPay.htm")) {
                        return false;
                    }
                    webView.goBack();
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public Map<String, String> getPageUTParams() {
        return null;
    }

    @Override
    public String getPageSpmB() {
        return getArgumentString("ut_spmb");
    }

    @Override
    public String getPageName() {
        return getArgumentString("ut_page_name");
    }

    /**
     * Returns null when there are no arguments or the key is absent.
     */
    private String getArgumentString(String key) {
        String result = null;
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            result = arguments.getString(key);
        }
        return result;
    }

}
