/*
 * Declares a WindVane plugin whose execute returns false for every action, so no call is handled.
 * It names the actions hybridMtop, praise, comment and follow. It also keeps fields for a social
 * window, a favor count, favor and follow callback ids, and follow and favor flags.
 */
package com.tmall.wireless.webview.plugins.isv;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class TMSocialPlugin extends WVApiPlugin {
	
	private static final String ACTION_HYBIRDMTOP = "hybridMtop";
	private static final String ACTION_PRAISE = "praise";
	private static final String ACTION_COMMENT = "comment";
	private static final String ACTION_FOLLOW = "follow";
	
	private TMSocialWindow mSocialWindow;
	
	private int mFavorCount;
	private String mFavorCallBackId, mFollowCallBackId;
	
	private boolean isFollow;
	private boolean isFavor;

	@Override
	public boolean execute(String action, String params, WVCallBackContext callback) {
		return false;
	}

}
