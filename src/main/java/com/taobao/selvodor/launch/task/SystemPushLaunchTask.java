/*
 * Installs the given push filter and adds each system account to the filter manager's white list,
 * passing null as the second argument.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.selvodor.im.push.PushFilterManager;

public class SystemPushLaunchTask extends LaunchTask {
	private String[] systemAccounts;
	private PushFilterManager.IPushFilter pushFilter;

	public SystemPushLaunchTask(String[] systemAccounts, PushFilterManager.IPushFilter pushFilter) {
		timePoint = 1;
		process = 2;
		this.systemAccounts = systemAccounts;
		this.pushFilter = pushFilter;
	}

	@Override
	public void run(Application application) {
		PushFilterManager.getInstance().setPushFilter(pushFilter);
		// A null account array leaves the white list as it is, while the filter is set even when
		// it is null.
		if(systemAccounts != null) {
			for(String account : systemAccounts) {
				PushFilterManager.getInstance().addWhiteListAccount(account, null);
			}
		}

	}
}
