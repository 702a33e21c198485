/*
 * Sets up screenshot feedback in the main process, only when logging is enabled. It initializes
 * FeedbackOverallMgr with the application and fills the singleton with the app version, device
 * brand, model and OS level, plus the project id, version and owner from the constructor. It then
 * starts a screenshot detector whose share action opens a feedback page on the captured image.
 */
package com.taobao.selvodor.launch.task;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.View;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.feedback.FeedbackUrl;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.trip.screenshotsdk.ScreenShotDetector;
import com.tmall.wireless.screenshotfeedback.FeedbackOverallMgr;

public class FeedbackLaunchTask extends LaunchTask {

    private String projectId;

    private String projectVersion;

    private String bugOwner;

    {
        timePoint = 2;
        debugOnly = true;
    }

    public FeedbackLaunchTask(String projectId, String projectVersion, String bugOwner) {
        this.projectId = projectId;
        this.projectVersion = projectVersion;
        this.bugOwner = bugOwner;
    }

    @Override
    public void run(Application application) {
        // init is called before the singleton is fetched and configured below.
        FeedbackOverallMgr.init(GlobalConfig.getApplication());

        FeedbackOverallMgr feedbackOverallMgr = FeedbackOverallMgr.getInstance();
        feedbackOverallMgr.setAppVersion(GlobalConfig.getVersion());
        feedbackOverallMgr.setDeviceBrand(Build.BRAND);
        feedbackOverallMgr.setDeviceModel(Build.MODEL);
        feedbackOverallMgr.setFeedbackProfessional(false);
        // The OS version sent is the numeric SDK level, such as "28", not the release name.
        feedbackOverallMgr.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
        feedbackOverallMgr.setKeludeProjectId(projectId);
        feedbackOverallMgr.setKeludeProjectVersion(projectVersion);
        feedbackOverallMgr.setKeludeMember(bugOwner);
        feedbackOverallMgr.setShakeParam(2000L, 3000, 4);

        ScreenShotDetector.getInstance().startDetect(application);
        ScreenShotDetector.getInstance().setPauseDetectWhenAppBackground(true);
        ScreenShotDetector.getInstance().setScreenShotDetectorListener(new ScreenShotDetector.IScreenShotDetectorListener() {
            @Override
            public void onDetected(String screenShotPath, Activity activity) {

            }

            // Only sharing does anything: it builds a FeedbackUrl carrying the screenshot's local
            // path and opens it from the current activity, while the detection and feedback
            // callbacks are empty.
            @Override
            public void onShareClick(View shareView, String screenShotPath, Activity activity) {
                FeedbackUrl.Builder builder = new FeedbackUrl.Builder();
                builder.setLocalPath(screenShotPath);
                Util.openSelvodor(activity, builder.create(), true);
            }

            @Override
            public void onFeedbackClick(View feedbackView, String screenShotPath, Activity activity) {

            }
        });

    }
}
