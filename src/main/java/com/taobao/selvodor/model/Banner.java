/*
 * Holds one banner entry. The IMTOPDataObject marker lets it be filled from mtop responses, and
 * the banner view reads it through IBannerData. Fields keep the types they arrive with, mostly
 * strings, and each has a plain getter and setter. getImageUrl, the only IBannerData method
 * implemented here, returns imageLink. The view and getImageLink therefore always see the same
 * value.
 */
package com.taobao.selvodor.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Banner implements com.taobao.selvodor.view.banner.Banner.IBannerData, IMTOPDataObject {
	private int index;
	private String id;
	/**
	 * Its getter and setter keep the "m" prefix, as getmResource and setmResource.
	 */
	private int mResource;
	private String actionLink;
	private String title;
	private String cityList;
	private String bannerType;
	private String imageLink;
	private String orderNum;
	private String attribute;
	/**
	 * Kept as the raw string. No parsing to a boolean happens in this class.
	 */
	private String needLogin;
	/**
	 * Both validity bounds stay as strings, with no date parsing here.
	 */
	private String startValidTime;
	private String endValidTime;
	private String secondLink;// 第二链接

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getmResource() {
		return mResource;
	}

	public void setmResource(int mResource) {
		this.mResource = mResource;
	}

	public String getActionLink() {
		return actionLink;
	}

	public String getTitle() {
		return title;
	}

	public String getCityList() {
		return cityList;
	}

	public String getBannerType() {
		return bannerType;
	}

	public String getImageLink() {
		return imageLink;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getNeedLogin() {
		return needLogin;
	}

	public String getStartValidTime() {
		return startValidTime;
	}

	public String getEndValidTime() {
		return endValidTime;
	}

	public String getSecondLink() {
		return secondLink;
	}

	/**
	 * Serves the banner view from the same field as getImageLink.
	 */
	@Override
	public String getImageUrl() {
		return imageLink;
	}

	public void setActionLink(String actionLink) {
		this.actionLink = actionLink;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCityList(String cityList) {
		this.cityList = cityList;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setNeedLogin(String needLogin) {
		this.needLogin = needLogin;
	}

	public void setStartValidTime(String startValidTime) {
		this.startValidTime = startValidTime;
	}

	public void setEndValidTime(String endValidTime) {
		this.endValidTime = endValidTime;
	}

	public void setSecondLink(String secondLink) {
		this.secondLink = secondLink;
	}

}
