/*
 * Holds the process-wide state of the screenshot feedback module: the Application, an Mtop
 * instance, device and page details, bug tracker markers and display text. init stores the
 * Application, creates the Mtop instance and enables the shake and gesture triggers; getInstance
 * refuses to work until then and lazily creates the one instance. Most setters return the instance
 * so configuration calls can be chained. showScreenShotDialog refreshes the memory and network
 * fields, builds feedbackPageName from the current activity and shows the prompt dialog, pausing
 * both triggers while it is visible. getDeviceInfo later joins the device fields into one
 * pipe-separated line.
 */
package com.tmall.wireless.screenshotfeedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.tmall.wireless.screenshotfeedback.dialog.SsPromptDialogMgr;
import com.tmall.wireless.screenshotfeedback.settings.FeedbackSettings;
import com.tmall.wireless.screenshotfeedback.trigger.gesture.FDGestureDetector;
import com.tmall.wireless.screenshotfeedback.trigger.shake.FDShakeDetector;

import java.util.ArrayList;

import mtopsdk.mtop.intf.Mtop;

/**
 * 模块整体数据管理
 */
public class FeedbackOverallMgr {
    
    //单例
    private static FeedbackOverallMgr feedbackOverallMgr;
    
    //持有全局Application用于一些系统调用
    public static Application globalApplication;
    
    /**
     * Null until init runs; it is built from the application context with a null second argument.
     */
    public static Mtop mtopInstance;

    /************* 设备信息 *************/
    public String APP_VERSION = "";
    /**
     * Each device field starts empty and is one segment of getDeviceInfo. Version, brand and model
     * change only through their setters, which ignore null, while NETWORK_TYPE and the three
     * memory fields are refreshed only by showScreenShotDialog.
     */
    public String BUILD_NUMBER = "";
    public String OS_VERSION = "";
    public String NETWORK_TYPE = "";
    private String DEVICE_BRAND = "";
    private String DEVICE_MODEL = "";
    private String MAX_MEMORY = "";
    private String TOTAL_MEMORY = "";
    private String FREE_MEMORY = "";
    
    /**
     * Overwritten by every getDeviceInfo call, so it holds the last joined string rather than a
     * live value.
     */
    public String DEVICE_INFO = "";
    
    /**
     * Appended to feedbackPageName when the page looks like a webview page; nothing in this class
     * assigns it.
     */
    public String WEB_URI = "";

    /**
     * The page the feedback is about, with the H5 address and user id when known.
     */
    public String feedbackPageName = "";

    /**
     * The crash report that CrashInfoActivity shows and files.
     */
    public String crashDetail = "";
    
    /**
     * Default title colours are white on black.
     */
    public int TITLE_AND_ICON_COLOR = Color.WHITE;
    public int TITLE_AND_ICON_BACKGROUND_COLOR = Color.BLACK;
    
    public String TITLE = "截屏反馈";
    public String BUG_PREFIX = "截屏反馈";
    
    /**
     * These two prefixes have getters but no setters, unlike BUG_PREFIX, which setBugPrefix can
     * replace.
     */
    private String screenBugPrefix = "手猫安卓截屏";
    private String crashBugPrefix = "手猫安卓crash";
    
    //设置kelude的标记
    protected volatile String projectId;
    /**
     * Like projectId, this field and bugOwner are volatile and null until their setters run, so a
     * value set on one thread is seen by readers on other threads.
     */
    protected volatile String versionId;
    protected volatile String bugOwner;
    
    /**
     * The bug kind choice defaults to off with no list; this class never reads either field.
     */
    public boolean BUG_KIND_SELECTABLE = false;
    public ArrayList<String> BUG_KIND_LIST = null;
    /**
     * Replaced from the user id callback each time showScreenShotDialog runs with a callback
     * registered.
     */
    public String USER_ID = "";
    
    //对话框提示语
    public String DIALOG_PROMPT = "点击“我要反馈”，直接提bug给开发GG，在Aone系统可查询纪录。进入”我->设置“,可开启或关闭手势反馈。此功能仅向内网用户开放。";
    public String DIALOG_TITLE = "反馈直通车";
    
    /**
     * 设置kelude的标记
     * @param setKeludeProjectId
     */
    public FeedbackOverallMgr setKeludeProjectId(String setKeludeProjectId) {
        projectId = setKeludeProjectId;
        return this;
    }
    
    /**
     * 设置项目版本记录
     * @param setKeludeProjectVersion
     */
    public FeedbackOverallMgr setKeludeProjectVersion(String setKeludeProjectVersion) {
        versionId = setKeludeProjectVersion;
        return this;
    }
    
    /**
     * Unlike the device setters, this one stores null as given.
     */
    public FeedbackOverallMgr setKeludeMember(String keludeMember) {
        bugOwner = keludeMember;
        return this;
    }
    
    /**
     * class：bug分享格式，截屏属于轻量业务，作为一类，但是crash细分一下，所以持有2个分别标识。
     */
    public String getCrashBugPrefix() {
        return crashBugPrefix;
    }
    public String getScreenBugPrefix() {
        return screenBugPrefix;
    }

    
    /** 第一个Activity */
    public FirstActivityCallback mFirstActivityCallback;
    
    /**
     * 初始化函数
     * @param application
     */
    public static void init(Application application) {
    	// The Application is stored first because getInstance checks this field before creating
    	// anything.
    	FeedbackOverallMgr.globalApplication = application;
    	mtopInstance = Mtop.instance(application.getApplicationContext(), null);
    	// Both triggers open the screenshot dialog: a shake, or a two-finger long press.
    	FDShakeDetector.enable(application);
    	FDGestureDetector.enable(application);
    }
    
    /**
     * 获取Mgr单例类
     * @return FeedbackOverallMgr 本类的实例
     */
    public static FeedbackOverallMgr getInstance() {
        // The guard checks globalApplication, not the instance, so calling getInstance before init
        // throws IllegalArgumentException.
        if(globalApplication == null) {
            throw new IllegalArgumentException("call init before use");
        }
        if(feedbackOverallMgr == null) {
            feedbackOverallMgr = new FeedbackOverallMgr();
        }
        return feedbackOverallMgr;
    }

    /**
     * 设置App版本
     * @param appVersion 版本String
     */
    public FeedbackOverallMgr setAppVersion(String appVersion) {
        // A null argument keeps the previous value; the same rule holds for the other device
        // setters.
        if(appVersion != null) {
            this.APP_VERSION = appVersion;
        }
        return this;
    }
    
    /**
     * 设置系统版本
     * @param osVersion 系统版本
     */
    public FeedbackOverallMgr setOsVersion(String osVersion) {
        if(osVersion != null) {
            this.OS_VERSION = osVersion;
        }
        return this;
    }
    
    /**
     * 设置机型
     * @param brand 品牌
     */
    public FeedbackOverallMgr setDeviceBrand(String brand) {
        if(brand != null) {
            this.DEVICE_BRAND = brand;
        }
        return this;
    }
    
    /**
     * 设置机型
     * @param model 型号
     */
    public FeedbackOverallMgr setDeviceModel(String model) {
        if(model != null) {
            this.DEVICE_MODEL = model;
        }
        return this;
    }
    
    /**
     * 设置摇动检测的time, speed, count三个参数
     */
    public FeedbackOverallMgr setShakeParam(long time, int speed, int count) {
        // Only the static shake detector is changed; the instance is returned just to keep the
        // chain.
        FDShakeDetector.setParams(time, speed, count);
        return this;
    }
    
    /**
     * 获取 "第一个Activity" 的句柄
     * @return 第一个Activity的句柄
     */
    public Activity getFirstActivity() {
        // Returns null when no callback has been registered.
        if (mFirstActivityCallback != null) {
            return mFirstActivityCallback.getCurrentActivity();
        }
        return null;
    }
    
    /**
     * 获取设备信息
     * @return mDeviceInfo 设备信息格式如下
     * appVersion + "|" + buildNumber + "|" + osVersion + "|" + deviceBrand + "|" + deviceModel + "|" + networkType + "|" +
     * maxMemory + "|" + totalMemory + "|" + freeMemory
     */
    public String getDeviceInfo() {
        // Example: with APP_VERSION "5.0" and every other field still empty, the result is "5.0"
        // followed by eight "|" characters, one before each of the remaining eight segments.
        DEVICE_INFO = new StringBuffer().append(APP_VERSION)
                .append("|").append(BUILD_NUMBER)
                .append("|").append(OS_VERSION)
                .append("|").append(DEVICE_BRAND)
                .append("|").append(DEVICE_MODEL)
                .append("|").append(NETWORK_TYPE)
                .append("|").append(MAX_MEMORY)
                .append("|").append(TOTAL_MEMORY)
                .append("|").append(FREE_MEMORY).toString();
        
        return DEVICE_INFO;
    }
    
    /**
     * 设置反馈前缀
     * @param bugPrefix 反馈内容的前缀
     */
    public FeedbackOverallMgr setBugPrefix(String bugPrefix) {
        if(bugPrefix != null) {
            this.BUG_PREFIX = bugPrefix;
        }
        return this;
    }
    
    /**
     *  显示打开photoshop模式的对话框
     */
    public void showScreenShotDialog(Activity activity) {
        // Memory is sampled when the dialog is requested, with Formatter turning byte counts into
        // readable sizes behind a label such as "maxMemory:".
        MAX_MEMORY = "maxMemory:"+Formatter.formatFileSize(globalApplication.getApplicationContext(), Runtime.getRuntime().maxMemory());
        TOTAL_MEMORY = "totalMemory:"+Formatter.formatFileSize(globalApplication.getApplicationContext(), Runtime.getRuntime().totalMemory());
        FREE_MEMORY = "freeMemory:"+Formatter.formatFileSize(globalApplication.getApplicationContext(), Runtime.getRuntime().freeMemory());
        NETWORK_TYPE = getNetworkTypeName();
        if (activity != null) {
            // The page name is the activity's class name. The early return for the screenshot
            // activity stops a new prompt from opening over it, but the memory and network fields
            // are still updated first.
            feedbackPageName = activity.getComponentName().getClassName();//获取出错页面名称
            if(feedbackPageName!= null && feedbackPageName.equals(ScreenShotActivity.CLASS_NAME)){
                return;//防止重复
            }
            else{
            	// isWebviewPage tests the bare class name here, before any address or user id is
            	// appended.
            	if(isWebviewPage()){
            		feedbackPageName += "<br>\tH5地址："+WEB_URI;//加上H5页面的地址
            	}
            	// Example: class "a.b.Page" with user id "42" becomes "a.b.Page<br>\tUser_Id：42";
            	// without a callback USER_ID keeps its old value and no line is added.
            	if (mGetUserIdCallback != null) {
					USER_ID = mGetUserIdCallback.getUserId();
					feedbackPageName+="<br>\tUser_Id："+USER_ID;
            	}
                //监听器的设置
                SsPromptDialogMgr.make().setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // 显示对话框时暂停手势监控
                        FDGestureDetector.pause();
                        FDShakeDetector.pause();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 对话框消失了，重新恢复手势监控
                        FDGestureDetector.resume();
                        FDShakeDetector.resume();
                    }
                }).showDialog(activity);
            }
        }
    }
    
    //网络类型
    private String getNetworkTypeName() {
		// If getAllNetworkInfo throws, the method reports "3G" without inspecting anything.
		ConnectivityManager manager = (ConnectivityManager) globalApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkinfos;
        try {
        	networkinfos = manager.getAllNetworkInfo();
        } catch (Exception e) {
        	e.printStackTrace();
        	return "3G";
        }
        // 取第一个已连接或正在连接的网络
        String type = "WIFI";
        if (networkinfos != null) {
            for (NetworkInfo networkinfo : networkinfos) {
                if (networkinfo != null) {
                    NetworkInfo.State state = networkinfo.getState();
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        type = networkinfo.getTypeName();
                        break;
                    }
                }
            }
        }
        // Type names are compared ignoring case; a name other than WIFI or MOBILE, such as an
        // ethernet type, is returned unchanged.
        if (type.equalsIgnoreCase("WIFI")) {
            return "WIFI";
        } else if (type.equalsIgnoreCase("MOBILE")) {
            TelephonyManager telephonyManager = (TelephonyManager) globalApplication.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = telephonyManager.getNetworkType();
            // Only GPRS, EDGE and CDMA map to "2G"; every other code, including LTE, falls to
            // "3G".
            switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            default:
                return "3G";
            }
        }
        return type;
    }
    
    /**
     * 截屏反馈页面的标题是不是要用spinner
     * @return boolean
     */
    public boolean isTitleUseSpinner() {
        // Stored in FeedbackSettings under "use_spinner_title", defaulting to false.
        return FeedbackSettings.getBoolean("use_spinner_title", false);
    }
    
    /**
     * 设置反馈页面版本，专业版还是简易版。
     * @param isProfessional 需要设置专业版还是简易版，true表示专业版
     */
    public void setFeedbackProfessional(boolean isProfessional) {
        // Persisted under "is_professional"; isFeedbackProfessional reads the same key with false
        // as default.
        FeedbackSettings.putBoolean("is_professional", isProfessional);
    }
    
    /**
     * 查询是否是专业版。
     * @return boolean
     */
    public boolean isFeedbackProfessional() {
        return FeedbackSettings.getBoolean("is_professional", false);
    }
    
    //是否是h5页面。
    public boolean isWebviewPage(){
    	// The match is case-sensitive, so a name holding "WebView" but not "webview" is not
    	// treated as H5.
    	if(feedbackPageName.contains("webview")){
    		return true;
    	}
    	else return false;
    }
    
    /**
     * 添加CT用于精度统计
     */
    public static void addUserTrack(String name) {
        // Static and independent of getInstance, so tracking works before init; every event is
        // sent as a button click under MODULE_NAME.
        TBS.Adv.ctrlClicked(UserTrackState.MODULE_NAME, CT.Button, name, null);
    }
    
    
    /**
     * Event names passed to addUserTrack. MODULE_NAME is static but not final, so it can be
     * reassigned at run time.
     */
    public static class UserTrackState {
    	public static String MODULE_NAME = "snapshotFeedback";//模块名称
        //UserTrackMethod
        public static final String POINT_ENTER_SCREENSHOT_ACTIVITY = "open";
        public static final String POINT_ENTER_CRASH_ACTIVITY = "crashOpen";
        public static final String POINT_COLOR_SELECT_CLICK = "switchPen";// 颜色钮选按钮
        public static final String POINT_CLEAR_BUTTON_CLICK = "deleteStrokes";// 擦除钮选按钮
        public static final String POINT_TEXT_BUTTON_CLICK = "textInputButton";// 文本钮选按钮
        public static final String POINT_PROFESSIONAL_VERSION_COMMIT_BUG_BUTTON_CLICK = "sendToCommitBugProfessional";// 提交bug按钮
        public static final String POINT_SIMPLE_VERSION_COMMIT_BUG_BUTTON_CLICK = "sendToCommitBugSimple";// 提交bug按钮
        public static final String POINT_GO_BACK_BUTTON_CLICK = "goBack";// 返回按钮
        public static final String POINT_TITLE_SPINNER_CLICK = "titleSpinner";
        public static final String POINT_SEND_FEEDBACK_FAILURE = "sendFail";
        public static final String POINT_SEND_FEEDBACK_SUCCESS = "sendSuccess";
        public static final String POINT_FEEDBACK_SEND_BUG_BUTTON_CLICK = "sendToOpenDialog";
        public static final String POINT_CRASH_COMMIT_BUG_BUTTON_CLICK = "crashSendToCommitBug";
        public static final String POINT_CRASH_SEND_BUG_BUTTON_CLICK = "crashSendToOpenDialog ";
    }
    
    //回调接口
    
    /**
     * 获取第一个Activity Callback
     */
    public interface FirstActivityCallback {
        /**
         * getFirstActivity returns whatever this yields, including null.
         */
        Activity getCurrentActivity(); 
    }
    
    /**
     * Declares no methods.
     */
    public interface RecordBugIdCallBack {
    }
    
	/**
	 * When null, showScreenShotDialog leaves USER_ID untouched and appends no user id to the page
	 * name.
	 */
	private GetUserIdCallback mGetUserIdCallback;

	public FeedbackOverallMgr setGetUserIdCallback(GetUserIdCallback getUserIdCallback) {
		mGetUserIdCallback = getUserIdCallback;
		return this;
	}


    /**
     * Queried once per showScreenShotDialog call; the returned id is concatenated as given.
     */
    public interface GetUserIdCallback {
        String getUserId();
    }
}
