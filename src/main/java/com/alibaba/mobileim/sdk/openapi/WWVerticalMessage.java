/*
 * Builds a vertical image message: an image with a title, a link and a text. setImageBitmap
 * compresses a Bitmap into JPEG bytes. checkArgs needs those bytes or an image path, limits the
 * path to 10240 characters and the bytes to 10 MB, then requires link, text and title each to be
 * non-empty and at most 10240 characters long, reporting only the first that fails. toBundle
 * copies all five fields into the bundle.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WWVerticalMessage extends MessageBase {
	private static final String TAG = WWVerticalMessage.class.getSimpleName();
	private byte[] imageData;
	private String mLink;
	private String mText;
	private String mTitle;
	private String imagePath;

	
	/**
	 * 设置竖项图片消息标题
	 */
	public void setTitle(String title){
		mTitle = title;
	}
	/**
	 * 设置竖项图片消息跳转链接
	 */
	public void setLink(String link){
		mLink = link;
	}
	/**
	 * 设置竖项图片消息图片
	 */
	public void setImageBitmap(Bitmap bmp) {
		ByteArrayOutputStream baos = null;
		// A null bitmap or a failed compress is logged, and imageData is cleared.
		try {
			baos = new ByteArrayOutputStream();
			// JPEG at quality 85; a large bitmap can still exceed the 10 MB check in checkArgs.
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
			imageData = baos.toByteArray();
		} catch (Exception e) {
			imageData = null;
			e.printStackTrace();
			Log.w(TAG, e);
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置竖项图片消息描述
	 */
	public void setText(String text) {
		mText = text;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("vertical_message_image", imagePath);
		bundle.putString("vertical_message_link", mLink);
		bundle.putString("vertical_message_text", mText);
		bundle.putString("vertical_message_title", mTitle);
		bundle.putByteArray("vertical_message_data", imageData);
	}

	public WWVerticalMessage() {
		// Type code 4.
		this.messageType = 4;
	}

	@Override
	protected boolean checkArgs() {
		// Either image source is enough; when both are missing, the text fields are not examined.
		if ((imageData == null || imageData.length == 0)
				&& (imagePath == null || imagePath.length() == 0)) {
			Log.w(TAG, "checkArgs fail, all arguments are empty");
			return false;
		}

		if (null != imagePath && imagePath.length() > 10240) {
			Log.w(TAG, "checkArgs fail, image path is invalid");
			return false;
		}
		// 10485760 is 10 × 1024 × 1024 bytes.
		if (imageData != null && imageData.length > 10485760) {
			Log.w(TAG, "checkArgs fail, content is too large");
			return false;
		}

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

		// Title is checked last, so its failure is reported only once image, link and text have
		// all passed.
		if (mTitle == null || mTitle.length() == 0
				|| mTitle.length() > 10240) {
			Log.w(TAG, "checkArgs fail, title invalid");
			return false;
		}
		return true;
	}
}
