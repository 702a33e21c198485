/*
 * Builds a link message from a link string and a text. checkArgs passes only when both are
 * non-empty and at most 10240 characters long, and toBundle writes them under the link_message
 * keys.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

public class WWLinkMessage extends MessageBase {
	private static final String TAG = WWLinkMessage.class.getSimpleName();
	private String mLink;
	private String mText;

	public WWLinkMessage() {
		messageType = 6;
	}

	public void setLink(String link) {
		mLink = link;
	}

	public void setText(String text) {
		mText = text;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("link_message_link", mLink);
		bundle.putString("link_message_text", mText);
	}

	@Override
	protected boolean checkArgs() {
		// Link is checked before text, so when both are invalid only the link failure is logged.
		if (mLink == null || mLink.length() == 0
				|| mLink.length() > 10240) {
			Log.w(TAG, "checkArgs fail, link invalid");
			return false;
		}

		if (mText == null || mText.length() == 0
				|| mText.length() > 10240) {
			Log.w(TAG, "checkArgs fail, text invalid");
			return false;
		}
		return true;
	}
}
