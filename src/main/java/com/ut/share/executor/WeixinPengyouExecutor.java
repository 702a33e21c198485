package com.ut.share.executor;

import android.app.Activity;

import com.ut.share.SharePlatform;
import com.ut.share.sdk.ShareWeixinController;

/**
 * Moments share. doShare delegates to doWeixinShare, which shares to the timeline for this platform.
 */
public class WeixinPengyouExecutor extends AbstractWeixinExecutor {

	public WeixinPengyouExecutor(Activity context, SharePlatform spt, ShareWeixinController weixin) {
		super(context, spt, weixin);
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
