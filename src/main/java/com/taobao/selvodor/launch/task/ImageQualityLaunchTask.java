package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.tmall.wireless.util.TMMuiImageQulityStrategy;

/**
 * Starts the image quality strategy, which follows the network type to pick image sizes.
 */
public class ImageQualityLaunchTask extends LaunchTask {

    {
        timePoint = 3;
    }

    @Override
    public void run(Application application) {
        TMMuiImageQulityStrategy.getInstance(application);
    }
}
