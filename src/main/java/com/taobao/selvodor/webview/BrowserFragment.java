/*
 * Hosts one WindVane UC web view in a fragment. The arguments give the start URL and a new-window
 * flag. onCreateView builds the view lazily through getWebView and loads the URL with a ttid
 * added, while later calls hand back the same view. Clients set before the view exists are kept
 * and applied when it is created; otherwise default clients are installed. Lifecycle events,
 * activity results and back presses are forwarded to the view, and onDestroy tears it down.
 */
package com.taobao.selvodor.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.JKUAUtils;
import com.taobao.selvodor.utils.JKUriUtil;
import com.taobao.diandian.util.TaoLog;
import com.uc.alijkwebview.taobao.webview.BrowserWebChromeClient;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebSettings;

public class BrowserFragment extends Fragment {
	private static final String TAG = WVUCWebViewFragment.class.getSimpleName();
	public static final String PARAM_KEY_OPEN_IN_NEW = "OPEN_IN_NEW";
	public static final String PARAM_KEY_URL = "BROWSER_INIT_URL";
	private WVUCWebView mWebView = null;
	private WVUCWebViewClient mWebclient = null;
	private WVUCWebChromeClient mChromeClient = null;
	private String mUrl = null;
	/**
	 * Passed to the default web view client to set how it loads URLs; it is used only when no
	 * client was set beforehand.
	 */
	private boolean mLoadUrlInNewWindow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mUrl = bundle.getString(BrowserFragment.PARAM_KEY_URL);
			mLoadUrlInNewWindow = bundle.getBoolean(BrowserFragment.PARAM_KEY_OPEN_IN_NEW,false);
		}
	}

	@Override
	public void onDestroy() {
		// Teardown runs in this order: hide the view, drop its child views, detach it from its
		// parent, then destroy it and clear the field so later calls see no view.
		if(mWebView != null){
			mWebView.setVisibility(View.GONE);
			mWebView.removeAllViews();
			if(mWebView.getParent() != null){
				((ViewGroup)mWebView.getParent()).removeView(mWebView);
			}
			mWebView.destroy();
			mWebView = null;
		}
		// A failure in the superclass teardown is logged instead of being thrown.
		try {
			super.onDestroy();
		} catch (Exception e) {
			TaoLog.Loge(TAG, e.getMessage());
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
		if(mWebView != null) {
			mWebView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if(mWebView != null) {
			mWebView.onResume();
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mWebView == null) {
			// getWebView returns null when the fragment has no activity, hence the null check
			// before loading.
			getWebView();
			if (mUrl != null && mWebView != null) {
				mUrl = JKUriUtil.addTtid2URI(mUrl);
				mWebView.loadUrl(mUrl);
			} else {
				TaoLog.Logd(TAG, "mUrl is null");
			}

		} else {
			// When the view is recreated, the same web view is reused; it must leave its old
			// parent first, because a view that still has a parent cannot be added to the new
			// container.
			ViewParent parentView = mWebView.getParent();
			if (parentView != null) {
				((ViewGroup) parentView).removeView(mWebView);
			}
		}
		// This may be null if no activity was attached, in which case the fragment has no view.
		return mWebView;
	}

	public void reload() {
		if ((mWebView != null)) {
			mWebView.reload();
		}
	}

	public void setWebViewClient(WVUCWebViewClient webclient) {
		// A null client is ignored and the previous one stays; a non-null one is stored so
		// getWebView can apply it if the view does not exist yet.
		if(webclient != null) {
			mWebclient = webclient;
			if (mWebView != null) {
				mWebView.setWebViewClient(mWebclient);
			}
		}
	}

	public void setWebchormeClient(WVUCWebChromeClient client) {
		if(client != null) {
			mChromeClient = client;
			if(mWebView != null){
				mWebView.setWebChromeClient(mChromeClient);
			}
		}
	}


	public WVUCWebView getWebView(){
		if(mWebView == null) {
			Activity lActivity = getActivity();
			if (lActivity == null)
				return null;
			mWebView = new WVUCWebView(lActivity);
			android.taobao.windvane.util.TaoLog.setLogSwitcher(GlobalConfig.isDebug());
			if(mWebclient != null){
				// A client supplied before creation is applied now through the same setter.
				setWebViewClient(mWebclient);
			} else {
				CommonUCWebViewClient client = new CommonUCWebViewClient(lActivity);
				client.setIsLoadUrlWithUtil(this.mLoadUrlInNewWindow);

				setWebViewClient(client);
			}

			if(mChromeClient != null){
				setWebchormeClient(mChromeClient);
			} else {
				setWebchormeClient(new BrowserWebChromeClient(lActivity));
			}
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mWebView.setLayoutParams(param);
			assembleWindVaneUA();
		}
		return mWebView;
	}

	/**
	 * 在WindVane UA中插入AliApp标识，并追加自己的UA信息
	 */
	private void assembleWindVaneUA() {
		WebSettings settings = mWebView.getSettings();
		String appTag = android.taobao.windvane.config.GlobalConfig.getInstance().getAppTag();
		String appVersion = android.taobao.windvane.config.GlobalConfig.getInstance().getAppVersion();
		if(!TextUtils.isEmpty(appTag) && !TextUtils.isEmpty(appVersion)) {
			String defaultUA = settings.getUserAgentString();

			// "AliApp(tag/version) " is inserted just before "WindVane" only when the UA has no
			// AliApp marker and does contain WindVane: with tag TAG and version VER, "...
			// WindVane/x" becomes "... AliApp(TAG/VER) WindVane/x".
			if (defaultUA.indexOf("AliApp") == -1) {
				int index = defaultUA.indexOf("WindVane");

				if (index != -1) {
					String newUA = defaultUA.substring(0, index) + "AliApp(" + appTag +
						"/" + appVersion + ") " + defaultUA.substring(index);
					settings.setUserAgentString(newUA);
				}
			}
		}

		//添加自己的UA信息
		String windvaneUA = settings.getUserAgentString();
		// The T-UA suffix is appended even when the AliApp step was skipped; this method runs once
		// for each web view created.
		String selvodorUA = windvaneUA+" T-UA=" + JKUAUtils.getVersionInfo(getActivity()) + " "
				+ android.taobao.windvane.config.GlobalConfig.getInstance().getAppTag()+ "ANDROID" + "/"
				+ android.taobao.windvane.config.GlobalConfig.getInstance().getTtid();
		settings.setUserAgentString(selvodorUA);
	}

	public String getCurrentUrl(){
		return mWebView != null ? mWebView.getCurrentUrl() : null;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
        // Besides the view itself, the result reaches the chrome client only when that client is a
        // BrowserWebChromeClient.
        if (mChromeClient != null && mChromeClient instanceof BrowserWebChromeClient) {
            ((BrowserWebChromeClient)mChromeClient).onActivityResult(requestCode, resultCode, data);
        }
    }

	public boolean canGoBack() {
		return mWebView != null ? mWebView.canGoBack() : false;
	}

	public boolean onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
		    final String ORDERKEYUTL = "mclient.alipay.com/h5/cashierPay.htm";
			WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
	        // Index 0 means there is no previous entry, so reading index minus one is skipped.
	        if(mWebBackForwardList.getCurrentIndex() > 0) {
	            String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
	            // Going back is refused when the previous page is the Alipay cashier page: with
	            // history [A, cashierPay, B] at index 2, the method returns false and the caller
	            // handles back instead.
	            if(historyUrl != null && !historyUrl.contains(ORDERKEYUTL)) {
	                mWebView.goBack();
	                return true;
	            }
	        }
		}
		return false;
	}
}
