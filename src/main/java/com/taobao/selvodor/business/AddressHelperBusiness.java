/*
 * Builds remote requests for the current user's delivery addresses and for the city at a
 * longitude/latitude point. Each method hands a filled request object and a result mapping to the
 * inherited startRequest and returns its RemoteBusiness.
 */
package com.taobao.selvodor.business;

import com.taobao.selvodor.DdtListExtraResponseHelper;
import com.taobao.selvodor.business.in.GeoInData;
import com.taobao.selvodor.business.in.UserAddressInData;
import com.taobao.selvodor.model.DeliveryAddress;
import com.taobao.selvodor.location.data.out.DiandianCity;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.ecoupon.network.business.RemoteBusiness;

/**
 * 城市信息相关
 * 
 */
public class AddressHelperBusiness extends BaseRemoteBusiness {
	private static final String GETUSERADDRESSBYUSERID = "mtop.health.address.getAddressList";
	private static final String s_ADDRESS_POSXY = "mtop.health.getaddressbyposxy";
	public static final int s_RT_GetUserAddressByUserId = 20;
	public static final int T_ADDRESS_POSXY = 21;

	/**
	 * 获取收货地址
	 * 
	 * @param shopId
	 * @return
	 */
	public RemoteBusiness getAddressList(String shopId) {
		// The user id is read from the UserInfo singleton at call time, so it is whatever id is
		// stored there then. Only page "1" is ever asked for.
		UserAddressInData mtopInData = new UserAddressInData();
		String userId = UserInfo.getInstance().getUserId();
		mtopInData.setAPI_NAME(GETUSERADDRESSBYUSERID);
		mtopInData.setVERSION("1.0");
		mtopInData.setNEED_ECODE(true);
		mtopInData.setPagenum("1");
		mtopInData.addDataParam("shopId", shopId);
		mtopInData.addDataParam("userId", userId);

		// Addresses come back as a list under "list", with the total under "count"; each list
		// entry is mapped to DeliveryAddress.
		DdtListExtraResponseHelper dataParser = new DdtListExtraResponseHelper(
				DeliveryAddress.class);
		dataParser.setDataListKey("list");
		dataParser.setTotalNumKey("count");

		return startRequest(dataParser, mtopInData,
				s_RT_GetUserAddressByUserId);

	}

	public RemoteBusiness getAddressByPosxy(String longitude, String latitude) {
		GeoInData inData = new GeoInData();
		inData.setAPI_NAME(s_ADDRESS_POSXY);
		// Unlike the address list, this lookup is sent with NEED_ECODE off.
		inData.setNEED_ECODE(false);
		inData.setVERSION("1.0");
		inData.setLatitude(latitude);
		inData.setLongitude(longitude);
		return startRequest(inData, DiandianCity.class, T_ADDRESS_POSXY);
	}
}
