/*
 * Bridges the login library to the app. The singleton initialises the library once, with an
 * environment and login page styling chosen from app config, then turns the library's login
 * broadcasts into numbered messages on a main-thread handler. handleMessage updates statistics,
 * the crash reporter nick, UserInfo and EventBus on success (1) or logout (2), then relays the
 * message to the handlers registered through addLoadedListener. Callers register a handler, start
 * login or autologin, and get the outcome as a Message whose what is 0 failure, 1 success, 2
 * logout, 3 cancel or 5 user login.
 */
package com.taobao.mobile.dipei.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.ButtonStyle;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.common.api.TextStyle;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alipay.mobilelbs.common.service.facade.vo.Location;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.location.data.DdtLocation;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.diandian.util.SafeHandler;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.location.LocationProvider;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.thread.LoginThreadHelper;
import com.taobao.statistic.TBS;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginAutoImpl implements Handler.Callback {

    /**
     * Main-looper handler with this object as callback, so every login message is handled on the
     * main thread in handleMessage.
     */
    private Handler handler;
    /**
     * Static pool shared by all callers, keyed by handler.toString(), so adding the same handler
     * twice keeps one entry. Weak references let registered handlers be collected without
     * deleteLoadedListener; dead entries are pruned in notifyHandlerPool.
     */
    private static ConcurrentHashMap<String, WeakReference<Handler>> handlerPool = new ConcurrentHashMap<String, WeakReference<Handler>>();
    private static final String TAG = "LoginAutoImpl";
    private static final String LOGIN_PAGE = "AutoLogin";
    private static final String AUTO_LOGIN = "AUTO_LOGIN";
    private String mAutoLoginTrace = "";

    public static final String INTENT_ACTION_LOGIN = "com.taobao.alijk.login";
    public static final String INTENT_ACTION_LOGOUT = "com.taobao.alijk.logout";

    private static final String PACKAGE_NAME_YIDIEGU = "com.briretec.manager";
    private static final String PACKAGE_NAME_INSPECTION = "com.selvodor.inspection";
    private static final String PACKAGE_NAME_SELVODOR = "com.mellazo.user";

    protected LoginAutoImpl(Context context) {
    	TaoLog.Logd(TAG, "new LoginAutoImpl ");
        // mContext must be set before init, which reads it in the appearance callbacks and the
        // receiver registration; callers go through getInstance so init runs once.
        mContext = context;
        handler = new SafeHandler(Looper.getMainLooper(), this);
        init();
    }

    private boolean userLogin = false;
    private static LoginAutoImpl login;
    private Context mContext;

    /**
     * Maps the app environment to the library's: ONLINE stays ONLINE, PREVIEW becomes PRE, DAILY
     * becomes DEV, and any other value falls back to ONLINE.
     */
    private LoginEnvType getLoginEnv() {
        LoginEnvType loginEnv;
        switch (GlobalConfig.APP_ENVIRONMENT) {
            case ONLINE:
                loginEnv = LoginEnvType.ONLINE;
                break;
            case PREVIEW:
                loginEnv = LoginEnvType.PRE;
                break;
            case DAILY:
                loginEnv = LoginEnvType.DEV;
                break;
            default:
                loginEnv = LoginEnvType.ONLINE;
                break;
        }
        return loginEnv;
    }

    private void init() {
    	TaoLog.Logv(TAG, "login init, TTID: " + GlobalConfig.getTTID() + ", version: " + GlobalConfig.getVersion()
                + ", EnvType:" + getLoginEnv());
        // The anonymous provider sets its flags in an instance initialiser block, turning
        // needSsoV2Login and needSsoV2LoginUI on and needWindVaneInit and needSsoLogin off.
        com.taobao.login4android.Login.init(mContext, GlobalConfig.getTTID(), GlobalConfig.getVersion(), getLoginEnv(), null,
                new DefaultTaobaoAppProvider() {
                    {
                        needWindVaneInit = false;
                        needSsoV2Login = true;
                        needSsoV2LoginUI = true;
                        needSsoLogin = false;
                    }
                });
        // Styling depends on the running package: button text is always white; backgrounds and
        // register text are green for PACKAGE_NAME_SELVODOR and blue for PACKAGE_NAME_INSPECTION,
        // and for any other package those fields keep their defaults.
        LoginApprearanceExtensions loginAppearance = new LoginApprearanceExtensions() {
            @Override
            public ButtonStyle getButtonStyle() {
                ButtonStyle buttonStyle = new ButtonStyle();
                buttonStyle.textColor = mContext.getResources().getColor(R.color.white);
                String packageName = GlobalConfig.getApplication().getPackageName();
                if (PACKAGE_NAME_SELVODOR.equals(packageName)) {
                    buttonStyle.background = R.drawable.button_common_green;
                } else if (PACKAGE_NAME_INSPECTION.equals(packageName)) {
                    buttonStyle.background = R.drawable.button_common_blue;
                }
                return buttonStyle;
            }

            @Override
            public TextStyle getRegisterStyle() {
                TextStyle textStyle = new TextStyle();
                String packageName = GlobalConfig.getApplication().getPackageName();
                if (PACKAGE_NAME_SELVODOR.equals(packageName)) {
                    textStyle.textBackground = R.drawable.button_common_green_edge;
                    textStyle.textColor = mContext.getResources().getColor(R.color.ddt_main_green);
                } else if (PACKAGE_NAME_INSPECTION.equals(packageName)) {
                    textStyle.textBackground = R.drawable.button_common_blue_edge;
                    textStyle.textColor = mContext.getResources().getColor(R.color.selvodor_ui_blue_00b9ff);
                }
                return textStyle;
            }
        };

        AliUserLogin.setLoginAppreanceExtions(loginAppearance);

        // Supplies the library with coordinates from the app's LocationManager through
        // DdtLocationProvider.
        com.taobao.login4android.Login.setLocationProvider(new DdtLocationProvider());
        //绑定LoginBroadcastHelper
        LoginBroadcastHelper.registerLoginReceiver(mContext, new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    TaoLog.Logv(TAG, "Process=" + LoginThreadHelper.getCurProcessName(context)
                            + ", onReceive| action : " + action);

                    // Enum valueOf maps the broadcast action string to a LoginAction; a string
                    // with no matching constant throws IllegalArgumentException.
                    LoginAction loginAction = LoginAction.valueOf(action);
                    if (loginAction != null) {
                        //初始为无需发送的消息
                        Message msg = Message.obtain();
                        // -1 means send nothing; only cases that set a code of 0 or more reach the
                        // handler, so NOTIFY_RESET_STATUS is dropped.
                        msg.what = -1;
                        switch (loginAction) {
                            case NOTIFY_LOGIN_SUCCESS:
                                //成功登录消息
                                MotuHelper.getInstance().commitSuccess("Login", "Login");
                                // The event carries the user id and a runnable that refreshes
                                // UserInfo from the current nick, id, ecode, sid and head url and
                                // then posts message 1; whoever handles SpecialLoginEvent decides
                                // when it runs.
                                EventBus.getDefault().post(
                                        new SpecialLoginEvent(LoginAction.NOTIFY_LOGIN_SUCCESS,
                                                Login.getInstance().getUserId(), new Runnable() {
                                            @Override
                                            public void run() {
                                                UserInfo.getInstance().resetUserInfo(Login.getInstance().getNick(), Login.getInstance().getUserId(), Login.getInstance().getEcode(), Login.getInstance().getSid(), Login.getInstance().getHeadUrl());
                                                Message msg = Message.obtain();
                                                msg.what = 1;
                                                handler.sendMessage(msg);
                                            }
                                        }));
                                // For the PACKAGE_NAME_YIDIEGU and PACKAGE_NAME_INSPECTION
                                // packages, message 1 is also sent straight away after this
                                // switch, without waiting for the runnable above.
                                if (PACKAGE_NAME_YIDIEGU.equals(mContext.getPackageName()) || PACKAGE_NAME_INSPECTION.equals(mContext.getPackageName())) {
                                    msg.what = 1;
                                }
                                break;
                            case NOTIFY_USER_LOGIN:
                                msg.what = 5;
                                break;

                            case NOTIFY_LOGIN_CANCEL:
                                msg.what = 3;
                                break;

                            case NOTIFY_RESET_STATUS:
                                break;

                            case NOTIFY_LOGOUT:
                                msg.what = 2;
                                break;
                            default:
                                // Failure path for any other action: records a failure through
                                // MotuHelper, sends code 0 and commits a TBS event stamped with
                                // the current date string.
                                MotuHelper.getInstance().commitFail("Login", "Login", action, action);
                                msg.what = 0;
                                TBS.Ext.commitEvent(LOGIN_PAGE, 4, AUTO_LOGIN, mAutoLoginTrace, "ERR", new String[]{new Date(System.currentTimeMillis()).toString()});
                                break;
                        }
                        if (msg.what >= 0) {
                            handler.sendMessage(msg);
                        }
                    }

                }
            }
        });
    }

    /**
     * 获取登录实例
     */
    synchronized public static LoginAutoImpl getInstance(Context context) {
        // The first call fixes the context: the application context of the given one, or
        // GlobalConfig's application context when it is null; later calls ignore the argument.
        if (login == null) {
            if (context == null) {
                login = new LoginAutoImpl(GlobalConfig.getApplication().getApplicationContext());
            } else {
                login = new LoginAutoImpl(context.getApplicationContext());
            }
        }
        return login;
    }

    public void destroy() {
        TaoLog.Logv(TAG, "destroy");
    }

    /*
     * autologin
     *
     * @param handler
     */
    synchronized public String autologin(Handler handler) {
        // Registers the handler, clears userLogin and calls the library login with false; the
        // outcome arrives later through handleMessage and the handler pool. Returns null, whereas
        // login returns an empty string.
        TaoLog.Logv(TAG, "autologin with handler ");
        this.userLogin = false;

        addLoadedListener(handler);
        com.taobao.login4android.Login.login(false);

        return null;
    }

    /**
     * 获取旧淘宝昵称
     */
    public String getOldNick() {
        TaoLog.Logv(TAG, "getOldNick");
        return null;
    }

    /**
     * 获取session
     */
    public String getSid() {
        // Read from the library on each call; nothing is cached in this class.
        String sid = com.taobao.login4android.Login.getSid();
        TaoLog.Logv(TAG, "getSid");
        return sid;
    }

    public String getHeadUrl(){
        return com.taobao.login4android.Login.getHeadPicLink();
    }

    public void setSid(String mysid) {
        // Only logs; getSid reads from the library, so this call does not change what it returns.
        TaoLog.Logv(TAG, "setSid");
    }

    /**
     * 获取淘宝昵称
     */
    public String getNick() {
        String nickString = com.taobao.login4android.Login.getNick();
        TaoLog.Logv(TAG, "getNick: " + nickString);
        return nickString;
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        String nickString = com.taobao.login4android.Login.getUserName();
        TaoLog.Logv(TAG, "getUserName");
        return nickString;
    }

    public String getUserId() {
        String uid = com.taobao.login4android.Login.getUserId();
        TaoLog.Logv(TAG, "getUserId: " + uid);
        return uid;
    }

    public void setUserId(String userid) {
        TaoLog.Logv(TAG, "setUserId: " + userid);
    }

    public String getEcode() {
        TaoLog.Logv(TAG, "getEcode");
        return com.taobao.login4android.Login.getEcode();
    }

    /**
     * 登录
     */
    public String login(Handler handler) {
        // Same flow as autologin, but passes true to the library login and leaves userLogin
        // untouched.
        TaoLog.Logv(TAG, "login with handler");
        addLoadedListener(handler);
        com.taobao.login4android.Login.login(true);
        return "";
    }

    /**
     * 注销
     */
    public void setWeedOut(Context activity) {
    	TaoLog.Logv(TAG, "setWeedOut");
        com.taobao.login4android.Login.logout(activity);
    }

    /**
     * 添加成功处理事件handler
     */
    public void addLoadedListener(Handler handler) {
        // Null is ignored. A handler stays registered until removed or collected and receives
        // every later message code, not only success.
        if (handler != null) {
            handlerPool.put(handler.toString(), new WeakReference<Handler>(handler));
        }
    }

    /**
     * 删除成功处理事件handler
     */
    public void deleteLoadedListener(Handler handler) {
        if (handler != null) {
            handlerPool.remove(handler.toString());
        }
    }

    /**
     * 发送事件处理消息
     */
    private void notifyHandlerPool(int actionType, Object obj) {
        // Sends each live handler its own Message with the same what and obj, gathers the keys
        // whose handler was collected, and removes them after the loop.
        TaoLog.Logv(TAG, "notifyHandlerPool:" + actionType);
        if (handlerPool != null && !handlerPool.isEmpty()) {
            HashSet<String> removeHandlers = new HashSet<String>();
            for (Map.Entry<String, WeakReference<Handler>> entry : handlerPool.entrySet()) {
                WeakReference<Handler> wReference = entry.getValue();
                Handler mHandler = wReference.get();
                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = actionType;
                    msg.obj = obj;
                    mHandler.sendMessage(msg);
                } else {
                    removeHandlers.add(entry.getKey());
                }
            }
            for (String key : removeHandlers) {
                handlerPool.remove(key);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main looper. Codes 1 and 2 update app-wide state before relaying; every
        // code, including 0, 3 and 5, is relayed to the pool afterwards. Returning false lets the
        // Handler's own handleMessage run as well.
        TaoLog.Logv(TAG, "handleMessage:" + msg.what);

        int actionType = msg.what;

        Object obj = null;
        if (msg.what == 1) {
            // obj is forwarded only for success; other codes relay a null obj.
            obj = msg.obj;
            EventBus.getDefault().post(new LoginEvent(LoginAction.NOTIFY_LOGIN_SUCCESS));

            String usernick = getNick();
            // Null or empty values become "-": a nick "" with id "123" is reported as ("-",
            // "123").
            if (usernick == null || usernick.length() == 0) {
                usernick = "-";
            }
            String userid = getUserId();
            if (userid == null || userid.length() == 0) {
                userid = "-";
            }

            TBS.updateUserAccount(usernick, userid);
            MotuCrashReporter.getInstance().setUserNick(usernick);

            Intent intent = new Intent(INTENT_ACTION_LOGIN);
            LocalBroadcastManager.getInstance(GlobalConfig.getApplication()
                    .getApplicationContext()).sendBroadcast(intent);
        } else if (msg.what == 2) {
            EventBus.getDefault().post(new LoginEvent(LoginAction.NOTIFY_LOGOUT));
            // Logout reports empty strings rather than "-" and clears the crash reporter nick with
            // null.
            TBS.updateUserAccount("", "");
            MotuCrashReporter.getInstance().setUserNick(null);

            UserInfo.getInstance().clearUserInfo();

            Intent intent = new Intent(INTENT_ACTION_LOGOUT);
            LocalBroadcastManager.getInstance(GlobalConfig.getApplication()
                    .getApplicationContext()).sendBroadcast(intent);
        }
        notifyHandlerPool(actionType, obj);
        return false;
    }

    /**
     * Adapts the app's location to the library's Location type.
     */
    private class DdtLocationProvider implements LocationProvider {
        private LocationManager mLocationManager = LocationManager.getInstance();

        @Override
        public Location getLocation() {
            DdtLocation locationInfo = mLocationManager.getLocation();
            Location location = new Location();
            // Accuracy is fixed at 1; when no location is available, longitude and latitude are 0.
            location.accuracy = 1;
            location.longitude = locationInfo != null ? locationInfo.getLongitude() : 0;
            location.latitude = locationInfo != null ? locationInfo.getLatitude() : 0;

            TaoLog.Logv(TAG, "LocationProvider, longitude: " + location.longitude + ", latitude: " + location.latitude);
            return location;
        }
    }
}
