/*
 * Extends the WindVane UC web view client so that each navigation runs through a chain of URL
 * filters, each page start is checked against a host whitelist, and page lifecycle events reach a
 * parent through an optional UrlFilter as Message codes. The codes are 400 on start, 401 on finish
 * or hand-off, and 402 on error with the code in arg1. shouldOverrideUrlLoading tries the
 * IUrlFilter list, then the UrlFilter, then decorates the URL. It then picks one of four paths:
 * open a new container, hand the URL to another app, reload the decorated URL, or let the base
 * class load it. isFirstLoadFinish, set in onPageFinished, decides whether openInNewContainer may
 * send links elsewhere. An optional script set through setJsInterceptStr is evaluated at both page
 * start and page finish.
 */
package com.taobao.selvodor.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.monitor.MonitorStreamManager;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.selvodor.utils.SelvodorUrlFilter;
import com.taobao.selvodor.utils.IUrlFilter;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.selvodor.utils.TMUrlDecorator;
import com.taobao.selvodor.utils.TMUrlFilter;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.NativeWebView.UrlFilter;
import com.tmall.wireless.webview.config.TMUrlUtils;
import com.tmall.wireless.webview.config.TMWebConfigUtil;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.util.LinkedList;
import java.util.List;

public class CommonUCWebViewClient extends WVUCWebViewClient {

    private static final String TAG = "CommonUCWebViewClient";
    /**
     * Checked in insertion order by filter(), and the first filter that returns true ends the
     * check; init() adds SelvodorUrlFilter and then TMUrlFilter, so filters added later run after
     * those two.
     */
    private List<IUrlFilter> iUrlfilters;
    protected UrlFilter filter;
    /**
     * Stays false until the first onPageFinished and is never reset, so it only marks whether any
     * page has finished yet.
     */
    private boolean isFirstLoadFinish;
    private String mJsInterceptStr;
	/**
	 * Set through setIsLoadUrlWithUtil; when true, http links after the first finished page open
	 * through Util.openSelvodor instead of in this view.
	 */
	private boolean mLoadUrlInNewWindow = false;
    public CommonUCWebViewClient(Context context, UrlFilter filter) {
        super(context);
        this.filter = filter;
        init();
    }

    public CommonUCWebViewClient(Context context) {
        super(context);
        init();
    }

    /**
     * Both constructors call this, so the filter list exists before any callback reads it.
     */
    private void init(){
        iUrlfilters = new LinkedList<IUrlFilter>();
        addIUrlFilter(new SelvodorUrlFilter());
        addIUrlFilter(new TMUrlFilter());
    }
    
    public void addIUrlFilter(IUrlFilter iUrlFilter){
        iUrlfilters.add(iUrlFilter);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
    	TaoLog.Logd(TAG, "onPageFinished:" + s);
        isFirstLoadFinish = true;
        Message msg = Message.obtain();
        msg.obj = s;
        msg.what = 401;
        // msg.obj carries the finished URL so the parent can tell which page ended.
        if (null != filter)
            filter.notifyParent(msg);
		MotuHelper.getInstance().commitSuccess("Page_Webview", "h5_load");

        // The same script also runs in onPageStarted; evaluating it again here applies it to the
        // document that has just loaded.
        if (!TextUtils.isEmpty(mJsInterceptStr)) {
            webView.evaluateJavascript(mJsInterceptStr, null);
        }
		// get() may return null, hence the check; only a BrowserActivity has its title reset.
		if(mContext != null){
			Context context = mContext.get();
			if(context != null && context instanceof BrowserActivity){
				((BrowserActivity)context).resetTitleIfNec();
			}
		}
        super.onPageFinished(webView, s);
    }
    
    public void setJsInterceptStr(String str) {
    	mJsInterceptStr = str;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
    	TaoLog.Logd(TAG, "onPageStarted:" + s);
        // Recorded before the permission check, so URLs that are then blocked still reach the
        // monitor stream.
        recordWebViewBehavior(s);
        //先检查权限
        if (!hasPermission(webView, s)) {
            return;
        }
        if (!TextUtils.isEmpty(mJsInterceptStr)) {
            webView.evaluateJavascript(mJsInterceptStr, null);
        }
        Message msg = Message.obtain();
        msg.what = 400;
        if (null != filter)
            filter.notifyParent(msg);
        super.onPageStarted(webView, s, bitmap);
    }
 
    /**
     * Exceptions are caught and printed so that monitoring cannot interrupt page start; an empty
     * activity name is sent when no context is held.
     */
    private void recordWebViewBehavior(String url){
    	try{
    		String activityName = "";
    		if(mContext != null){
    			Context context = mContext.get();
    			if(context != null){
    				activityName = context.getClass().getSimpleName();
    			}
    		}
	    	MonitorStreamManager.getInstance().addWebviewInfo(url, activityName);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    }
    
    @Override
    public void onFormResubmission(WebView webView, Message dontresend, Message resend) {
        // Resends the form data every time, without asking the user.
        resend.sendToTarget();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    	TaoLog.Loge(TAG, "Receive error, code: " + errorCode + "; desc: " + description + "; url: " + failingUrl);
        // For code -400 the failing URL goes to another app through ACTION_VIEW, and the parent
        // receives 401 instead of the 402 error message.
        if(errorCode == -400){
            Uri uri = Uri.parse(failingUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
            if (!(webView.getContext() instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                TaoLog.Loge(TAG, "onReceivedError: ActivityNotFoundException, url=" + failingUrl);
            }
            Message msg = Message.obtain();
            msg.what = 401;
            if (null != filter)
                filter.notifyParent(msg);
        }else{
            Message msg = Message.obtain();
            msg.what = 402;
            msg.arg1 = errorCode;
            if (null != filter)
                filter.notifyParent(msg);
        }
		// Only these four codes are reported to MotuHelper as load failures, together with the
		// current page URL and the failing URL.
		if(errorCode==-2||errorCode==-6||errorCode==-7||errorCode==-14){
			MotuHelper.getInstance().commitFail("Page_Webview", "h5_load", webView.getUrl(), WebviewMotuAlarmEvent.formatErrorCode(errorCode), failingUrl);
		}
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
    	TaoLog.Logd(TAG, "shouldOverrideUrlLoading url:" + s);
        // A true result means a filter has handled the URL, so the view must not load it.
        boolean isFiltred = filter(webView, webView.getContext(), s);
        if(isFiltred){
            return true;
        }
		// Later checks use the decorated URL, and the comparison with s further down shows whether
		// decoration changed it.
		String url = TMUrlDecorator.getInstance().decorateUrl(s);
		if(openInNewContainer(webView, url)) {
			return true;
		}
		if(url.startsWith("http") && !url.contains(".apk")) {
			if (url.endsWith(".pdf")) {
				SelvodorUrlFilter.sendOutUrl(webView.getContext(), url);
				return true;
			}
			// If decoration changed the URL, the view loads the decorated form itself and the
			// original navigation is cancelled.
			if (!s.equals(url)) {
				webView.loadUrl(url);
				return true;
			} else
			return super.shouldOverrideUrlLoading(webView, url);
		}
        SelvodorUrlFilter.sendOutUrl(webView.getContext(), url);
		return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    @TargetApi(11)
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
    	TaoLog.Logi(TAG, "shouldInterceptRequest:" + s);
        if (filter != null) {
            filter.filtrate(s);
        }
        return super.shouldInterceptRequest(webView, s);
    }
    
    /**
     * Returns true when the link was opened elsewhere. Before any page has finished, it returns
     * the base class decision instead, so early navigations stay in this view.
     */
    private boolean openInNewContainer(WebView view, String filtedUrl) {
		if(mLoadUrlInNewWindow && filtedUrl.startsWith("http")) {
			if (!isFirstLoadFinish){
				return super.shouldOverrideUrlLoading(view, filtedUrl);
			}
			// Falls back to the application context when the held context has been released.
			Context context = mContext.get();
			if(context == null){
				context = GlobalConfig.getApplication();
			}
			TaoLog.Logd(TAG, "shouldOverrideUrlLoading openInNewContainer output url:" + filtedUrl);
			Util.openSelvodor(context, filtedUrl, false);
			if(view.canGoBack()) {
				view.goBack();
			}
			return true;
		}
		return false;
	}
    
    /**
     * Returns true if any IUrlFilter or the UrlFilter claims the URL; an exception from the
     * UrlFilter also counts as filtered, so the URL is not loaded.
     */
    private boolean filter(WebView webView, Context context, String url){
        if (iUrlfilters != null) {
            for (IUrlFilter iUrlFilter : iUrlfilters) {
                if (iUrlFilter.filtrate(webView, context, url)) {
                    return true;
                }
            }
        }
        boolean isFiltered = false;
        try {
            isFiltered = filter != null && filter.filtrate(url);
        } catch (Exception e) {
            return true;
        }
        return isFiltered;
    }

	public void setIsLoadUrlWithUtil(boolean isLoadUrlWithUtil) {
		this.mLoadUrlInNewWindow = isLoadUrlWithUtil;
	}

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
    	TaoLog.Loge(TAG, "onReceivedSslError:" + sslError.getUrl() + "errorMsg:" + sslError.toString());
        // The toast appears only when logging is enabled; the base class still decides how the
        // error is handled.
        if(GlobalConfig.LOG_ENABLED) {
            MessageUtils.showToast("ssl证书错误，请服务端check一下");
        }
        super.onReceivedSslError(webView, handler, sslError);
    }
    
    /**
     * Returns true for whitelisted URLs. For any other URL it stops loading and logs the host, and
     * when a host can be parsed it shows the unsafe-site dialog. isTopLevelUrl is false only when
     * the view already reports a different current URL.
     */
    private boolean hasPermission(WebView webview, String url) {
        // 白名单内的，已经具有权限的，返回true
        if (TMWebConfigUtil.hasPermission2Access(url)) {
            return true;
        }
        
        webview.stopLoading();

        String host = TMUrlUtils.getHostByUrl(url);
        TaoLog.Loge(TAG, "[ERROR:shouldOverrideUrlLoadingDelegate()] Host:" + host +" not in whitelist! URL=" + url);
        
        if (!TextUtils.isEmpty(host) && webview != null) {
        	String currentUrl = webview.getUrl();
        	boolean isTopLevelUrl = true;
        	if(currentUrl != null && !currentUrl.equals(url)) {
        		isTopLevelUrl = false;
        	}
            TMWebConfigUtil.showUnsafeWebsiteDialog(webview.getContext(), host, url, isTopLevelUrl);
        }

        return false;
    }
}
