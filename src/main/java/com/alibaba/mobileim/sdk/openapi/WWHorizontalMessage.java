/*
 * Builds a horizontal image message that pairs one image with a link and a text. setImageBitmap
 * turns a Bitmap into JPEG bytes. checkArgs requires image bytes or an image path, keeps the path
 * within 10240 characters and the bytes within 10 MB, and demands a non-empty link and text of at
 * most 10240 characters each. toBundle copies every field into the bundle, null ones included.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WWHorizontalMessage extends MessageBase
{

	private static final String TAG = WWHorizontalMessage.class.getSimpleName();
	private byte[] imageData; 
	private String mLink;
	private String mText;
	private String imagePath;
	public WWHorizontalMessage()
	{
		// Type code 3.
		this.messageType = 3;
	}

	/**
	 * 设置消息图片的数据
	 * 大小限制10M
	 */
	public void setImageBitmap(Bitmap bmp)
	{
		ByteArrayOutputStream baos = null;
		// A null bitmap or a failed compress is logged and imageData is cleared, so checkArgs
		// rejects the message unless an image path is set.
		try {
			baos = new ByteArrayOutputStream();
			// JPEG at quality 85 of 100; the resulting byte count is what checkArgs compares
			// against the 10 MB limit.
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
			imageData =  baos.toByteArray();
		} catch (Exception e) {
			imageData = null;
			e.printStackTrace();
			Log.w(TAG, e);
		}finally{
			if(baos!=null){
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setText(String text){
		mText = text;
	}
	
	public void setLink(String link){
		mLink = link;
	}
	
	@Override
	public void toBundle(Bundle bundle)
	{
		super.toBundle(bundle);
		bundle.putString("horizotal_message_link", mLink);
		bundle.putString("horizotal_message_text",mText);
		bundle.putString("horizotal_message_image", imagePath);
		bundle.putByteArray("horizotal_message_data", imageData);
	}

	@Override
	protected boolean checkArgs()
	{
		// Passes when either image source is present, e.g. 5000 bytes of data with no path.
		if((imageData == null || imageData.length == 0)&&(imagePath==null||imagePath.length()==0))
		{
			Log.w(TAG, "checkArgs fail, all arguments are empty");
			return false;
		}
		
		if (null != imagePath && imagePath.length() > 10240) {
			Log.w(TAG, "checkArgs fail, image path is invalid");
			return false;
		}
		
		// 10485760 is 10 × 1024 × 1024 bytes, the 10 MB limit.
		if(imageData != null && imageData.length > 10485760)
		{
			Log.w(TAG, "checkArgs fail, content is too large");
			return false;
		}
		
		// Link and text are checked only after the image checks pass, so an image problem is the
		// one logged first.
		if(mLink == null || mLink.length() == 0 || mLink.length() > 10240)
		{
			Log.w(TAG, "checkArgs fail, link invalid");
			return false;
		}
		
		if(mText == null || mText.length() == 0 || mText.length() > 10240)
		{
			Log.w(TAG, "checkArgs fail, text invalid");
			return false;
		}
		return true;
	}
}
