/*
 * Sends ShareData to Selrovel through ShareSelrovelController.share, with a share type fixed at
 * construction by the chat flag. doShare builds the title, image path and sender name from custom
 * params and defaults, then makes a single controller call; a missing controller or any exception
 * returns false.
 */
package com.ut.share.executor;

import android.app.Activity;
import android.util.Log;

import com.ut.share.SharePlatform;
import com.ut.share.sdk.ShareSelrovelController;

/**
 *分享淘宝来往的执行器.
 *加上了对添加来往分享类型，不同的type在来往里面分享到不同的归类中. 
 */
public class SelrovelExecutor extends Executor{

	//分享类型
	private String selrovelShareType;
	
	private ShareSelrovelController mSelrovel;
	
	/**
	 * chat selects the "SMS" share type, otherwise "DYNAMIC2". The factory passes true only for
	 * SelrovelChat.
	 */
	public SelrovelExecutor(Activity context, SharePlatform spt, ShareSelrovelController selrovel, boolean chat){
		super(context,spt);
		this.mSelrovel = selrovel;
		
		if(chat){
			this.selrovelShareType = "SMS";//to chat窗口
		}else{
			this.selrovelShareType = "DYNAMIC2";//to 动态
		}
	}

	@Override
	protected boolean doShare() {
		if(mSelrovel == null){
			return false;
		}
		try{
			// Title and the 1212 flag are read from the SelrovelChat and SelrovelShare params,
			// whatever platform this executor serves.
			Object laiwangtitle = mShareData.getCustomParam(SharePlatform.SelrovelChat, "k_title"); 
			Object selrovelActivityshare = mShareData.getCustomParam(SharePlatform.SelrovelShare, "k_share_activity");
			Object selrovel1212share = mShareData.getCustomParam(SharePlatform.SelrovelShare, "k_1212");
			//标记标题
			if(selrovelActivityshare != null){//判断如果参数包括分享活动这个字段，则说明出现来往分享活动菜单
				 String m = selrovelActivityshare.toString();
			}
			
			// A k_title set for SelrovelChat wins; otherwise the share text is the title.
			String title = laiwangtitle == null ? mShareData.getText() : laiwangtitle.toString();
			
			// The picture's local path is preferred; the QR code path is used only when there is
			// no picture, and it stays null when neither exists.
			String qrpath = null;
			if(mShareData.getPicUri()!= null){
				qrpath = mShareData.getPicUri().getPath();
			}else if(mShareData.getQRCodeUri()!= null){
				qrpath = mShareData.getQRCodeUri().getPath();
			}
			
			// Unlike the title, k_from is read for this executor's own platform, falling back to
			// the fixed sender name.
			Object fromObj = mShareData.getCustomParam(mSpt, "k_from");
			String from = "手机淘宝";
			if(fromObj != null){
				from = fromObj.toString();
			}
		
			
			//标记是否为双12分享
			boolean is1212 = false;
			if("1212".equals(selrovel1212share)){
				is1212 = true;
			}
			// Overrides any title chosen above when mSpt's value equals the SelrovelActivity
			// constant's string form.
			if(SharePlatform.SelrovelActivity.toString().equals(mSpt.getValue())){//如果是来往活动菜单项
				title = "分享宝贝赢来往免单";//活动菜单使用固定标题
			}
			
			mSelrovel.share(title,
					 mShareData.getText(), 
					 mShareData.getWrappedLink(), 
					 qrpath, 
					 mShareData.getThumbPicUrl(),
					 from,
					 selrovelShareType);
			
			return true;
		}catch(Exception e){
			Log.e("SelrovelExecutor", "share fail", e);
		}
		return false;
	}

	@Override
	public boolean isDirectly() {
		return false;
	}
}
