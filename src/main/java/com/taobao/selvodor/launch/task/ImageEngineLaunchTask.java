package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.tmall.wireless.ui.util.TMImageUtil;

/**
 * Starts the image engine that the app's image views load through.
 */
public class ImageEngineLaunchTask extends LaunchTask {

    {
        timePoint = 2;
    }

    @Override
    public void run(Application application) {
        TMImageUtil.init(application);
    }
}
