/*
 * Builds an image message from raw bytes, a file path or both, with an optional MIME type.
 * checkArgs needs at least one non-empty source, keeps the path within 10240 characters and the
 * data within 10 MB, and does not check mimeType. toBundle writes all three fields.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

/**
 * 图片消息
 */
public class WWImageMessage extends MessageBase
{
	private static final String TAG = WWImageMessage.class.getSimpleName();

	/**
	 * 发送图片消息的数据，需要在10M以内
	 */
	private byte[] imageData;

	/**
	 * 发送图片消息的路径
	 */
	private String imagePath;

	/**
	 * 发送图片消息的mime格式
	 */
	private String mimeType;

	public WWImageMessage()
	{
		// Type code 2.
		this.messageType = 2;
	}

	public void setImageData(byte[] imageData)
	{
		this.imageData = imageData;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	@Override
	public void toBundle(Bundle bundle)
	{
		super.toBundle(bundle);
		bundle.putByteArray("image_message_data", imageData);
		bundle.putString("image_message_path", imagePath);
		bundle.putString("image_message_mime", mimeType);
	}

	@Override
	protected boolean checkArgs()
	{
		// Rejects only when both sources are missing or empty; an empty byte array with a path set
		// still passes.
		if((imageData == null || imageData.length == 0)&&(imagePath==null||imagePath.length()==0))
		{
			Log.w(TAG, "checkArgs fail, all arguments are empty");
			return false;
		}
		
		if (null != imagePath && imagePath.length() > 10240) {
			Log.w(TAG, "checkArgs fail, image path is invalid");
			return false;
		}
		
		// 10485760 bytes is 10 × 1024 × 1024, matching the 10M limit on imageData.
		if(imageData != null && imageData.length > 10485760)
		{
			Log.w(TAG, "checkArgs fail, content is too large");
			return false;
		}
		return true;
	}
}
