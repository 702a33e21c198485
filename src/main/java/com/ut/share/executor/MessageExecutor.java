package com.ut.share.executor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.ut.share.SharePlatform;

/**
 *短信分享的执行类
 */
public class MessageExecutor extends Executor{

	public MessageExecutor(Activity context, SharePlatform spt) {
		super(context,spt);
	}

	/**
	 * The wrapped link is always appended after a space. messageText, when present, replaces the
	 * share text.
	 */
	@Override
	public boolean doShare() {
		String msg;
		/**
		 * 获取sms的内容
		 */
		if(mShareData.getMessageText()!= null){
			msg = mShareData.getMessageText() + " " +mShareData.getWrappedLink();
		}else{
			msg = mShareData.getText()+" "+ mShareData.getWrappedLink();
		}
		/*
		 * 4.4 把sms 和mms 的权限回收，限制默认短信app 才可以发送.
		 * 因此这里需要进行区分处理吧，4.4及其以上使用新的方法		 */
		//判断sdk版本分别做处理
		if(Build.VERSION.SDK_INT > 18)//4.4及其之后
		{
			// SDK_INT above 18 means API 19 (4.4) or later.
			return shareSMSKitKatOrAfter(msg);
		}else{
			return shareSMSbeforeKitKat(msg);
		}
	}

	//4.4之前的系统分享系统短信的方法
	private boolean shareSMSbeforeKitKat(String content) {
		// "smsto:" without a number leaves the recipient empty for the user to fill. The body goes
		// in the "sms_body" extra.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", content);
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	//4.4及其以上使用官方接口的分享系统的短信的实现方法，会跳转至默认短信app.
	@SuppressLint("NewApi")
	private boolean shareSMSKitKatOrAfter(String content) {
		try {
			String pck = null;

			// Get the default SMS app
			pck = Telephony.Sms.getDefaultSmsPackage(mContext);

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, content);

			// Can be null in case that there is no default, then the user would be able to choose
			// any app that support this intent.
			if (pck != null) {
				sendIntent.setPackage(pck);
			}

			mContext.startActivity(sendIntent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true, unlike the other executors here.
	 */
	@Override
	public boolean isDirectly() {
		return true;
	}
}
