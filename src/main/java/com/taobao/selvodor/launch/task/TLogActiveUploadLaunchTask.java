/*
 * Sets up the debug log and uploads TLog at launch and on later lifecycle events. run registers
 * the debug log, triggers one upload tagged for init, then registers two OnLineMonitor listeners.
 * The first uploads whenever the app is reported as going to the background. The second uploads
 * when the portal activity stops while Utils.isFrontDesk is true, and whenever it is destroyed.
 * Every upload passes true as its second argument.
 */
package com.taobao.selvodor.launch.task;

import android.app.Activity;
import android.app.Application;

import com.taobao.selvodor.log.DebugLogRegister;
import com.taobao.selvodor.utils.Utils;
import com.taobao.diandian.util.SelvodorLogHelper;
import com.taobao.onlinemonitor.OnLineMonitor;

public class TLogActiveUploadLaunchTask extends LaunchTask {
	public TLogActiveUploadLaunchTask() {
		timePoint = 2;
	}

	@Override
	public void run(final Application application) {
		DebugLogRegister.initDebugLog(application);
		//init时进行一次主动上传
		SelvodorLogHelper.uploadTlog(application, true, SelvodorLogHelper.UPLOAD_FOR_INIT);

		// upload when the app goes to background
		OnLineMonitor.OnBackForGroundListener listener = new OnLineMonitor.OnBackForGroundListener() {
			@Override
			public void onToggleForGround() {
			}

			@Override
			public void onToggleBackGround() {
				// Both background callbacks upload with the same UPLOAD_FOR_TASK_BACKGROUND tag.
				SelvodorLogHelper.uploadTlog(application, true, SelvodorLogHelper.UPLOAD_FOR_TASK_BACKGROUND);
			}

			@Override
			public void onJustToggleForGround() {
			}

			@Override
			public void onJustToggleBackGround() {
				SelvodorLogHelper.uploadTlog(application, true, SelvodorLogHelper.UPLOAD_FOR_TASK_BACKGROUND);
			}
		};

		OnLineMonitor.OnActivityLifeCycle onActivityLifeCycle = new OnLineMonitor.OnActivityLifeCycle() {
			@Override
			public void onActivityStarted(Activity activity, OnLineMonitor.OnLineStat onLineStat) {
			}

			@Override
			public void onActivityCreate(Activity activity, OnLineMonitor.OnLineStat onLineStat) {
			}

			@Override
			public void onActivityResume(Activity activity, OnLineMonitor.OnLineStat onLineStat) {
			}

			@Override
			public void onActivityPaused(Activity activity, OnLineMonitor.OnLineStat onLineStat) {
			}

			@Override
			public void onActivityStoped(Activity activity, OnLineMonitor.OnLineStat onLineStat) {
				// Compares getLocalClassName case-insensitively with the full portal class name; a
				// null activity is skipped.
				if (activity != null && "com.taobao.selvodor.activity.PortalActivity".equalsIgnoreCase(activity.getLocalClassName())) {
					// On stop the upload needs Utils.isFrontDesk to be true, whereas destroying
					// the portal uploads without that check.
					if (Utils.isFrontDesk(application)) {
						SelvodorLogHelper.uploadTlog(application, true, SelvodorLogHelper.UPLOAD_FOR_FINISH);
					}
				}
			}

			@Override
			public void onActivityDestroyed(Activity activity, OnLineMonitor.OnLineStat onLineStat) {
				if (activity != null && "com.taobao.selvodor.activity.PortalActivity".equalsIgnoreCase(activity.getLocalClassName())) {
					SelvodorLogHelper.uploadTlog(application, true, SelvodorLogHelper.UPLOAD_FOR_FINISH);
				}
			}

			@Override
			public void onActivityIdle(Activity activity, OnLineMonitor.OnLineStat onLineStat) {
			}
		};

		// Both listeners are registered on every run and are not unregistered here.
		OnLineMonitor.registerBackForGroundListener(listener);
		OnLineMonitor.registerOnActivityLifeCycle(onActivityLifeCycle);
	}
}
