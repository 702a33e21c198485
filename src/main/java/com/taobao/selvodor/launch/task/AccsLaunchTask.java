/*
 * Sets up the AccsManager singleton at launch, in every process except one whose name contains
 * "TcmsService": it passes the parameter map, registers for events and binds, in that order.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.selvodor.accs.AccsManager;
import com.tmall.wireless.common.util.TMProcessUtil;

import java.util.Map;

public class AccsLaunchTask extends LaunchTask {

    private Map<String, String> accsParaMap;

    private String xiaomiId;

    private String xiaomiKey;

    {
        // Process 2 lets the task start in every process; run then applies its own filter on the
        // process name.
        timePoint = 2;
        process = 2;
    }

    public AccsLaunchTask(String xiaomiId, String xiaomiKey) {
        this.xiaomiId = xiaomiId;
        this.xiaomiKey = xiaomiKey;
    }

    public AccsLaunchTask(Map<String, String> accsParaMap){
        this.accsParaMap = accsParaMap;
    }

    @Override
    public void run(Application application) {
        String process = TMProcessUtil.getCurrProcessName(application);
        // Setup is also skipped when the process name can't be read (null); after the two-string
        // constructor, the map handed over is null.
        if (null != process && !process.contains("TcmsService")) {
            AccsManager.getInstance().setAccsParaMap(accsParaMap);
            AccsManager.getInstance().registerEventBus();
            AccsManager.getInstance().bindACCS();
        }
    }
}
