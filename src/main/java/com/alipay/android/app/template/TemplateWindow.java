/*
 * Acts as the script-side window object for a template page: it owns the page's TemplateDocument,
 * console, navigator and event objects, binds them into a native script context on the first
 * executeScript, and routes clicks, touches, reload data and timers into that context. Script
 * reaches back into this class through the members registered in getScriptConfigJson. Timers run
 * as messages on a main-looper Handler, which calls callJsMethod when they fire. After a script
 * run the code requests a layout through AnimatorLayoutUtil, except for onload runs or, in
 * callJsMethod, while the layout is locked. clearWindow removes pending timers, nulls the
 * document, helpers and handler, and releases the native context 50 ms later.
 */
package com.alipay.android.app.template;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.anim.AnimatorLayoutUtil;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.widget.TBaseComponent;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TemplateWindow implements TScriptable {

	private static final String TAG = "TemplateWindow";
	
	/**
	 * Static, so it is shared by every window in the process: getScriptConfigJson fills it once
	 * and reuses it while it is non-empty.
	 */
	private static String mConfigJson = "";
	
	private JSONObject mVarJson;
	
	private String mPageScriptStr = "";
	
	private Map<String, String> mStyleSheetMap = null;
	
	/**
	 * Filled through putNeedResetElement, which keeps it free of entries that are equal to one
	 * already present.
	 */
	private List<TElement> mNeedResetElements = new ArrayList<TElement>();
	
	private boolean mIsExecutedOnload = false;
	
	private boolean mIsExecutedFillView = false;
	
	
	/**
	 * While true, callJsMethod skips its layout request; unlockLayout clears it and requests one
	 * layout.
	 */
	private boolean mIsLayoutLocked = false;
	
	private List<TElement> lazyInitial = new ArrayList<TElement>();
	
	/**
	 * Handle of the native script context; 0 means not yet bound or already released, and
	 * callJsMethod returns false while it is 0.
	 */
	private long duktapeCtx = 0;
	
	private Activity mContext = null;
	
	/**
	 * Cleared by setGlobalClick(false) and set back to true 600 ms later by mClickTimeoutRunnable.
	 */
	private boolean mGlobalClick = true;
	
	/**
	 * Names of intervals still active; the handler re-arms an interval only while its name is in
	 * this list.
	 */
	private final List<String> mIntervalList = new ArrayList<String>();
	
	/**
	 * Set to true only by the runOnUiThread path of inflateView.
	 */
	private boolean mIsInflateSuccess = false;
	
	/**
	 * 默认键盘
	 */
	private TemplateKeyboardService mDefaultKeyboardService 
				= UiUtil.genDefaultKeyboardService();
	/**
	 * 业务自定义键盘
	 */
	private TemplateKeyboardService mKeyboardService = null;
	
	private TemplatePasswordService mPasswordService = null;
	
	/**
	 * Becomes false once a non-null custom keyboard service is set, and nothing here sets it back
	 * to true.
	 */
	private boolean mIsDefaultKeyboard = true;
	
	private String mTemplateId = "";
	
	private LinearLayout mKeyboardParent = null;
	
	private Runnable mClickTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			mGlobalClick = true;
		}
	};
	
	/**
	 * Bound to the main looper, so timer callbacks and posted script calls run on the main thread
	 * whichever thread scheduled them; what 1000 marks an interval and 1001 a timeout, with the
	 * function name in obj and the delay in arg1.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper()){

		public void handleMessage(android.os.Message msg) {
			
			String funcName;
			
			if(msg.what==1000 || msg.what==1001){
				funcName = (String) msg.obj;
				
				// clearTimeout matches by name and drops the pending timeouts with that name;
				// ones scheduled later still fire.
				if(msg.what==1001){
					callJsMethod(funcName, null);
				}else if(msg.what==1000){
					if(mIntervalList.contains(funcName)){
						callJsMethod(funcName, null);
						// Message.obtain(msg) copies the message because the one being handled is
						// recycled after handleMessage returns; e.g. setInterval("tick", 500)
						// calls tick every 500 ms until clearInterval("tick").
						mMainHandler.sendMessageDelayed(Message.obtain(msg), msg.arg1);
					}else {
						// The name is gone, so the chain stops here; clearInterval removes one
						// list entry per call, so a name passed to setInterval twice keeps running
						// until it is cleared twice.
						mMainHandler.removeMessages(1000, funcName);
					}
				}
			}
		};
	};
	
	public void setTemplateId(String templateId){
		this.mTemplateId = templateId;
	}
	
	public void setVarJson(JSONObject varJson){
		this.mVarJson = varJson;
	}
	
	public JSONObject getVarJson(){
		return this.mVarJson;
	}
	
	public boolean getGlobalClick(){
		return this.mGlobalClick;
	}
	
	public void setGlobalClick(boolean isClick){
		this.mGlobalClick = isClick;
		
		/**
		 * 间隔一段时间强制将isGlobalClick置为true
		 */
		if(!mGlobalClick){
			// Each call with false posts another reset, so an earlier reset can restore true less
			// than 600 ms after the latest call.
			mMainHandler.postDelayed(mClickTimeoutRunnable, 600);
		}
		
 	}
	
	private void bindObjectsIfNecessary(){
		// Binds lazily on the first executeScript; a callJsMethod before that returns false
		// because duktapeCtx is still 0.
		if(duktapeCtx == 0) {
			duktapeCtx = bindObjectsToJS(this, document, document.getAnt(), console, windowNavigator, windowEvent);
		}
	}
	
	/**
	 * 键盘默认添加的位置，由业务方制定
	 */
	public LinearLayout getKeyboardParentView(){
		return mKeyboardParent;
	}
	
	/**
	 * 业务方指定默认键盘的位置
	 */
	public void setKeyboardParent(LinearLayout layout){
		this.mKeyboardParent = layout;
	}
	
	public void putNeedResetElement(TElement element){
		// contains uses equals with a linear scan, so an element already in the list is not added
		// again.
		if(mNeedResetElements.contains(element)){
			return;
		}
			
		mNeedResetElements.add(element);		
	}
	
	/**
	 * Created during field initialization, so the document exists before any setter runs;
	 * clearWindow sets it to null.
	 */
	private TemplateDocument document = new TemplateDocument(this);
	
	public TemplateDocument getDocument() {
		return document;
	}
	
	public List<TElement> getNeedResetElements(){
		// Returns the window's own list, so callers that modify it change the window's state.
		return this.mNeedResetElements;
	}
	
	public void setIsExecutedOnload(boolean isExecuted){
		this.mIsExecutedOnload = isExecuted;
	}
	
	public void setIsExecutedFillView(boolean isExecuted){
		this.mIsExecutedFillView = isExecuted;
	}
	
	public boolean isExecutedFillView(){
		return this.mIsExecutedFillView;
	}
	
	public boolean isExecutedOnload(){
		return this.mIsExecutedOnload;
	}
	
	
	public void setStyleSheetMap(Map<String, String> styleSheetMap){
		this.mStyleSheetMap = styleSheetMap;
	}
	
	public Map<String, String> getStyleSheetMap(){
		return mStyleSheetMap;
	}
	
 
	public void setPageScriptStr(String pageScriptStr){
		mPageScriptStr = pageScriptStr;
	}
	
	public String getPageScriptStr(){
		return mPageScriptStr;
	}
	
	public void setListener(OnTemplateClickListener listener){
		document.setListener(listener);
	}
	
	public void putElement(String id,TElement element){
		document.putElement(id, element);
	}
	
	public void setBodyElement(TBaseComponent component) {
		document.setBodyElement(component);
	}
	
	public TBaseComponent getBodyElement() {
		return document.getBodyElement();
	}
	
	public void setNavElement(TBaseComponent component){
		document.setNavElement(component);
	}
	
	public TBaseComponent getNavElement(){
		return document.getNavElement();
	}
	
	public void setContext(Activity context){
		this.mContext = context;
	}
	
	public Activity getContext(){
		return mContext;
	}
	
	private TemplateWindowNavigator windowNavigator = new TemplateWindowNavigator(this);
	
	private TemplateWindowEvent windowEvent = new TemplateWindowEvent(this);
	
	private TemplateConsole console = new TemplateConsole(this);
	
	public void putClass(String className,TElement element){
		document.putClass(className, element);
	}
	
	public void clearClass(String className,TElement element){
		document.clearClass(className, element);
	}
	
	@Override
	public String getScriptConfigJson() throws NoSuchMethodException {
		// Built only while the static cache is empty, so the first window to ask fixes the config
		// for all windows; getMethod throws NoSuchMethodException if a listed method is renamed or
		// its parameter types change.
		if(TextUtils.isEmpty(mConfigJson)){
			TScriptConfigHelper helper = TScriptConfigHelper.getInstance();
			String jsObjName = getJsObjName();
			helper.putMethodConfig(jsObjName, "setInterval", getClass().getMethod("setInterval", String.class,int.class));
			helper.putMethodConfig(jsObjName, "clearInterval", getClass().getMethod("clearInterval", String.class));
			helper.putMethodConfig(jsObjName, "setTimeout", getClass().getMethod("setTimeout", String.class,int.class));
			helper.putMethodConfig(jsObjName, "open", getClass().getMethod("open", String.class));
			helper.putMethodConfig(jsObjName, "clearTimeout", getClass().getMethod("clearTimeout", String.class));
			// innerHeight and innerWidth are exposed to script as fields read through
			// getInnerHeight and getInnerWidth.
			helper.putFieldConfig(jsObjName, "innerHeight", getClass().getMethod("getInnerHeight"),null);
			helper.putFieldConfig(jsObjName, "innerWidth", getClass().getMethod("getInnerWidth"),null);
			
			mConfigJson = helper.getScriptJsonString(jsObjName);
		}
		
		return mConfigJson;
	}
	
	public int getInnerWidth(){
		// Screen width divided by DP and truncated: e.g. 1080 at DP 3.0 gives 360.
		return (int) (UiUtil.SCREEN_WIDTH/UiUtil.DP);
	}
	
	public int getInnerHeight(){
 
		
		// Computes (SCREEN_HEIGHT - STATUS_BAR_HEIGHT) / DP minus the nav element's offset height;
		// e.g. (1920 - 72) / 3.0 = 616, and a nav height of 48 leaves 568.
		int navHeight = 0;
		TElement navElement = getNavElement();
		if(navElement!=null){
			navHeight = navElement.getOffsetHeight();
		}
		
		// 去掉导航栏高度
		return (int)((UiUtil.SCREEN_HEIGHT-UiUtil.STATUS_BAR_HEIGHT)/UiUtil.DP - navHeight);
	}
	
	
	@Override
	public String getJsObjName() {
		return "window";
	}
	
	/**
	 * Always returns true, even when the expression is empty or the script fails.
	 */
	public boolean onClick(String expression){
		executePropertyScript(expression, ScriptPropertyType.onclick);
		return true;
	}
	
	/**
	 * 如果是命名函数，调用JNI执行函数，如果是匿名函数，重新执行script脚本
	 */
	public boolean onClick(String script,String funcName) {
		
		// Always true: an inline script wins over funcName, a named function gets windowEvent as
		// its only argument, and when neither is set nothing runs but true is still returned.
		boolean isExecuted = true;
		
		if(!TextUtils.isEmpty(script)){
			executePropertyScript(script, ScriptPropertyType.onclick);
		} else if(!TextUtils.isEmpty(funcName)){
			callJsMethod(funcName, new Object[]{windowEvent});
		}
		
		return isExecuted;
	}
	
	public boolean onTouch(String url,String funcName,ScriptPropertyType type) {
		boolean isExecuted = false;
 
		// True whenever url or funcName is set, whether or not the script succeeds; url takes
		// precedence, and only onmouse passes windowEvent to the named function.
		if(TextUtils.isEmpty(url) && TextUtils.isEmpty(funcName)){
			isExecuted = false;
		}else {
			isExecuted = true;
			
			if(!TextUtils.isEmpty(url)){
				executePropertyScript(url, type);
			}else if(!TextUtils.isEmpty(funcName)){
				if(type==ScriptPropertyType.onmouse){
					callJsMethod(funcName, new Object[]{windowEvent});
				}else {
					callJsMethod(funcName, null);
				}
			}
		}
		
		
		return isExecuted;
	}
	
	public boolean executePropertyScript(String script,ScriptPropertyType type){
		
		boolean isExecuted = false;
		
		TNativeResult nativeResult = this.executeScript(script,type,false);
		// Success means the native call returned a result whose returnValue is 0; an empty script
		// yields null and so false.
		if(nativeResult!=null && nativeResult.returnValue==0){
			isExecuted = true; 
		}
		
		return isExecuted;
	}
	
	
	/**
	 * 执行脚本，除onload外执行后都请求布局
	 */
	public TNativeResult executeScript(String exp,ScriptPropertyType type,boolean isSend){
		
		TNativeResult result = null;
		
		// An empty expression skips binding and execution but still reaches the layout request
		// below.
		if(!TextUtils.isEmpty(exp)){
			
			bindObjectsIfNecessary();
			
			result = executeScript(this, exp,isSend);
		}
		
		/**
		 * 执行完毕后，引擎会执行代码自动完成布局
		 */
		if(type!=ScriptPropertyType.onload){
			// Unlike callJsMethod, this request ignores mIsLayoutLocked.
			AnimatorLayoutUtil.getInstance().requestLayout();
		}
 
		return result;
	} 
	
	private native TNativeResult executeScript(TemplateWindow window,String script,boolean isSend);
	
	
	/**
	 * onreload
	 * 数据挂载
	 */
	public boolean hasOnreloadFunc(){
		return !TextUtils.isEmpty(document.getAnt().getOnreload());
	}
	
	public boolean callOnreload(String data){
		
		// Empty data becomes an empty JSON object, so the onreload function always receives an
		// object.
		if(TextUtils.isEmpty(data)){
			data = "{}";
		}
		
		boolean isExecuted = false;
		try {
			
			// Parsed as org.json.JSONObject for the native call; invalid JSON is logged and false
			// is returned without calling the function.
			org.json.JSONObject jsonObject = new org.json.JSONObject(data);
			isExecuted = callJsMethod(document.getAnt().getOnreload(), new Object[]{jsonObject});
		} catch (JSONException e) {
			LogUtils.printExceptionStackTrace(e);
		}
		
		return  isExecuted;
	}
	
 	 
	public boolean callJsMethod(final String funcKey,final Object[] params){
		
		// 切到主线程异步执行时直接视为成功
		int ret = 1;
		
		// Checked on the calling thread before any thread hop: an empty key or an unbound context
		// returns false at once.
		if(TextUtils.isEmpty(funcKey) || duktapeCtx == 0) {
			return false;
		}
		
		// Off the main thread the call is queued and true is returned before the function runs, so
		// the caller never sees its native result.
		if(Looper.myLooper()!=Looper.getMainLooper()){
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					callJsMethod(funcKey,params,TemplateWindow.this);
					
					if(!mIsLayoutLocked){
						Log.d(TAG, "callJsMethod >>> layout");
						AnimatorLayoutUtil.getInstance().requestLayout();
					}
					
				}
			});
		}else {
 
			// On the main thread the native return code decides the result, and only 1 counts as
			// success.
			ret = callJsMethod(funcKey,params,this);
			if(!mIsLayoutLocked){
				Log.d(TAG, "callJsMethod >>> layout");
				AnimatorLayoutUtil.getInstance().requestLayout();
			}
		}
		
		
		return ret == 1;
	}
	
	
	/**
	 * script脚本执行后，可以主动回调js中的函数，js函数可以简单理解为执行一段代码
	 */
	private native int callJsMethod(String funcKey,Object[] params,TemplateWindow window);
	
	
	private native long bindObjectsToJS(TemplateWindow window, TemplateDocument docuemnt, TemplateAnt ant,
			TemplateConsole console, TemplateWindowNavigator windowNavigator, TemplateWindowEvent windowEvent);
 
	/**
	 * Returns funcName itself as the handle for clearInterval; the first call comes after millis,
	 * not immediately.
	 */
	public String setInterval(String funcName,final int millis){
		
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = funcName;
		msg.arg1 = millis;
		
		mIntervalList.add(funcName);
		
		mMainHandler.sendMessageDelayed(msg, millis);
		
		return funcName;
	}
	
	public void clearInterval(String funcStr){
		// Only removes the name: the next queued tick finds it missing, skips the call and ends
		// the chain.
		mIntervalList.remove(funcStr);
	}
	
	
	public void clearWindow(){
		mKeyboardParent = null;
		// Reaches the decor view through mContext, so this has to run before mContext is nulled
		// below.
		if(mKeyboardService!=null){
			mKeyboardService.destroyKeyboard(mContext.getWindow().getDecorView());	
			mKeyboardService = null;
		}
		
		
		// Removes both timer kinds first, so no pending timer calls into a context that is being
		// released.
		mMainHandler.removeMessages(1001);
		mMainHandler.removeMessages(1000);
		// Iterates a copy because clearInterval removes entries from mIntervalList during the
		// loop.
		for(String interval : new ArrayList<String>(mIntervalList)){
			clearInterval(interval);
		}
		mIntervalList.clear();
		
		if(document!=null){
			this.document.clearDocument();
			this.document = null;
		}
		
		this.windowEvent.clear();
		this.windowEvent = null;
		this.windowNavigator.clear();
		this.windowNavigator = null;
		this.console.clear();
		this.console = null;
		this.mPageScriptStr = null;
		this.mContext = null;
		
		this.mVarJson = null;
		this.mClickTimeoutRunnable = null;
		this.mDefaultKeyboardService = null;
		this.mKeyboardService = null;
		this.mPasswordService = null;
		this.lazyInitial.clear();
		this.lazyInitial = null;
		this.mStyleSheetMap = null;
		
		// Runnables that callJsMethod already queued with no delay come due before this one, so
		// they still run against the live context; resetting duktapeCtx to 0 makes later
		// callJsMethod calls return false.
		mMainHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				releaseDuktapeContext(TemplateWindow.this);
				duktapeCtx = 0;
			}
		}, 50);
		
		// The queued release still runs because its message keeps its own reference to the
		// handler; clearTimeout checks for this null handler.
		mMainHandler = null;
	}
	
	public int getNavHeight(){
		int navHeigt = 0;
		if(getNavElement()!=null){
			navHeigt = getNavElement().getOffsetHeight();
		}

		return navHeigt;
	}
	
	public void open(String url){
		UiAssistantor.openWeb(url, mContext);
	}
	
	public void clearTimeout(String funcStr){
		if(funcStr!=null && mMainHandler!=null){
			// Handler.removeMessages matches obj by reference, so the name is interned to hit the
			// same String instance that setTimeout stored.
			mMainHandler.removeMessages(1001, funcStr.intern());
		}
	}
	
	public TemplateWindowNavigator getNavigator(){
		return this.windowNavigator;
	}
	
	public TemplateConsole getConsole(){
		return this.console;
	}
	
	public TemplateWindowEvent getEvent(){
		return this.windowEvent;
	}
	
	public String setTimeout(String expression, int millis){
		
		Message msg = new Message();
		msg.what = 1001;
		// Interned so that clearTimeout can match it by reference; a null expression queues a null
		// obj, which callJsMethod then rejects as empty.
		msg.obj = expression == null ? null : expression.intern();
		msg.arg1 = millis;
		
		mMainHandler.sendMessageDelayed(msg, millis);
		
		return expression;
	}
 
 
	private TemplateLayoutParams getAssociatedParser(View view){
		// Looks up parser_tag in the named package; an id of 0 (not found) and a view without that
		// tag both throw, and a tag of another type fails the cast.
		int tagId = ResUtils.getResourceId(view.getContext(), "id", "parser_tag","com.alipay.android.app.dev.demo");
		if(tagId==0){
			throw new IllegalStateException("tag id is zero!");
		}
		
		Object params = view.getTag(tagId);
		if(params==null){
			throw new IllegalArgumentException("the object for tagId: "+ tagId +" is null!");
		}
		
		return (TemplateLayoutParams) params;
	}
	
	////////// 布局动画//////////////
	public void lockLayout(){
		this.mIsLayoutLocked = true;
	}
	/**
	 * Requests one layout at once to apply script changes made while locked, since callJsMethod
	 * skipped its own requests.
	 */
	public void unlockLayout(){
		this.mIsLayoutLocked = false;
		AnimatorLayoutUtil.getInstance().requestLayout();
		
	}
	
	public void inflateView(final Activity context){
		
		// Reset before scheduling so isInflateSuccess reads false until the UI-thread path
		// finishes.
		mIsInflateSuccess = false;
		
		// On the main thread inflation runs synchronously and the flag is left false; only the
		// runOnUiThread path sets it.
		if(Looper.myLooper()==Looper.getMainLooper()){
			realInflateView(context);
		}else{
			
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					realInflateView(context);
					// Sets the flag and notifies under the window's monitor, so a background
					// caller can wait on this window until isInflateSuccess is true; inflateView
					// itself returns without waiting.
					synchronized (TemplateWindow.this) {
						mIsInflateSuccess = true;
						TemplateWindow.this.notifyAll();
					}
				}
			});
	
		}
 
	}
	
	public boolean isInflateSuccess(){
		return this.mIsInflateSuccess;
	}
	
	private void realInflateView(Activity context){
		TBaseComponent bodyElement = getBodyElement();
		TBaseComponent navElement = getNavElement();
		
		// The body element has to be set before inflation, while the nav element is optional.
		bodyElement.inflateChildren(context);
		if(navElement!=null){
			navElement.inflateChildren(context);
		}
		
	}
	
	
	static {
		// Loads the native library when the class initializes, before any native method on this
		// class can be called.
		System.loadLibrary("jscore");
	}
	
	
	@Override
	public int getWindowHashCode() {
		// hashCode is not overridden here, so this is Object's identity hash code.
		return hashCode();
	}

	private native int releaseDuktapeContext(TemplateWindow window);
	
	
	public native void clearJniContext();
	
	
	///////////keyboard/////////////
	
	public void setTemplateKeyboardService(TemplateKeyboardService service){
		// A null service is ignored, so the default keyboard stays selected.
		if(service!=null){
			this.mKeyboardService = service;
			this.mIsDefaultKeyboard = false;
		}
	}
	
	public boolean isDefaultKeyboard(){
		return this.mIsDefaultKeyboard;
	}
	
	public TemplateKeyboardService getTemplateKeyboardService(){
		return this.mKeyboardService;
	}
	
	public TemplatePasswordService getTemplatePasswordService(){
		return this.mPasswordService;
	}
	
	public void setTemplatePasswordService(TemplatePasswordService service){
		this.mPasswordService = service;
	}
	
	public TemplateKeyboardService getDefaultKeyboardService(){
		return this.mDefaultKeyboardService;
	}
	
	public boolean hiddenKeyboardService(View v,boolean withDefault){
		
		boolean isHidden = false;
		
		// mKeyboardService is consulted only after a custom service was set.
		if(!mIsDefaultKeyboard){
			isHidden = mKeyboardService.hideKeyboard(v);
		}
		
		if(withDefault){
			// Short-circuits: the default keyboard is asked to hide only when the custom one did
			// not; e.g. if the custom one returns true, the default is left alone.
			isHidden = isHidden || mDefaultKeyboardService.hideKeyboard(v);
		}
		
		return isHidden;
	}
}
