/*
 * Boot task that gives the scan helper a provider which builds the intent for the real scan page.
 */
package com.briretec.inspect.task;

import android.content.Context;
import android.content.Intent;

import com.briretec.boottask.Task;
import com.briretec.scan.IScanProvider;
import com.briretec.scan.ScanPageHelper;
import com.taobao.selvodor.activity.ScanCodeActivity;
import com.taobao.selvodor.utils.InspectionDataManager;

public class ScanInitTask extends Task {

    public ScanInitTask(int priority) {
        super(priority, "ScanInitTask");
    }

    @Override
    public void run() {
        ScanPageHelper.initScanPageHelper(new IScanProvider() {
            @Override
            public Intent provideRealScanPageIntent(Context context, String cameraType) {
                // Each request builds a new intent for ScanCodeActivity with the "userType" extra,
                // and that user type is read when the scan page is requested, not when the task
                // runs.
                Intent intent = new Intent();
                intent.putExtra("userType", InspectionDataManager.getInstance().getUserType());
                intent.setClass(context, ScanCodeActivity.class);
                return intent;
            }
        });
    }
}
