/*
 * Maps a SharePlatform to its Executor subclass, handing each one only the controller it uses;
 * Copy, SMS and the three third-party platforms take none.
 */
package com.ut.share.executor;

import android.app.Activity;

import com.ut.share.SharePlatform;
import com.ut.share.sdk.ShareSelrovelController;
import com.ut.share.sdk.ShareWangxinController;
import com.ut.share.sdk.ShareWeixinController;

/**
 * 分享执行器的工厂类，用来创建相应分享平台的执行器.
 * 这里要注意传入各种分享工具的controller及其他参数
 */
public class ExecutorFactory {

	public static Executor makeExecutor(Activity context, SharePlatform spt, ShareWeixinController weixinController, 
			ShareWangxinController wxController, ShareSelrovelController laiController){
		
		Executor executor = null;
		
		// A null spt throws NullPointerException here; a platform without a case returns null.
		switch(spt){
			case Copy:
				executor = new CopyExecutor(context, spt);
				break;
			case Wangxin:
				executor = new WangxinExecutor(context, spt, wxController);
				break;
			// Only SelrovelChat passes true, which picks the chat share type; SelrovelShare and
			// SelrovelActivity get the non-chat type.
			case SelrovelChat:
				executor = new SelrovelExecutor(context, spt, laiController, true);
				break;
			case SelrovelShare:
			case SelrovelActivity://目前同分享动态
				executor = new SelrovelExecutor(context, spt, laiController, false);
				break;
			// The ThirdpartsExecutor returned still needs setThirdPartsInfo before share, or
			// doShare fails on the null info and returns false.
			case SinaWeibo:
			case QZone:
			case TencentWeibo:
				executor = new ThirdpartsExecutor(context, spt);
				break;
			case SMS:
				executor = new MessageExecutor(context, spt);
				break;
			case Weixin:
				executor = new WeixinExecutor(context, spt, weixinController);
				break;
			case WeixinPengyouquan:
				executor = new WeixinPengyouExecutor(context, spt, weixinController);
				break;
		}
		return executor;
	}
}
