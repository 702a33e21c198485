/*
 * Hosts a Weex page in a fragment: it reads the page URL from the intent, derives the render URL
 * from its query, and on a render failure opens the H5 form of the same URL and closes itself. It
 * also implements the Weex navigator bar interface, mapping the JSON strings the page sends onto
 * the custom action bar, back handling and right menu items, and it turns back presses and menu
 * taps into events fired into the page. A local broadcast receiver, registered at the end of
 * onCreate and unregistered in onDestroy, passes app-wide events into the page as global events
 * and closes this screen when a pop broadcast carries its poptag.
 */
package com.taobao.selvodor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.selvodor.reslocator.Util;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.selvodor.view.ICustomBack;
import com.taobao.selvodor.view.MenuItem;
import com.taobao.alijk.weex.R;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.StringParseUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelvodorWeexActivity extends DdtBaseActivity implements IActivityNavBarSetter {


    /**
     * Set only after onCreate finds a non-empty render URL; the back, menu, result and receiver
     * paths use it without a null check.
     */
    private WXPageFragment mFragment;
    public static final String EVENT_CLICK_BACK = "clickleftitem";
    public static final String EVENT_CLICK_RIGHT_MENU = "clickrightitem";
    public static final String FLAG_CLEAR_TASK = "clearTask";
    public static final String FLAG_SINGLE_TOP = "singleTop";
    public static final String INTENT_KEY_URL = "url";
    private static final String TAG = "weex.page";

    public static final String URL_PARAMS_WEEX_TPL = "_wx_tpl";
    public static final String URL_PARAMS_WH_WEEX = "wh_weex";
    public static final String URL_PARAMS_REFRESH_ENABLE = "refreshEnable";
    public static final String URL_PARAMS_POP_TAG = "poptag";
    private String bundleUrl;
    private String renderUrl;
    private PopupWindow mFrameWindow;
    /**
     * True only when the URL has refreshEnable=true; the refresh menu also needs
     * GlobalConfig.LOG_ENABLED.
     */
    private boolean isShowRefresh = false;
    /**
     * Set by setNavBarLeftItem; when true, back presses go to the page as an event instead of
     * closing the screen.
     */
    private boolean handleBack = false;
	/**
	 * Keeps repeated onException calls from opening the H5 fallback more than once.
	 */
	private boolean isDowngraded;
	/**
	 * Taken from the poptag query parameter; a pop broadcast carrying the same tag finishes this
	 * screen.
	 */
	private String mPopTag=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.selvodor_weex_container);
        //初始化参数
        initIntentParams(getIntent());
        // renderUrl stays null unless the URL carries _wx_tpl or wh_weex=true, so any other URL
        // closes the screen here with a toast.
        if (TextUtils.isEmpty(renderUrl)){
            MessageUtils.showToast("url不符合规则");
            finish();
            return;
        }
        //初始化Toolbar
        initActionBar();
        //创建Fragment
        setOptionMenuEnabled(null, false);
        // bundleUrl cannot be null here because renderUrl is only ever set from its query; the
        // bundle URL is passed lowercased while renderUrl keeps its case.
        mFragment = (WXPageFragment) WXPageFragment.newInstanceWithUrl(this, WXPageFragment.class, bundleUrl.toLowerCase(),
                renderUrl, null, null, R.id.weex_layout);
        //设置监听器
        mFragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {
            @Override
            public View onCreateView(WXSDKInstance instance, View contentView) {
                TaoLog.Logd(TAG, "onCreateView:" + instance.getBundleUrl());
                return super.onCreateView(instance, contentView);
            }

            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                TaoLog.Logd(TAG, "onViewCreated");
                super.onViewCreated(instance, view);
            }
            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                super.onRenderSuccess(instance, width, height);
                TaoLog.Logd(TAG, "onRenderSuccess:" + width + " " + height);
                MotuHelper.getInstance().commitSuccess("Page_Weex", "weex_load");
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                super.onRefreshSuccess(instance, width, height);
                TaoLog.Logd(TAG, "onRefreshSuccess:" + width + " " + height);

            }

			// Falls back to H5 when Weex asks for it or the error matches a known render failure,
			// and only when an H5 URL can be built.
			public void onException(WXSDKInstance instance, boolean shouldDegrade, String errCode, String des) {
                TaoLog.Loge(TAG, "onException:" + "errCode=" + errCode + " msg=" + des+" shouldDegrade="+shouldDegrade);
                final String h5Url=getH5Url();
                TaoLog.Logd(TAG,"h5Url="+h5Url);
                // For example, errCode "12" with des "wx_network_error:timeout" gives
                // "wx_network_error", which isRenderError accepts.
                String msg = getErrorCode(errCode, des);
                if (shouldDegrade||isRenderError(msg)){
                    if(!TextUtils.isEmpty(h5Url)) {
                        if(!isDowngraded){
                            isDowngraded=true;
                            //打点
                            MotuHelper.getInstance().commitFail("Page_Weex","weex_load",bundleUrl,errCode,msg);
                            // Logs the failure first, then opens the H5 page and finishes, so the
                            // user lands on the fallback instead of this broken page.
                            Util.openSelvodor(SelvodorWeexActivity.this,h5Url,false);
                            finish();
                        }else{
                            TaoLog.Loge(TAG,"duplicate downgrade");
                        }
                    }
                }
            }
        });
        // Registered only after mFragment is assigned, since the receiver fires events into it.
        registerReceivers();
    }
    private void registerReceivers(){
        // One filter covers both actions; onReceive tells them apart by the intent action.
        IntentFilter intentFilter = new IntentFilter("com.selvodor.weex.broadcast.WEEX_EVENT");
        intentFilter.addAction("com.selvodor.weex.broadcast.POP");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,intentFilter);
    }
    private boolean isRenderError(String msg){
        // Needs an exact, case-sensitive match with one of these four codes.
        return  msg.equals("wx_create_instance_error")||msg.equals("wx_network_error")||
                msg.equals("wx_user_intercept_error")||msg.equals("createInstanceError");
    }
    private String getErrorCode(String errCode, String des) {
        // Defaults to the raw code, which is kept when the code does not parse to a nonzero number
        // or des has no usable colon.
        String msg=errCode;
        int type=0;
        try{
            type  = StringParseUtil.parseInt(errCode);
        }catch (Exception e){}
        if(type!=0){
            if(!TextUtils.isEmpty(des)){//截取字符串
                // pos>0 also ignores a colon at index 0, which would give an empty message.
                int pos=des.indexOf(":");
                if(pos>0)
                    msg=des.substring(0,pos);
            }
        }
        return msg;
    }

    private void initIntentParams(Intent intent) {
        if (intent == null)
            return;
        // The url extra is the full page URL; renderUrl and the H5 fallback are both derived from
        // it.
        bundleUrl=intent.getStringExtra(INTENT_KEY_URL);
        if (!TextUtils.isEmpty(bundleUrl)){
            Uri uri=Uri.parse(bundleUrl);
            String  wx_tpl=uri.getQueryParameter(URL_PARAMS_WEEX_TPL);
            String  weex=uri.getQueryParameter(URL_PARAMS_WH_WEEX);

            mPopTag=uri.getQueryParameter(URL_PARAMS_POP_TAG);
            // _wx_tpl takes precedence: "?_wx_tpl=X&wh_weex=true" renders X, while "?wh_weex=true"
            // alone renders the bundle URL itself.
            if (!TextUtils.isEmpty(wx_tpl)){
                renderUrl=wx_tpl;
            }else if ("true".equals(weex)){
                renderUrl=bundleUrl;
            }
            isShowRefresh="true".equals(uri.getQueryParameter(URL_PARAMS_REFRESH_ENABLE));
        }
    }
    //返回去掉weex参数后的H5地址
    private String getH5Url(){
        String result=null;
        if (!TextUtils.isEmpty(bundleUrl)){
            Uri uri=Uri.parse(bundleUrl);
            // Rebuilds only scheme, host and path, so a port or fragment in the original URL is
            // not carried over.
            result=uri.getScheme()+"://"+uri.getHost()+uri.getPath();
                Set<String> set = uri.getQueryParameterNames();
                if (set.size()>0) result=result+"?";
                // Copies every query parameter except the two Weex switches, decoding and
                // re-encoding each value.
                for(String key:set){
                    if (!"_wx_tpl".equals(key)&&!"wh_weex".equals(key))
                        result=result+key+"="+Uri.encode(uri.getQueryParameter(key))+"&";
                }
                if (result.equals("?")||result.endsWith("&"))
                    result=result.substring(0,result.length()-1);
        }
        return result;
    }

    private void initActionBar() {
        // Shows the bar with an empty title; the page sets the real one later through
        // setNavBarTitle.
        showActionBar("");
        if (!GlobalConfig.LOG_ENABLED) {
            return;
        }
        if (isShowRefresh) {
            // Only debug-logging builds get the refresh button.
            setOptionMenus(createRefreshMenu());
        }
    }

    private MenuItem createRefreshMenu() {
        MenuItem item = new MenuItem(R.id.refresh_button, "刷新", getResources().getColor(R.color.selvodor_ui_color_green_00b4a4));
        return item;
    }


    /**
     * Overlays a plain colored rectangle at page coordinates. Since showAsDropDown measures from
     * the bottom of the action bar, the bar's height is subtracted: y=200 with a 56-pixel bar
     * gives offsetY=144. A tap on it closes it and fires hideoverlay into the page.
     */
    public void showFrame(int color, int x, int y, int width, int height) {
        // Closes any earlier frame first, so at most one is on screen.
        hidFrame();
        View contentView = new View(this);
        mFrameWindow = new PopupWindow(contentView, width, height, false);
        mFrameWindow.setBackgroundDrawable(new ColorDrawable(color));
        mFrameWindow.setAnimationStyle(0);
        int offsetY = y - getCustomActionBar().getView().getHeight();
        mFrameWindow.showAsDropDown(getCustomActionBar().getView(), x, offsetY);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFrameWindow.dismiss();
                mFragment.fireEvent("hideoverlay", null);
            }
        });
    }

    public void hidFrame() {
        if (mFrameWindow != null && mFrameWindow.isShowing()) {
            mFrameWindow.dismiss();
        }
        // Cleared even when the window was not showing, so the next showFrame starts fresh.
        mFrameWindow = null;

    }

    @Override
    public void onDestroy() {
        // Always non-null because the field is set when the object is built, so this runs even
        // when onCreate returned early.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
        // Closes any open frame before the activity goes away.
        hidFrame();
        super.onDestroy();

    }

    @Override
    protected boolean isUTEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (handleBack) {
            // The page then decides whether and how to leave.
            mFragment.fireEvent(EVENT_CLICK_BACK, null);
        } else
            super.onBackPressed();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the fragment, so the Weex modules that started the request receive
        // them.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onOptionItemSelected(int itemId) {
        if (itemId == R.id.refresh_button) {
            mFragment.reload();
        } else if (itemId == R.id.wx_actionbar_menu_right) {
            mFragment.fireEvent(EVENT_CLICK_RIGHT_MENU, null);
        }
    }

    public boolean setNavBarLeftItem(String s) {
        // A null spec changes nothing but still reports the call as handled.
        if (s==null)
            return true;
        // Only an action bar that implements ICustomBack can be restyled; a parse error is printed
        // and ignored, and the method still returns true.
        if ( getCustomActionBar() instanceof ICustomBack) {
            try {
                JSONObject obj = JSON.parseObject(s);
                ICustomBack back = (ICustomBack) getCustomActionBar();
                String title=obj.getString("title");
                int color=getColor(obj.getString("titleColor"));
                handleBack = obj.getBooleanValue("handleBack");
                // Shows the title as the back button text; without a title it calls
                // setBackBtnIconFont(null) instead.
                if (!TextUtils.isEmpty(title))
                    back.setBackBtnText(title);
                else
                    back.setBackBtnIconFont(null);
                back.setBckBtnColor(color);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public boolean setNavBarMoreItem(String s) {
        return false;
    }

    /**
     * Uses the title field when the string is a JSON object that has one, and otherwise the whole
     * string; a parse failure leaves the title unchanged.
     */
    public boolean setNavBarTitle(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject obj = JSON.parseObject(s);
                if (obj != null && obj.containsKey("title")) {
                    getCustomActionBar().setTitle(obj.getString("title"));
                } else {
                    getCustomActionBar().setTitle(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    //设置右边按钮
    public boolean setNavBarRightItem(String s) {
        TaoLog.Logd(TAG, "setNavBarRightItem:" + s);
        if (!TextUtils.isEmpty(s) ) {
            try {
                JSONObject obj=com.alibaba.fastjson.JSON.parseObject(s);
                if(obj!=null){
                    String text=obj.getString("title");
                    // A spec with no title changes nothing, so any current menu items stay.
                    if(!TextUtils.isEmpty(text)){
                        int color=getColor(obj.getString("titleColor"));
                        List<MenuItem> items = new ArrayList<>();
                        items.add(new MenuItem(R.id.wx_actionbar_menu_right, text, color));

                        // Adds the refresh item again under the same condition as initActionBar,
                        // since setOptionMenus replaces the whole set.
                        if (GlobalConfig.LOG_ENABLED && isShowRefresh) {
                            items.add(createRefreshMenu());
                        }
                        setOptionMenus(items.toArray(new MenuItem[0]));
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return true;
    }
    /**
     * Falls back to the app's green when the string is empty or Color.parseColor rejects it.
     */
    private int getColor(String title){
        int color= getResources().getColor(R.color.selvodor_ui_color_green_00b4a4);
        if (!TextUtils.isEmpty(title)){
            try {
                color=Color.parseColor(title);
            }catch (Exception e){

            }
        }
        return color;
    }
    public boolean clearNavBarLeftItem(String s) {
        return false;
    }

    public boolean clearNavBarMoreItem(String s) {
        return false;
    }

    public boolean clearNavBarRightItem(String s) {
        TaoLog.Logd(TAG, "clearNavBarRightItem:" + s);
        // Removes every option menu, the refresh item included.
        setOptionMenus((MenuItem[]) null);
        return true;
    }

    /**
     * Opens the url from the JSON through Util.getIntent. The flag field may add clearTask or
     * singleTop intent flags, and popSelf finishes this screen first. A missing intent or a parse
     * error does nothing, and the call still returns true.
     */
    public boolean push(String s) {
        TaoLog.Logd(TAG, "push:" + s);
        if (!TextUtils.isEmpty(s)){
            try{
                JSONObject object= JSON.parseObject(s);
                String url=object.getString("url");
                object.getBoolean("animated");
                boolean popSelf=object.getBooleanValue("popSelf");
                Intent intent=Util.getIntent(this,url,false);
                if(intent!=null){
                    String flag=object.getString("flag");
                    if(FLAG_CLEAR_TASK.equals(flag))
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    else if(FLAG_SINGLE_TOP.equals(flag)){
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    // finish only schedules the close, so the new activity below still starts.
                    if (popSelf)
                        finish();
                    startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return true;
    }

    public boolean pop(String s) {
        TaoLog.Logd(TAG, "pop:" + s);
        // Closes this screen whatever the argument holds.
        finish();
        return true;
    }

    BroadcastReceiver mReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           if(intent==null)
               return;
            if("com.selvodor.weex.broadcast.WEEX_EVENT".equals(intent.getAction())){
                String eventName=intent.getStringExtra("weex.action");
                String param=intent.getStringExtra("weex.params");
                TaoLog.Logi(TAG,"onReceive:"+eventName+" "+param);
                // Events with no name are dropped.
                if(TextUtils.isEmpty(eventName))
                    return;
                Map<String,Object>map=null;
                // No params means a null map; otherwise the params go under "data" as a JSON
                // object when they parse and as the raw string when they do not.
                if (!TextUtils.isEmpty(param)){
                    map=new HashMap<>();
                    JSONObject paramObject=null;
                    try {
                        paramObject= JSON.parseObject(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (paramObject != null) {
                        map.put("data", paramObject);
                    } else {
                        map.put("data", param);
                    }
                }

                mFragment.fireGlobalEventCallback(eventName, map);
            }else if("com.selvodor.weex.broadcast.POP".equals(intent.getAction())){
                String poptag=intent.getStringExtra("weex.poptag");
                // A null or empty tag never matches, so a screen opened without poptag ignores
                // every pop broadcast.
                if(!TextUtils.isEmpty(poptag)&&poptag.equals(mPopTag))
                    finish();
            }
        }
    };

}
