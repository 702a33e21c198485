/*
 * Hosts a hybrid web page in an activity. onCreate reads a start URL from the launching intent,
 * and a BrowserUrlFilter or a scheme jump may send it to another app before anything loads.
 * Otherwise the URL is loaded into a BrowserHybridWebView that has JavaScript bridge objects
 * attached. The web view, the filter and the login utility post Messages to one SafeHandler, and
 * handleMessage turns their integer codes into actions: close, go to the portal screen, reload a
 * filtered or redirected URL, open externally, or log a page view. Flags set by one message, such
 * as the record of a URL filtered while logged out, steer how later messages reload or go back.
 */
package com.taobao.selvodor.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.jsbridge.WVServer;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taobao.agoo.TaobaoRegister;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.selvodor.utils.DianUrlUtils;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.utils.Utils;
import com.taobao.selvodor.webview.jsbridge.SelvodorSupervisionCode;
import com.taobao.selvodor.webview.jsbridge.StartShareMenuCommonView;
import com.taobao.selvodor.webview.jsbridge.TrackBuried;
import com.taobao.selvodor.webview.jsbridge.Base;
import com.taobao.diandian.util.SafeHandler;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.Constants;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.tmall.wireless.webview.jsbridge.AlijkUIPlugin;
import com.tmall.wireless.webview.plugins.WVUserTrack;
import com.tmall.wireless.webview.windvane.jsbridge.api.AlijkJump;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 使用老的webview加载页面
 */
public class OldBrowserActivity extends DdtBaseActivity implements Handler.Callback {
	private static final String TAG = "OldBrowserActivity";
	public static final String h5PageName = "Page_DianDian_H5浏览器";

	// url加载成功
	public static final int LOAD_FINSH	= 6;
	// url加载出错
	public static final int LOAD_ERR	= 8;
	public static final int LOAD_BEGIN = 5;

	/**
	 * Sent from onCreate when the processed URL is null, so the activity closes through
	 * handleMessage.
	 */
	private static final int MSG_FINISH = 900;
	// 登录过期
	public static final int	LOGIN_EXPIRED	= 1359;
	private static final int CLOSE_PAGE = 1105;
	private static final int COME_BACK_HOME = 1106;
	private static final int SET_PAGE_INFO = 1104;
	private static final int CLOSE_BACK_V2 = 1102;

	public static final String FROM_LOGIN = "login";

	public static final String IN_PARAM_KILL_AFTER_DONE = "KILL_AFTER_DONE";
    public static final String IN_PARAM_FORCE_WEBVIEW = "fouceWebView";
    public static final String IN_PARAM_SAVE_FORMAT_DATA="SAVE_FORMAT_DATA";
    public static final String IN_PARAM_FROM = "from";

	/**
	 * Created with this activity as its callback and shared with the web view, the filter and the
	 * login listener, so all of their messages arrive in handleMessage.
	 */
	private Handler mHandle;
	private BrowserHybridWebView browserWebView;
	private String url = null;
	/**
	 * Set by message 76 and checked by message 1.
	 */
	private String filtrateUnLoginUrl;
	private BrowserUrlFilter filter;
	/**
	 * Set by message 76. Message 1 clears it, and while it is set, message 0 makes the web view go
	 * back.
	 */
	private boolean isFiltrateUnlogin = false;
	/**
	 * Defaults to true when the extras omit IN_PARAM_SAVE_FORMAT_DATA. It is applied only after a
	 * URL is loaded.
	 */
	private boolean saveFormatData=true;
    private boolean fouceWebView = true;
	private boolean killAfterDone = false;
	// 记录url,用于kpv
	private String mYyzUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		showActionBar(" ");
		// The handler must exist before the web view and the filter are set up, because both
		// receive it.
		mHandle = new SafeHandler(this);

		browserWebView = (BrowserHybridWebView) findViewById(R.id.BrowserWebView);
		browserWebView.setHandler(mHandle);
		// Bridge objects are attached before any loadUrl call below.
		initHybridPlugin(this, browserWebView);

		Bundle myBundle = getIntent().getExtras();
		killAfterDone = getIntent().getBooleanExtra(IN_PARAM_KILL_AFTER_DONE, false);
		// The key comes from a string resource. If the direct extra is missing, the same key is
		// read from the extras bundle.
		url = getIntent().getStringExtra(getString(R.string.browser_init_url));
		if (url == null && myBundle != null) {
			url = myBundle.getString(getString(R.string.browser_init_url));
		}

		// Launches from a push notification report the click with the push and task ids from the
		// intent.
		if(getIntent().hasExtra("isfrompushMsg")){
			TaobaoRegister.clickMessage(this,getIntent().getStringExtra("pushId") , getIntent().getStringExtra("taskId"));
		}

		if(myBundle != null){
		    fouceWebView = myBundle.getBoolean(IN_PARAM_FORCE_WEBVIEW, true);
        }
        filter = new BrowserUrlFilter(this, mHandle, browserWebView, killAfterDone);
        filter.setFourceWeb(fouceWebView);
        browserWebView.setFilter(filter);
		// When filterApk accepts the URL, a scheme-processed copy is posted as message 136, which
		// opens it through an external VIEW intent, and this activity closes without loading
		// anything.
		boolean bFilter = filter.filterApk(url);
		if(bFilter){
			Message m = Message.obtain();
	    	m.what = 136;
	    	m.obj = DianUrlUtils.dealScheme(url);
	    	mHandle.sendMessage(m);
	    	finish();
			return;
		}

		TaoLog.Logi("", "webview before jump");
		 // 能按scheme直接跳转时跳转并关闭当前页
		boolean ret = Utils.jumpByScheme(url,"com.mellazo.user");
		 if (ret) {
	        finish();
		    return;
		 }
		//判断url 是否为空
		if(TextUtils.isEmpty(url)){
			// Covers launches by a VIEW intent whose URI is the page to open.
			url = getIntent().getDataString();
		}

        //url不为空时才打点
        Properties data = new Properties();
        // The property is recorded under getPageName, which already embeds this URL.
        if (!TextUtils.isEmpty(url)) {
        	data.put("loadurl", url);
        	TBS.Page.updatePageProperties(getPageName(), data);
		}
		if (myBundle != null) {
			String title=myBundle.getString("myBrowserTitle");
			browserWebView.setTitle(title);
			if (title!=null) {
				showActionBar(title);
			}

			if (myBundle.getBoolean("myBrowserHideTitle", false)) {
				hideActionBar();
			}
			saveFormatData = myBundle.getBoolean(IN_PARAM_SAVE_FORMAT_DATA,true);
		}


		// dealScheme may return null. In that case nothing loads and MSG_FINISH closes the
		// activity.
		url = DianUrlUtils.dealScheme(url);
		if (url != null) {
			TaoLog.Logd("browserurl", "browser url:" + url);
			browserWebView.loadUrl(url);
			browserWebView.setSafeFormatData(saveFormatData);
		} else {
			mHandle.sendEmptyMessage(MSG_FINISH);
		}
        // The matching removal is at the start of onDestroy.
        mLoginUtil.addLoadedListener(mHandle);
	}

    protected void setContentView(){
        setContentView(R.layout.ddt_activity_browser);
    }

	@Override
	public void onRefreshBtnClicked(View currentView) {

	}

    /**
     * 返回页面名称，用于埋点
     */
    @Override
    public String getPageName() {
        return "Page_DianDian_" + url;
    }

    private void initHybridPlugin(Context context, BrowserHybridWebView browserWebView) {
    	try{
        // Removes the interface named searchBoxJavaBridge_ on API 11 and later. Any Exception or
        // Error is swallowed so plugin setup still continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	browserWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }}catch (Exception e){}catch (Error er){}

        StartShareMenuCommonView v = new StartShareMenuCommonView(this);
        SelvodorSupervisionCode selvodorSupervision = new SelvodorSupervisionCode(context, getIntent().getExtras());

        // These plugins are registered by class in the static WVPluginManager registry, while
        // addJsObject below attaches instances to this web view only.
        WVPluginManager.registerPlugin("TBUserTrackHelper", WVUserTrack.class);
        WVPluginManager.registerPlugin("WVLocation", WVLocation.class);
        WVPluginManager.registerPlugin("WVServer", WVServer.class);

        browserWebView.addJsObject("TBSharedModule", v); // 分享菜单
        browserWebView.addJsObject("TBBase", new Base());
        browserWebView.addJsObject("SelvodorCode", selvodorSupervision);
        browserWebView.addJsObject("AlijkJump", new AlijkJump(this));
        browserWebView.addJsObject("AlijkUIPlugin", new AlijkUIPlugin());
    }

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.ddt_browser_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.ddt_refresh) {
			TBS.Page.ctrlClicked(CT.Button, "RefreshWebView");
			// The error page is hidden first so the reloaded content can show.
			browserWebView.getWvUIModel().hideErrorPage();
			browserWebView.reload();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		// Null-checked because onDestroy clears the field.
		if(browserWebView != null){
			browserWebView.resume();
		}
		super.onResume();
	}

    @Override
    protected void onRestart() {
        // Only when TrackBuried.list_Type is non-empty: a kpv is logged on return to the page,
        // with the URL from the last message 401 when one arrived.
        if(!TextUtils.isEmpty(TrackBuried.list_Type)){
			Map<String, String> arg = new HashMap<String, String>();
			arg.put("action", "kpv");
			if(!TextUtils.isEmpty(mYyzUrl)){
				arg.put("url", mYyzUrl);
			}
			TrackBuried.effectupdatePageProperties(getPageName(), arg);
        }
		super.onRestart();
    }

	@Override
	public void onDestroy() {
	    mLoginUtil.deleteLoadedListener(mHandle);

		super.onDestroy();
		if (browserWebView != null) {
			// Detaching the handler stops the web view from posting into the dying activity.
			// Nulling the field afterwards makes the later null checks skip it.
			browserWebView.setHandler(null);
			browserWebView.removeAllViews();
			browserWebView.destroy();
			try {
				if (browserWebView.getParent() != null) {
					((ViewGroup) browserWebView.getParent()).removeView(browserWebView);
				}
			} catch (Exception e) {
				TaoLog.Loge(TAG,"onDestroy exception:" + e);
			}
			browserWebView = null;
		}
	}

	@Override
	public void onPause() {
		if (browserWebView != null) {
			browserWebView.pause();
		}
		super.onPause();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message is consumed because the method always returns true. LOAD_BEGIN,
		// LOAD_FINSH, LOAD_ERR and 400 do nothing.
		switch (msg.what) {
		case LOAD_BEGIN:
			break;
		case LOAD_FINSH:
			break;
		case LOAD_ERR:
			break;

        case CLOSE_PAGE:
            finish();
            break;
        case COME_BACK_HOME:
            Bundle bundle = new Bundle();
            // Opens the portal with its "profile" tab selected.
            bundle.putString("PortalActivity.tab","profile");
            Intent mIntent = new Intent();
            mIntent.putExtras(bundle);
            mIntent.setClassName("com.mellazo.user", "com.taobao.selvodor.activity.PortalActivity");
            startActivity(mIntent);
            break;
        case SET_PAGE_INFO:
            String whatfrom = (String) msg.obj;
            if(!TextUtils.isEmpty(whatfrom) && this.getSupportActionBar() != null){
                this.getSupportActionBar().setTitle(whatfrom);
            }
            break;
        case CLOSE_BACK_V2:
            // After a push launch, the portal is started before finishing so the user stays in the
            // app.
            if(getIntent().hasExtra("isfrompushMsg")){
                Intent mIntent1 = new Intent();
                mIntent1.setClassName("com.mellazo.user", "com.taobao.selvodor.activity.PortalActivity");
                startActivity(mIntent1);
                finish();
            }else{
                finish();
            }
            break;
		// 重新加载过滤的url或跳转url
		case 1:
			if(browserWebView == null){
				finish();
				return true;
			}
			// History is cleared before the new load.
			browserWebView.clearHistory();
			String phonurl = "";
			if(isFiltrateUnlogin && filtrateUnLoginUrl != null){
				isFiltrateUnlogin = false;
				String redirectUrl = filter.getRedirectUrl();
				if(!TextUtils.isEmpty(redirectUrl) && redirectUrl.indexOf("http") >= 0){
					phonurl = redirectUrl;
				}
			}else{
				String filtedUrl = filter.getFiltedUrl();
				if(filtedUrl != null){
					phonurl = filtedUrl;
				}
			}
			if(TextUtils.isEmpty(phonurl)){
			    phonurl = browserWebView.getUrl();
			}
			if(TextUtils.isEmpty(phonurl)){
				browserWebView.back();
			}else{
				// URLs on this service host get their session id replaced with the current login
				// sid.
				if(phonurl.contains("m.service.taobao.com")){
					phonurl = Constants.changeUrlSid(phonurl, mLoginUtil.getSid());
				}
				browserWebView.loadUrl(phonurl);
			}
			break;
		case LOGIN_EXPIRED:
			browserWebView.loadUrl((String) msg.obj);
			break;
		case 0:
			// Goes back only while an unlogged-in filtered URL is recorded.
			if(isFiltrateUnlogin){
				if (browserWebView != null) {
					browserWebView.back();
				}
			}
			break;
		case 400:
			break;
		// 回到首页
		case 2:
			Intent portalIntent = new Intent();
			portalIntent.setClassName("com.mellazo.user", "com.taobao.selvodor.activity.PortalActivity");
			startActivity(portalIntent);
			break;
		case 402:
			MessageUtils.showToast(R.string.net_no_use);
			break;
		case MSG_FINISH:
			finish();
			break;
		// 用外部程序打开
		case 136:
			Uri uri = Uri.parse((String) msg.obj);
			Intent likData = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(likData);
			} catch (ActivityNotFoundException e) {
				// Uses the application context and shows a long toast centred on screen.
				Toast toast = Toast.makeText(GlobalConfig.getApplication().getApplicationContext(), "对不起，您的设备找不到相应程序", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		// 记录未登录时被过滤的url
		case 76:
			isFiltrateUnlogin = true;
			filtrateUnLoginUrl = (String) msg.obj;
			break;
		case 401:
			// Stores the URL for onRestart and logs a kpv now. When the page was opened from
			// login, it hides the first "c-nav" element through JavaScript.
			mYyzUrl = (String) msg.obj;
			doEffectUrl(mYyzUrl);
			if(FROM_LOGIN.equals(getIntent().getStringExtra(IN_PARAM_FROM))){
				if (browserWebView != null) {
					browserWebView.loadUrl("javascript:document.getElementsByClassName('c-nav')[0].style.display='none'");
				}
			}
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reuses the existing web view for a new launch, applying the same dealScheme step as
		// onCreate. The "browsertypealipay" check only posts LOAD_BEGIN, which handleMessage
		// ignores.
		Bundle myBundle = intent.getExtras();
		if (myBundle != null) {
			String phonurl = myBundle.getString(getString(R.string.browser_init_url));
			String targetType = myBundle.getString("browsertypealipay");
			if (targetType != null && targetType.equals("browsertypealipay")) {
				mHandle.sendEmptyMessage(LOAD_BEGIN);
			}
			TaoLog.Logd("Taobao", "Browser : onNewIntent 2:" + phonurl);
			if (browserWebView != null && phonurl != null) {
				browserWebView.loadUrl(DianUrlUtils.dealScheme(phonurl));
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected boolean onPanelKeyDown(int Keycode, KeyEvent E) {
		switch (Keycode) {
		// back
		case KeyEvent.KEYCODE_BACK:
			// The web view's back result tells whether the key was consumed.
			return browserWebView.back();
		// 菜单键
		case KeyEvent.KEYCODE_MENU:
			return false;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs only when the web view has no page of its own to go back
		// to.
		if (browserWebView.back()) {
			return;
		}
		super.onBackPressed();
	}

	private void doEffectUrl(String targetUrl){
		// Logs only when TrackBuried.needEffectParam allows it, with the list_id object type.
		if(TrackBuried.needEffectParam()) {
			Map<String, String> arg = new HashMap<String, String>();
			arg.put("object_type", "list_id");
			arg.put("action", "kpv");
			arg.put("url", targetUrl);
			TrackBuried.effectupdatePageProperties(getPageName(), arg);
		}
	}

}
