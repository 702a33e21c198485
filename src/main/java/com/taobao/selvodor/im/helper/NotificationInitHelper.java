/*
 * Configures SDK notifications for a kit and answers the notification hooks as an IMNotification.
 * init turns SDK notifications off and sets an empty app name and the launcher icon; the hooks
 * return the stored flags and no custom intent.
 */
package com.taobao.selvodor.im.helper;

import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.taobao.selvodor.im.R;

/**
 * 设置notification的参数
 */
public class NotificationInitHelper extends IMNotification {

	public static final String BUNDLE_TARGETID = "targetId";
	/**
	 * These flags are static, so a setter called on any instance changes the answers of every
	 * instance; each defaults to false.
	 */
	private static boolean mNeedQuiet;
	private static boolean mNeedVibrator;
	private static boolean mNeedSound;

	public NotificationInitHelper(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 初始化
	 * 
	 * @param kit
	 */
	public static void init(YWIMKit kit) {

		if (kit != null) {
			kit.setEnableNotification(false); //设置SDK是否要在收到新消息时通知用户
			kit.setAppName(""); 
			kit.setResId(R.drawable.ic_launcher);
		}
	}

	public void setNeedQuiet(boolean needQuiet) {
		mNeedQuiet = needQuiet;
	}

	public void setNeedVibrator(boolean needVibrator) {
		mNeedVibrator = needVibrator;
	}

	public void setNeedSound(boolean needSound) {
		mNeedSound = needSound;
	}

	@Override
	public boolean needQuiet(YWConversation conversation, YWMessage message) {
		return mNeedQuiet;
	}

	@Override
	public boolean needVibrator(YWConversation conversation, YWMessage message) {
		return mNeedVibrator;
	}

	@Override
	public boolean needSound(YWConversation conversation, YWMessage message) {
		return mNeedSound;
	}

	@Override
	public Intent getCustomNotificationIntent(YWConversation conversation,
			final YWMessage message, int flag) {
		return null;
	}
}
