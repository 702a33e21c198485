/*
 * Asynchronous boot task that sends the user either to the login selection screen or to the portal
 * web page, and each branch ends by calling notifySucceed. It acts only on COLD_THIRD or
 * COLD_NORMAL boots, or when at most one page is on the stack. With no stored token it opens login
 * selection directly; otherwise it checks the token. After a successful check it opens the home
 * page. After a failed check it opens the home page when the callback reports the token invalid,
 * and login selection otherwise. Opening login selection also posts an OpenLoginPageEvent.
 */
package com.briretec.inspect.task;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.briretec.boottask.BootLogger;
import com.briretec.boottask.Task;
import com.briretec.boottask.boot.BootType;
import com.briretec.client.global.PageStack;
import com.briretec.inspect.boot.Booter;
import com.briretec.inspect.eventbus.OpenLoginPageEvent;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.activity.InsWebActivity;
import com.taobao.selvodor.activity.LoginSelectActivity;
import com.taobao.selvodor.business.out.CheckLoginOutData;
import com.taobao.selvodor.login.LoginManager;
import com.uc.platform.base.log.PlatformLog;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 打开登录页面或首页
 */
public class HomeScreenTask extends Task {

    private static final String TAG = "HomeScreenTask";

    public HomeScreenTask(int priority) {
        super(priority, TAG);
        // Marked asynchronous; completion is reported explicitly through notifySucceed, which here
        // may be called later from inside the login-check callback.
        setAsyn();
    }

    @Override
    public void run() {
        if (shouldRun()) {
            openLoginPageOrHomePage();
        } else {
            notifySucceed();
        }
    }

    private boolean shouldRun() {
        // Ordinals are compared, so only these two enum constants match; under any other boot
        // type, a stack depth of 3 skips the task while a depth of 1 still runs it.
        if (Booter.getBootType().ordinal() == BootType.COLD_THIRD.ordinal() || Booter.getBootType().ordinal() == BootType.COLD_NORMAL.ordinal()) {
            return true;
        }
        int deep = PageStack.getInstance().getDeep();
        if (deep <= 1) {
            return true;
        }
        return false;
    }

    //检查当前用户是否有登录过。若有，则校验旧的登录token是否失效
    private void openLoginPageOrHomePage() {
        //当前没有登录，直接拉起登录环节
        if (!LoginManager.getInstance().hasLoginToken()) {
            openLoginSelectActivity();
        } else {

            //已有登录token，校验其是否有效
            LoginManager.getInstance().checkLoginTokenValid(new LoginManager.CheckLoginTokenCallback() {
                @Override
                public void onCheckSuccess(CheckLoginOutData checkLoginOutData) {
                    openHomePage();
                }

                @Override
                public void onCheckFailed(boolean isTokenInvalid) {
                    if (isTokenInvalid) {
                        openHomePage();
                    } else {
                        openLoginSelectActivity();
                    }
                }
            });
        }
    }

    private void openLoginSelectActivity() {
        Intent intent = new Intent();
        intent.setClass(GlobalConfig.getApplication(), LoginSelectActivity.class);
        Activity activity = PageStack.getInstance().getTopActivity();
        // The top Activity is used when there is one; otherwise the application context starts the
        // activity, which Android requires to carry FLAG_ACTIVITY_NEW_TASK.
        if(activity != null) {
            activity.startActivity(intent);
        } else {
            BootLogger.i(TAG, "start LoginSelectActivity with Application");
            try{
                // setFlags replaces any flags already set on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalConfig.getApplication().startActivity(intent);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // The event is posted and success reported even when starting the activity failed and the
        // exception was only printed.
        EventBus.getDefault().post(new OpenLoginPageEvent());
        notifySucceed();
    }

    private void openHomePage() {
        // When the portal activity is already the base of the top task, nothing is launched, so a
        // second copy is not stacked on it.
        if (isBaseActivity(GlobalConfig.getApplication(), InsWebActivity.class)) {
            notifySucceed();
            return;
        }
        Activity activity = PageStack.getInstance().getTopActivity();
        Intent intent = InsWebActivity.getPortalIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            BootLogger.i(TAG, "start HomeActivity with Application");
            try{
                // setFlags replaces the NO_ANIMATION flag added above, leaving only NEW_TASK on
                // this path.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalConfig.getApplication().startActivity(intent);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        notifySucceed();
    }

    private static boolean isBaseActivity(Context context, Class<?> activityClass) {
        try {
            Intent intent = new Intent(context, activityClass);
            // A null result from resolveActivity means no component matches the class, so the
            // method falls through to false.
            ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
            if (cmpName != null) { // 说明系统中存在这个activity
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Only the single top running task is examined, and the check matches when that
                // task's base activity equals the resolved component.
                List<ActivityManager.RunningTaskInfo> taskInfoList = am
                        .getRunningTasks(1);
                for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                    ComponentName baseActivityComponetName = taskInfo.baseActivity;
                    if (baseActivityComponetName.equals(cmpName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and treated as "not the base activity".
            PlatformLog.e(TAG, "call isExistActivity() error: " + e.getMessage());
        }
        return false;
    }

}
