/*
 * Boot task that sets up the Mtop network layer. It records the current process name for the
 * network runtime, runs the shared Mtop init and creates an Mtop instance. It then registers the
 * header provider under IMtopProvider and starts the monitor log helper.
 */
package com.briretec.inspect.task;

import android.os.Handler;
import android.os.Looper;

import anet.channel.GlobalAppRuntimeInfo;

import com.briretec.boottask.Task;
import com.briretec.client.config.AHProviderContainer;
import com.briretec.client.config.provider.IMtopProvider;
import com.briretec.client.system.ProcessUtil;
import com.briretec.debug_tools.DebugTools;
import com.briretec.inspect.boot.BaseInit;
import com.briretec.inspect.mtop.MtopHeaderProvider;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.monitor.helper.MonitorLogHelper;
import com.uc.mtop.MtopHelper;

import mtopsdk.mtop.intf.Mtop;

public class MtopInitTask extends Task {

    public MtopInitTask(int priority) {
        super(priority,"MtopInitTask");
    }

    @Override
    public void run() {
        GlobalAppRuntimeInfo.setCurrentProcess(ProcessUtil.getCurrProcessName(getApplication().getApplicationContext()));
        BaseInit.initMtop(GlobalConfig.getApplication());
        Mtop mtop = MtopHelper.createMtop();
        hookMtop(mtop);
        AHProviderContainer.getInstance().register(IMtopProvider.class, new MtopHeaderProvider());
        MonitorLogHelper.init(getApplication());
    }

    private void hookMtop(final Mtop mtop) {
        // The debug hook runs on the main looper 2000 ms later and is skipped if checkMtopSDKInit
        // still returns false at that point; nothing retries it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean initSuc = mtop.checkMtopSDKInit();
                if (initSuc){
                    DebugTools.getInstance().hookMtop(mtop);
                }
            }
        }, 2000);
    }

}
