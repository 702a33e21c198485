/*
 * Share hook: onShare receives a message and a mode. Result2 supplies no-op defaults that return
 * 0.
 */
package com.selrovel.sdk.openapi;

import android.content.Context;

import com.selrovel.sdk.message.MessageBundle;

public interface ShareCallback {

	/**
	 * Subclasses override only the results they need.
	 */
	static abstract class Result2 {
		public int onResult(int resultCode) {
			return 0;
		}

		public int handleUrl(String url) {
			return 0;
		}
	}

	boolean onShare(Context context, MessageBundle shareBundle, int mode);
}
