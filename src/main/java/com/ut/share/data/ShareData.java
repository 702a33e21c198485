/*
 * Mutable holder of one share's content that the executors read and fill. It has plain fields with
 * getters and setters, plus custom parameters kept in a map of maps, keyed first by platform and
 * then by key. No field has a default, so each getter returns null until its setter has run.
 */
package com.ut.share.data;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ut.share.SharePlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享内容. The wrapped link, the picture's and the QR code's files are filled in while sharing;
 * custom params are kept per platform ("k_title", "k_from", ...). The encode entity is the text
 * that a QR code is made of.
 */
public class ShareData {
	private String pageName;
	private String text;
	private String messageText;
	private String subject;
	private String link;
	private String wrappedLink;
	private Bitmap pic;
	private Uri picUri;
	private Uri qrCodeUri;
	private String thumbPicUrl;
	private String encodeEntity;
	/**
	 * An inner map is made only on the first set for its platform, so a platform never set has no
	 * entry at all.
	 */
	private final Map<SharePlatform, Map<String, Object>> customParams = new HashMap<SharePlatform, Map<String, Object>>();

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getWrappedLink() {
		return wrappedLink;
	}

	public void setWrappedLink(String wrappedLink) {
		this.wrappedLink = wrappedLink;
	}

	public Bitmap getPic() {
		return pic;
	}

	public void setPic(Bitmap pic) {
		this.pic = pic;
	}

	public Uri getPicUri() {
		return picUri;
	}

	public void setPicUri(Uri picUri) {
		this.picUri = picUri;
	}

	public Uri getQRCodeUri() {
		return qrCodeUri;
	}

	public void setQRCodeUri(Uri qrCodeUri) {
		this.qrCodeUri = qrCodeUri;
	}

	public String getThumbPicUrl() {
		return thumbPicUrl;
	}

	public void setThumbPicUrl(String thumbPicUrl) {
		this.thumbPicUrl = thumbPicUrl;
	}

	public String getEncodeEntity() {
		return encodeEntity;
	}

	public void setEncodeEntity(String encodeEntity) {
		this.encodeEntity = encodeEntity;
	}

	/**
	 * Returns null both for an unset platform and for an unset key, so a null result can't tell a
	 * missing key from a stored null value.
	 */
	public Object getCustomParam(SharePlatform platform, String key) {
		Map<String, Object> params = customParams.get(platform);
		return params == null ? null : params.get(key);
	}

	/**
	 * Creates the platform's map lazily and then puts; a repeated key replaces the old value, and
	 * values stay per platform, e.g. after setting Weixin's "k_title", getCustomParam for QZone
	 * with "k_title" is still null.
	 */
	public void setCustomParam(SharePlatform platform, String key, Object value) {
		Map<String, Object> params = customParams.get(platform);
		if (params == null) {
			params = new HashMap<String, Object>();
			customParams.put(platform, params);
		}
		params.put(key, value);
	}
}
