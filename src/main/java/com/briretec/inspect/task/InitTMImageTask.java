/*
 * Boot task that initialises the image utility with the application, sets Phenix's image flow
 * recorder to null, and logs the end of the step.
 */
package com.briretec.inspect.task;

import com.briretec.boottask.Task;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.AHLog;
import com.taobao.phenix.intf.Phenix;
import com.tmall.wireless.ui.util.TMImageUtil;

public class InitTMImageTask extends Task {

    private static final String TAG = "InitTMImageTask";

    public InitTMImageTask(int priority) {
        super(priority,"InitTMImageTask");
    }

    @Override
    public void run() {
        TMImageUtil.init(GlobalConfig.getApplication());
        Phenix.instance().setImageFlowRecorder(null);
        AHLog.Logd(TAG, "InitTMImageTask end");
    }

}
