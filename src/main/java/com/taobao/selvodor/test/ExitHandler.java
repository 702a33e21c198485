/*
 * Ends the app process when a local broadcast with the exit action arrives. A single shared
 * instance registers a receiver on the application's LocalBroadcastManager. When that receiver
 * sees the matching action, it shuts down the Mtop SDK, unregisters itself, destroys the config
 * center and then kills the current process. registerReceivers must have run before an exit
 * broadcast is sent, or nothing is listening for it.
 */
package com.taobao.selvodor.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;
import com.tmall.wireless.common.configcenter.TMConfigCenterManager;

import mtopsdk.mtop.intf.Mtop;

public class ExitHandler {

    public static final String LOCAL_BROADCAST_EXIT_SELVODOR = "local_exit_selvodor";
    private static ExitHandler sInstance;

    /**
     * Holds the receiver built by the latest registerReceivers call so unregisterReceivers can
     * remove it; it stays null until registration happens.
     */
    private BroadcastReceiver mExitAppReceiver;

    private ExitHandler() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create their own instance.
     */
    public synchronized static ExitHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ExitHandler();
        }

        return sInstance;
    }

    public void registerReceivers() {
        registerExitProcessReceiver(GlobalConfig.getApplication());
    }

    /**
     * 收到退出广播后，退出进程
     */
    private void registerExitProcessReceiver(Context context) {
        IntentFilter filter = new IntentFilter(LOCAL_BROADCAST_EXIT_SELVODOR);
        mExitAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if (TextUtils.equals(intent.getAction(), LOCAL_BROADCAST_EXIT_SELVODOR)) {
                    exit(true);
                }
            }
        };
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(mExitAppReceiver, filter);
    }

    /**
     * Teardown runs while the process is still alive, and killProcess comes last because nothing
     * after it gets a chance to run.
     */
    private void exit(boolean killProcess) {
        if (killProcess) {
            stopMtop();
            unregisterReceivers();
            stopConfigCenter();
            killProcess();
        }
    }

    /**
     * 注销广播
     */
    private void unregisterReceivers() {
        if (mExitAppReceiver != null) {
            final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(GlobalConfig.getApplication());
            manager.unregisterReceiver(mExitAppReceiver);
        }
    }

    private void stopMtop() {
        // Failures are logged rather than thrown, so an error here cannot stop the remaining exit
        // steps.
        try {
            Mtop mtop = Mtop.instance(GlobalConfig.getApplication());
            mtop.unInit();
        }catch (Exception e){
            TaoLog.Loge("Mtop Destory Error", e.toString());
        }
    }

    /**
     * 杀进程
     */
    private void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if killProcess returns; System.exit then ends the VM as a second path.
        System.exit(0);
    }

    /**
     *  销毁配置中心
     */
    private void stopConfigCenter() {
        try {
            TMConfigCenterManager.getInstance().destroy();//clear client config instance
        }catch (Exception e){
            TaoLog.Loge("ClientConfig Destroy Error", e.toString());
        }
    }
}
