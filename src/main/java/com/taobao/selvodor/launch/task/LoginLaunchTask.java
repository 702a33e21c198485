package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.mobile.dipei.login.LoginAutoImpl;

/**
 * Starts the login SDK once mtop and the web containers are up.
 */
public class LoginLaunchTask extends LaunchTask {

    {
        timePoint = 2;
    }

    @Override
    public void run(Application application) {
        LoginAutoImpl.getInstance(application);
    }
}
