/*
 * Shares the ShareData to WeChat through the injected ShareWeixinController, choosing between a
 * text share and a hyperlink share; subclasses call doWeixinShare from their doShare. The timeline
 * flag is set only for WeixinPengyouquan, and any exception from the controller is logged and
 * reported as false.
 */
package com.ut.share.executor;

import android.app.Activity;
import android.util.Log;

import com.ut.share.SharePlatform;
import com.ut.share.sdk.ShareWeixinController;

/**微信及微信朋友圈分享执行器的基类
 */
public abstract class AbstractWeixinExecutor extends Executor{

	private ShareWeixinController mWeixin;
	/**
	 * Passed unchanged to every shareHypeLink call; stays 80 unless setThumbNailSize is called
	 * before sharing.
	 */
	private int mThumbNailSize = 80;

	public AbstractWeixinExecutor(Activity context, SharePlatform spt, ShareWeixinController weixin){
		super(context, spt);
		this.mWeixin = weixin;
	}

	public void setThumbNailSize(int size){
		this.mThumbNailSize = size;
	}

	protected boolean doWeixinShare(){
		
		if (mWeixin == null) {
			return false;
		}

		try {
			boolean fortimeline = false;
			if (mSpt == SharePlatform.WeixinPengyouquan) {
				fortimeline = true;
			}
			//need title
			Object customTitle = mShareData.getCustomParam(mSpt, "k_title");
			if (mShareData.getPicUri() == null) {
				//normal full link
				if (mShareData.getWrappedLink() != null && mShareData.getWrappedLink().trim().length() != 0){
					String title = "";
					// A timeline share without k_title falls back to the share text as its title;
					// a chat share leaves the title null.
					if (fortimeline) {
						title = customTitle == null ? mShareData.getText() : customTitle.toString();
					}else{
						title = customTitle == null ? null : customTitle.toString();
					}
					mWeixin.shareHypeLink(title, mShareData.getText(), null, mShareData.getWrappedLink(), mThumbNailSize, fortimeline);
				}else{
					String title = customTitle == null ? null : customTitle.toString();
					mWeixin.shareText(title, mShareData.getText(), fortimeline);
				}
			}else{
				String title = customTitle == null ? null : customTitle.toString();
				String thumbPath = mShareData.getPicUri().toString().substring("file://".length());
				mWeixin.shareHypeLink(title, mShareData.getText(), thumbPath, mShareData.getWrappedLink(), mThumbNailSize, fortimeline);
			}
			return true;
		} catch (Exception e) {
			Log.e("doWeixinShare", "share fail", e);
		}
		return false;
	}
}
