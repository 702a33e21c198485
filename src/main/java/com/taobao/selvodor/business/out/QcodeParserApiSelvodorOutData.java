/*
 * Holds the result of parsing a scanned code: the code's original H5 URL, a target URL, shop and
 * SPU identifiers, and title and image fields. These are filled through setters, apart from the
 * public result field.
 */
package com.taobao.selvodor.business.out;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QcodeParserApiSelvodorOutData implements IMTOPDataObject{
	public String result; 
	private String h5url; //原始的条码的H5url
	private String shopId;
	private String title; //商品标题...
	private String spuId; //SPUID...
	private String spuTitle;
	private String targetUrl; //目标的URL
	private String spuImage; //图片
	
	public String getSpuTitle() {
		return spuTitle;
	}
	public void setSpuTitle(String spuTitle) {
		this.spuTitle = spuTitle;
	}
	public String getH5url() {
		return h5url;
	}
	public void setH5url(String h5url) {
		this.h5url = h5url;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	/**
	 * Falls back to spuTitle when title is null or empty, so a response that has only spuTitle
	 * still gives a display title. It returns null when both are unset.
	 */
	public String getTitle() {
		if(!TextUtils.isEmpty(title)){
			return title;
		}else{
			return spuTitle;
		}
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	public String getSpuId() {
		return spuId;
	}
	public void setSpuId(String spuId) {
		this.spuId = spuId;
	}
	public String getSpuImage() {
		return spuImage;
	}
	public void setSpuImage(String spuImage) {
		this.spuImage = spuImage;
	}
}
