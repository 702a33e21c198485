/*
 * Shares ShareData to Wangxin through ShareWangxinController: it sends a plain text message unless
 * there is both a picture and a non-empty wrapped link, in which case it sends a media message. A
 * missing controller or any exception yields false.
 */
package com.ut.share.executor;

import android.app.Activity;
import android.util.Log;

import com.ut.share.SharePlatform;
import com.ut.share.sdk.ShareWangxinController;

/**
 * 旺信里面分享
 */
public class WangxinExecutor extends Executor{
	
	private ShareWangxinController mWangxin;
	public WangxinExecutor(Activity context, SharePlatform spt, ShareWangxinController wangxin) {
		super(context,spt);
		this.mWangxin = wangxin;
	}

	@Override
	protected boolean doShare() {
		if(mWangxin == null){
			return false;
		}
		try {
			if(mShareData.getPic() == null){
				mWangxin.shareTextMessage(mShareData.getText(),mShareData.getWrappedLink());
			}else {
				String link = mShareData.getWrappedLink();
				// A picture without a link still goes out as text, passing the null or empty link
				// along.
				if(link == null || link.length() ==0){
					mWangxin.shareTextMessage(mShareData.getText(),link);
				}else{
					// Both params are read for Wangxin; k_title falls back to the share text and
					// k_layout stays null when absent.
					Object tmpTitle = mShareData.getCustomParam(SharePlatform.Wangxin, "k_title");
					Object tmpLayout = mShareData.getCustomParam(SharePlatform.Wangxin, "k_layout");
					String title = tmpTitle == null ? mShareData.getText() : tmpTitle.toString();
					String layout = tmpLayout == null ? null : tmpLayout.toString();
					mWangxin.shareMediaMessage(title, mShareData.getText(), mShareData.getPic(), link, layout);
				}
			}
			return true;
		}catch (Exception e) {
			Log.e("WangxinExecutor", "share fail", e);
		}
		return false;
	}

	@Override
	public boolean isDirectly() {
		return false;
	}
}
