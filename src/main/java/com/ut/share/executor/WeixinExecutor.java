/*
 * WeChat chat share: doShare delegates to doWeixinShare, which treats this platform as
 * non-timeline, and isDirectly reports false.
 */
package com.ut.share.executor;

import android.app.Activity;

import com.ut.share.SharePlatform;
import com.ut.share.sdk.ShareWeixinController;

public class WeixinExecutor extends AbstractWeixinExecutor{

	public WeixinExecutor(Activity context, SharePlatform spt, ShareWeixinController weixin) {
		super(context,spt,weixin);
	}

	@Override
	protected boolean doShare() {
		return doWeixinShare();
	}

	@Override
	public boolean isDirectly() {
		return false;
	}

}
