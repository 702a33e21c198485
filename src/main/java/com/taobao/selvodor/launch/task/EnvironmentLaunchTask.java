/*
 * Picks the server environment and API base URLs at launch, in every process. It first sets ONLINE
 * with the URLs from resources. A saved environment then overrides both the environment and the
 * plain base URL; without one, the environment is inferred from the host in the resource base URL.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.launch.R;
import com.taobao.selvodor.storage.EnvironmentStorage;
import com.taobao.diandian.util.TaoLog;

public class EnvironmentLaunchTask extends LaunchTask {

    {
        timePoint = 1;
        process = 2;
    }

    public EnvironmentLaunchTask() {
    }

    @Override
    public void run(Application application) {
        GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.ONLINE;
        // The secure base URL is set only here, so a saved environment leaves it at the resource
        // value.
        GlobalConfig.API_SECURE_BASE_URL = application.getResources().getString(R.string.ddt_api3_base_secure_url);
        GlobalConfig.API_BASE_URL = application.getResources().getString(R.string.ddt_api3_base_url);

        String environment = EnvironmentStorage.getInstance().getEnvironment();
        if (!TextUtils.isEmpty(environment)) {
            TaoLog.Logd(TAG, "GlobalEnv:" + environment);
            GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.to(environment);
            switch(GlobalConfig.APP_ENVIRONMENT){
                case DAILY:
                    GlobalConfig.API_BASE_URL = application.getResources().getString(R.string.daily_url);
                    break;
                case PREVIEW:
                    GlobalConfig.API_BASE_URL = application.getResources().getString(R.string.preview_url);
                    break;
                case ONLINE:
                    GlobalConfig.API_BASE_URL = application.getResources().getString(R.string.online_url);
                    break;
                // Any other value returned by AppEnvironment.to keeps that environment but leaves
                // the resource base URL in place.
                default:
                    break;
            }
        } else {
            String api3Url = GlobalConfig.API_BASE_URL;
            // The checks run in order and the first match wins; for example, a URL containing
            // "api.wapa." gives PREVIEW, and a host with none of the three markers falls back to
            // ONLINE.
            if (api3Url.indexOf("api.waptest.") >= 0) {
                GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.DAILY;
            } else if (api3Url.indexOf("api.wapa.") >= 0) {
                GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.PREVIEW;
            } else if (api3Url.indexOf("api.m.") >= 0) {
                GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.ONLINE;
            } else {
                // use online as default
                GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.ONLINE;
            }
        }
    }
}
