/*
 * Picks one of two recorder back ends when constructed and sends every later start, stop, cancel
 * and volume call to it. The choice is stored once in mIsSupportNls and never changes, so only the
 * matching field, mAudio2TextManager or mChattingRecorder, is ever created and used. The
 * Audio2TextManager path is chosen only when the config switch allows it, the app id is not 3, and
 * a class named com.alibaba.idst.nls.NlsClient can be loaded.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.media.Audio2TextManager;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigManager;
import com.alibaba.mobileim.kit.common.ChattingRecorder;
import com.alibaba.mobileim.utility.UserContext;

public class RecordManager {
	private boolean mIsSupportNls;
	private Audio2TextManager mAudio2TextManager;
	private ChattingRecorder mChattingRecorder;
	private UserContext mUserContext;
	
	public RecordManager(UserContext userContext, IWxCallback callback, long sessionID, long userId, long msgIMIdTime) {
		mUserContext = userContext;
		// mUserContext must be set before this call, because isSupportNls reads the user id from
		// it.
		mIsSupportNls = isSupportNls();
		if(mIsSupportNls) {
			mAudio2TextManager = new Audio2TextManager(callback, sessionID, userId, msgIMIdTime);
		} else {
			mChattingRecorder = new ChattingRecorder(callback, sessionID, userId, msgIMIdTime);
		}
	}
	
	private boolean isSupportNls() {
		/**
		 * 开关配置为"0"时不使用nls；未配置或配置为其他值时，在nls可用的情况下使用nls
		 */
		String isSupportnNlsStr = ConfigManager.getConfig(mUserContext.getLongUserId(), "tb.common", "enable_audio2text");
		if(!TextUtils.isEmpty(isSupportnNlsStr) && "0".equals(isSupportnNlsStr)) {
			return false;
		}
		/**
		 * appId为3时不使用nls
		 */
		if(3 == YWChannel.getAppId()){
			return false;
		}
		/***判断是否包含了nls的jar包****/
		Class nlsService = null;
		// Class.forName only checks that the class is on the classpath; when it is missing,
		// nlsService stays null and the method returns false.
		try {
			nlsService = Class.forName("com.alibaba.idst.nls.NlsClient");
			WxLog.e("RecordManager", "class = " + nlsService);
		} catch (ClassNotFoundException e) {
			WxLog.e("RecordManager", "ClassNotFoundException", e);
		}
		return nlsService != null;
	}
	
	public void startRecord() {
		if(mIsSupportNls) {
			mAudio2TextManager.StartRecording();
		} else {
			mChattingRecorder.startRecorder();
		}
	}
	
	public void stopRecord() {
		if(mIsSupportNls) {
			mAudio2TextManager.StopRecording();
		} else {
			mChattingRecorder.stop();
		}
	}
	
	public void cancelRecord() {
		if(mIsSupportNls) {
			mAudio2TextManager.cancelRecording();
		} else {
			mChattingRecorder.cancel();
		}
	}
	
	/**
	 * Only the ChattingRecorder path has anything to release here; on the Audio2TextManager path
	 * this call does nothing.
	 */
	public void recycleRecord() {
		if(!mIsSupportNls) {
			mChattingRecorder.recycle();
		}
	}

	public int getVolume() {
		if(mIsSupportNls) {
			return mAudio2TextManager.getVolume();
		} else {
			return mChattingRecorder.getVolume();
		}
	}
}
