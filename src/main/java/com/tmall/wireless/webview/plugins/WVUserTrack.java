/*
 * Forwards page views and custom events from H5 pages to TBS statistics through the bridge action
 * toUT. A functype 2001 log becomes the current page: the previous page is left, the log is saved
 * in mPageEnterKvs and its name in mPageName, and the page is entered with properties taken from
 * its url. onPause leaves that page and onResume re-enters it from the saved log, and isGoBack
 * tags that re-entry with isbk=1. Page tracking runs only when the context is a BrowserActivity,
 * while functype 2101 events are committed in any context.
 */
package com.tmall.wireless.webview.plugins;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.selvodor.webview.BrowserActivity;
import com.taobao.statistic.TBS;

import java.util.Properties;

import org.json.JSONObject;

public class WVUserTrack extends WVApiPlugin {
    public static final String PLUGINNAME = "WVTBUserTrack";

    /**
     * Set from the context in initialize or in the two-argument constructor. Every page enter and
     * leave checks this flag first.
     */
    private boolean isWebViewActivity;
    /**
     * The last page-enter log. onResume replays it, so it stays set across pauses until the next
     * 2001 log replaces it.
     */
    private JSONObject mPageEnterKvs;
    private String mPageName;
    /**
     * Set by onPause or onWebviewGoBack and cleared by the next commitPageEnter.
     */
    private boolean isGoBack;
    /**
     * Receives each spmcnt value as Message.obj whenever a log carries a non-empty url.
     */
    private Handler mHandler;  

    /**
     * For WindVane, which makes the plugin registered by class and binds it to its page; the
     * spmcnt messages then go to a handler of the main thread that no one reads.
     */
    public WVUserTrack() {
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void initialize(Context context, IWVWebView webView, Object paramObj) {
        super.initialize(context, webView, paramObj);
        // The no-argument constructor has no context, so the flag is set here.
        this.isWebViewActivity = context instanceof BrowserActivity;
    }

    /**
     * Lets the caller choose the handler that receives spmcnt messages. It sets mContext itself
     * instead of going through initialize.
     */
    public WVUserTrack(Context context,Handler handler) {
        this.mContext = context;
        this.isWebViewActivity = context instanceof BrowserActivity;
        this.mHandler = handler;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {
        // Any other action is left unhandled for the bridge by returning false.
        if ("toUT".equals(action)) {
            toUT(params, context);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isWebViewActivity) {
            // Nothing is re-entered until a 2001 log has arrived.
            if (mPageEnterKvs != null) {
                commitPageEnter(mPageEnterKvs);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isWebViewActivity) {
            if (mPageName != null) {
                TBS.Page.leave(mPageName);
            }
            // The next page enter is tagged isbk=1; commitPageEnter then clears the flag.
            isGoBack = true;
        }
    }

    /**
     * Lets the host mark the next page enter as a back navigation.
     */
    public void onWebviewGoBack() {
        isGoBack = true;
    }

    public final void toUT(String params, WVCallBackContext context) {
        try {
            JSONObject logData = new JSONObject(params);
            // A missing functype matches neither branch, so the log is dropped but success is
            // still reported.
            String functype = logData.optString("functype");

            //页面访问
            if (functype.equals("2001")) {
                if (isWebViewActivity) {
                    // The old page is left before the new one is entered, and both saved fields
                    // are cleared.
                    if (mPageEnterKvs != null && mPageName != null) {
                        TBS.Page.leave(mPageName);

                        mPageEnterKvs = null;
                        mPageName = null;
                    }

                    commitPageEnter(logData);
                }

                //自定义事件
            } else if (functype.equals("2101")) {
                // Called for its side effect as well: with a url present, it posts the spmcnt
                // message to mHandler.
                Properties properties = getH5PageEnterArgs(logData);

                String urlPageName = logData.optString("urlpagename");
                String url = logData.optString("url");
                // The page name comes from urlpagename, or else from the url without its query.
                // For example, url shop/item?id=3 gives h5_shop/item.
                String pageName = "h5_" + getH5PageName(urlPageName, url);

                String logkey = "h5_" + logData.optString("logkey");

                // All arguments go as one comma-joined string, for example
                // _lka=k,_h5url=u,_cna=c,_h5ea=e. Commas inside the values are not escaped.
                StringBuilder args = new StringBuilder();
                args.append("_lka=").append(logData.optString("logkeyargs")).append(",");
                args.append("_h5url=").append(url).append(",");
                args.append("_cna=").append(logData.optString("cna")).append(",");
                args.append("_h5ea=").append(logData.optString("extendargs"));

                String[] arg = new String[1];
                arg[0] = args.toString();

                TBS.Ext.commitEvent(pageName, 2101, logkey, logkey, null, arg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any exception too, so the page is told success even for a log that failed
        // to parse.
        context.success();
    }

    private boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * Saves the log first so onResume can replay it, then enters the page and attaches its
     * properties. isbk=1 is added only to the first enter after a pause or a go-back.
     */
    private void commitPageEnter(JSONObject logData) {
        mPageEnterKvs = logData;

        Properties args = getH5PageEnterArgs(logData);

        String urlPageName = logData.optString("urlpagename");
        String url = logData.optString("url");
        String pageName = "h5_" + getH5PageName(urlPageName, url);

        mPageName = pageName;
        TBS.Page.enter(pageName);

        if (isGoBack) {
            args.setProperty("isbk", "1");
            isGoBack = false;
        }

        TBS.Page.updatePageProperties(pageName, args);
    }

    /**
     * Builds the page properties from the log. An empty or missing url returns an empty set and
     * sends no message.
     */
    private Properties getH5PageEnterArgs(JSONObject logData) {
        Properties args = new Properties();

        String h5url = logData.optString("url");

        //url
        if (h5url != null && h5url.length() > 0) {
            args.setProperty("_h5url", h5url);

            Uri uri = Uri.parse(h5url);
            if (uri != null) {
                String spmUrl = uri.getQueryParameter("spm");
                if (spmUrl != null && !spmUrl.isEmpty()) {
                    args.setProperty("spm-url", spmUrl);
                } else {
                    spmUrl = uri.getQueryParameter("spm");
                    if (spmUrl != null && !spmUrl.isEmpty()) {
                        args.setProperty("spm-url", spmUrl);
                    } else {
                        // A url with no spm query parameter gets spm-url 0.0.0.0.
                        args.setProperty("spm-url", "0.0.0.0");
                    }
                }


                String scm = uri.getQueryParameter("scm");
                if (scm != null && !scm.isEmpty()) {
                    args.setProperty("scm", scm);
                }
            }

            // spm-cnt is set even when the log has none, as an empty value.
            String spmcnt = logData.optString("spmcnt");
            args.setProperty("spm-cnt", spmcnt);
            
            // Sent for every call that has a url, including custom events and the replays from
            // onResume.
            Message msg = new Message();
            msg.obj = spmcnt;     
            mHandler.sendMessage(msg);
                               
            args.setProperty("_spmpre", logData.optString("spmpre"));
            args.setProperty("_lzsid", logData.optString("lzsid"));


            args.setProperty("_h5ea", logData.optString("extendargs"));
            args.setProperty("_cna", logData.optString("cna"));

            args.setProperty("_ish5", "1");
        }

        return args;
    }

    /**
     * Prefers urlpagename, then the url up to its first '?', then an empty string. For example,
     * url a/b?x=1 with no urlpagename gives a/b.
     */
    private String getH5PageName(String urlPageName, String url) {
        String pageName = null;

        //pageName
        if (urlPageName == null || urlPageName.isEmpty()) {
            if (!url.isEmpty()) {
                int pos = url.indexOf("?");
                if (pos == -1) {
                    pageName = url;
                } else {
                    pageName = url.substring(0, pos);
                }
            } else {
                pageName = "";
            }
        } else {
            pageName = urlPageName;
        }
        
        return pageName;
    }
}
