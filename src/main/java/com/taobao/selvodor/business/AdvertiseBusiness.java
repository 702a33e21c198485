/*
 * Requests advertisement lists from two ad APIs and parses either answer into AdvertiseInfoList.
 */
package com.taobao.selvodor.business;

import com.taobao.selvodor.business.in.AdvertiseInfoInData;
import com.taobao.selvodor.business.out.AdvertiseInfoList;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class AdvertiseBusiness extends BaseRemoteBusiness {

	public static final String GET_ADVERTISE_INFO = "mtop.briretec.mainpage.getad";
	// 主页广告
	public static final int GET_ADVERTISE_INFO_CODE = 2000;
	/**
	 * AliDoc ad API; its requests are still tagged with GET_ADVERTISE_INFO_CODE rather than a code
	 * of their own.
	 */
	public static final String GET_ALIDOC_ADVERTISE_INFO = "mtop.briretec.alidoc.app.ad.get";

	/**
	 * 获取广告信息
	 * 
	 * @return
	 */
	public RemoteBusiness getAdvertiseInfos() {

		AdvertiseInfoInData shopInfo = new AdvertiseInfoInData();

		shopInfo.setAPI_NAME(GET_ADVERTISE_INFO);
		shopInfo.setVERSION("1.0");
		
		return startRequest(shopInfo, AdvertiseInfoList.class,
				GET_ADVERTISE_INFO_CODE);
	}

	/**
	 * 获取广告信息
	 * @param appName
	 * @param adType
	 * @return
	 */
	public RemoteBusiness getAliDocAdvertiseInfo(String appName, String adType){

		AdvertiseInfoInData shopInfo = new AdvertiseInfoInData();

		shopInfo.setAPI_NAME(GET_ALIDOC_ADVERTISE_INFO);
		shopInfo.setVERSION("1.0");

		// The app name and ad type are written straight to public fields of the in-data, unlike
		// the home-page request, which sends neither.
		shopInfo.appName = appName;
		shopInfo.adType = adType;

		return startRequest(shopInfo, AdvertiseInfoList.class,
				GET_ADVERTISE_INFO_CODE);
	}
}
