/*
 * Builds a plain text message from a single string set through setText. checkArgs accepts it when
 * it has 1 to 10240 characters, and it is written to the bundle under text_message_text.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

/**
 * 文本消息
 */
public class WWTextMessage extends MessageBase {
	private static final String TAG = WWTextMessage.class
			.getSimpleName();
	/**
	 * 发送的内容字符串，长度需要在10240以内
	 */
	private String text;

	public WWTextMessage() {
		this.messageType = 1;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("text_message_text", text);
	}

	@Override
	protected boolean checkArgs() {
		// Empty or missing text and text that is too long log different warnings, so the log shows
		// which bound failed.
		if (text == null || text.length() == 0) {
			Log.w(TAG, "message content empty");
			return false;
		} else if (text.length() > 10240) {
			Log.w(TAG, "message content is too long");
			return false;
		}
		return true;
	}

	/**
	 * 设置发送的消息内容
	 */
	public void setText(String str) {
		text = str;
	}

}
