/*
 * Sends ShareData to a chosen app's activity with an explicit ACTION_SEND intent, where the target
 * comes from the ThirdPartsInfo passed to setThirdPartsInfo before share. The text is the share
 * text plus a link picked by chooseLink, and for SinaWeibo genShareContent shortens the text to
 * fit a limit measured by ShareLinkWrapper. At most one image is attached.
 */
package com.ut.share.executor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.ut.share.SharePlatform;
import com.ut.share.utils.ShareLinkWrapper;

import java.util.ArrayList;

/**第三方分享的执行器
 * 
 *这里对新浪微博分享的内容做了长度校验
 *具体计算方法见ShareLinkWrapper
 */
public class ThirdpartsExecutor extends Executor{

	private ThirdPartsInfo mThirdPartsInfo;
	
	public ThirdpartsExecutor(Activity context, SharePlatform spt) {
		super(context, spt);
	}
	
	public void setThirdPartsInfo(ThirdPartsInfo info){
		this.mThirdPartsInfo = info;
	}

	@Override
	public boolean doShare() {
		Intent i = new Intent(Intent.ACTION_SEND);
		// Throws NullPointerException if setThirdPartsInfo was never called; Executor.share then
		// returns false.
		i.setComponent(new ComponentName(mThirdPartsInfo.packageName, mThirdPartsInfo.activityName));
		i.putExtra(Intent.EXTRA_SUBJECT, mShareData.getSubject());
		i.putExtra(Intent.EXTRA_TEXT, genShareContent());
		if(mShareData.getPicUri()!= null || mShareData.getQRCodeUri()!= null){
			i.setType("image/*");
			
			//只附带一张图片，二维码优先
			if(mShareData.getQRCodeUri()!= null){
				i.putExtra(Intent.EXTRA_STREAM, mShareData.getQRCodeUri());
			}else{
				i.putExtra(Intent.EXTRA_STREAM, mShareData.getPicUri());
			}
			
			
		}else{
			i.setType("text/plain");//纯文字
		}
		try {
			mContext.startActivity(i);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/*
	 * 对新浪微博进行特殊的字符串处理.
	 * 自定义文字与链接总长度超长时，截断自定义文字
	 * 
	 */
	private String genShareContent(){
		if(mSpt == SharePlatform.SinaWeibo){//新浪做字符判断  [话题+URL的总长度超长的情况]
			String content = mShareData.getText();
			String shareLink = chooseLink();
			int contentLen = ShareLinkWrapper.weiboStringLen(content);
			
			int shareLinkLen =  ShareLinkWrapper.weiboStringLen(shareLink);
			//这里需要自定义文字字符串的长度的时候，分开计算.
			if( contentLen+ shareLinkLen >= 280){//超长
				//预留链接及空格的长度
				int size = 240- (shareLinkLen+1);
				content = ShareLinkWrapper.cutWeiboString(content, size);
			}
			return content+" "+shareLink;
		}
		return mShareData.getText()+" "+chooseLink();
	}
	
	/*
	 * 根据指定的参数自主选择分享的连接是否做wrapped过.
	 */
	private String chooseLink(){
			// Only a Boolean TRUE under weibo_k_nowrap_url for this platform selects the raw link;
			// any other value or type keeps the wrapped one.
			Object qzoneNoWappedUrl = mShareData.getCustomParam(mSpt, "weibo_k_nowrap_url");
			if(qzoneNoWappedUrl != null && qzoneNoWappedUrl instanceof Boolean){
				boolean  nowrapedflag = (Boolean)qzoneNoWappedUrl;
				if(Boolean.TRUE.equals(nowrapedflag)){
					return mShareData.getLink();
				}
			}
		//返回wrapped 的链接
		return mShareData.getWrappedLink();
	}
	
	private ArrayList<Uri> getpics(){
		ArrayList<Uri> pics = new ArrayList<Uri>();
		pics.add(mShareData.getPicUri());
		pics.add(mShareData.getQRCodeUri());
		return pics;
	}

	public static class ThirdPartsInfo{
		public String packageName;
		public String activityName;
	}

	@Override
	public boolean isDirectly() {
		return false;
	}
}
