/*
 * Builds a compound message made of a title, a text, a link and an image path, plus an ordered
 * list of image entries. Each entry has its own image path, text and link. Callers fill the
 * message through the setters. checkArgs accepts it only when the four top-level strings are
 * non-empty and at most 10240 characters long and the entry list is non-empty. toBundle writes the
 * four strings under their own keys and folds the entries into one JSON array string.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flow 流式混排链接文本 
 */
public class WWCompoundMessage extends MessageBase {
	private static final String TAG = WWCompoundMessage.class.getSimpleName();
	private String mTitle;
	private String mText;
	private String mLink;
	private String imagePath;
	/** 混排列表消息体 */
	private List<CompoundImageEntry> imageEntries;

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setLink(String link) {
		mLink = link;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageEntries(List<CompoundImageEntry> imageEntries) {
		this.imageEntries = imageEntries;
	}

	public WWCompoundMessage() {
		// Type code 5; the sibling message classes here use 1 to 6, one code each.
		messageType = 5;
	}

	@Override
	protected boolean checkArgs() {
		// Checks run from the outside in: image path, link, text, title, then entry list. Only the
		// first failure is logged, so a message with an empty title and a 20000-character link
		// reports just the link.
		if (imagePath != null&& imagePath.length()!=0&&imagePath.length() <= 10240 ) {
			if (mLink != null &&mLink.length()!=0 &&mLink.length() <= 10240 ) {
				if (mText != null &&mText.length()!=0&&mText.length() <= 10240 ) {
					if (mTitle != null &&mTitle.length()!=0 &&mTitle.length() <= 10240 ) {
						// Only the size of the list is checked here, not the fields of each entry.
						if (imageEntries != null&&imageEntries.size()!=0) {
							return true;
						}else {
							Log.w(TAG, "checkArgs fail, imagemessages empty");
							return false;
						}
					}else {
						Log.w(TAG, "checkArgs fail, title invalid");
						return false;
					}
				}else {
					Log.w(TAG, "checkArgs fail, text invalid");
					return false;
				}
			}else {
				Log.w(TAG, "checkArgs fail, link invalid");
				return false;
			}
		}else {
			Log.w(TAG, "checkArgs fail, image path invalid");
			return false;
		}

	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("compound_message_image", imagePath);
		bundle.putString("compound_message_link", mLink);
		bundle.putString("compound_message_text", mText);
		bundle.putString("compound_message_title", mTitle);
		JSONArray jsonArray=new JSONArray();
		// imageEntries must be non-null here. The count is read once before the loop, so the list
		// should not change while it runs.
		for (int i = 0,count=imageEntries.size(); i < count; i++) {
			CompoundImageEntry imageEntry=imageEntries.get(i);
			JSONObject jsonObject=new JSONObject();
			try {
				// With org.json, putting a null value removes the key, so an entry with no link
				// set produces an object holding only image and text.
				jsonObject.put("image", imageEntry.getImagePath());
				jsonObject.put("text", imageEntry.getText());
				jsonObject.put("link", imageEntry.getLink());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}
		// Entries keep their list order, e.g. [{"image":…,"text":…,"link":…}, …], stored as a
		// single string.
		bundle.putString("compound_message_flow", jsonArray.toString());
	}

	  public static class CompoundImageEntry{
	    	private String imagePath;
	    	private String mText;  
			private String mLink;
			
			public void setImagePath(String imagePath) {
				this.imagePath = imagePath;
			}
			public void setText(String text) {
				mText = text;
			}
			public void setLink(String link) {
				mLink = link;
			}
			
			protected String getImagePath() {
				return imagePath;
			}
			protected String getText() {
				return mText;
			}
			protected String getLink() {
				return mLink;
			}
	    	
	    }
}
