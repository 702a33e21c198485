/*
 * Builds the four drug-code calls. Each method fills a fresh input object with an api name, a
 * version and its arguments, then sends it as a GET through the inherited startRequest, with an
 * output class and one REQUEST_ constant as the type. requestCheckCode and requestSaveCode share
 * GoodsDetailInData and historyScanId. The first two calls use version 1.0 and the last two 1.1.
 */
package com.taobao.selvodor.business;

import com.taobao.selvodor.business.in.DrugDetailInData;
import com.taobao.selvodor.business.in.GoodsDetailInData;
import com.taobao.selvodor.business.in.RegionListInData;
import com.taobao.selvodor.business.out.DrugDetailOutData;
import com.taobao.selvodor.business.out.GoodsDetailOutData;
import com.taobao.selvodor.business.out.RegionListOutData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class DrugDetailBusiness extends BaseRemoteBusiness {
	public static final int REQUEST_TYPE_QUERY_DRUG_DETAIL = 1;
	public static final int REQUEST_GET_REGION_LIST = 2;
	public static final int REQUEST_GET_CHECK_CODE = 3;
	public static final int REQUEST_GET_SAVE_CODE = 4;
	public static final String API_QUERY_DRUG_DETAIL = "mtop.briretec.code.drug.code.codequerywithlocationnew";
	public static final String API_GET_REGION_LIST = "mtop.briretec.trace.seller.channel.getRegionList";
	public static final String API_GET_CHECK_CODE = "mtop.briretec.trace.seller.inspection.checkcode";
	public static final String API_GET_SAVE_CODE = "mtop.briretec.trace.seller.inspection.savecheckcode";

	/**
	 * 请求药品信息
	 */
	public RemoteBusiness requestDrugDetail(String code, String longitude, String latitude) {
		DrugDetailInData drugDetailInData = new DrugDetailInData();
		drugDetailInData.setAPI_NAME(API_QUERY_DRUG_DETAIL);
		drugDetailInData.setVERSION("1.0");
		drugDetailInData.code = code;
		drugDetailInData.longitude = longitude;
		drugDetailInData.latitude = latitude;
		// Longitude and latitude travel as strings, exactly as the caller passed them.
		return startRequest(drugDetailInData, DrugDetailOutData.class, REQUEST_TYPE_QUERY_DRUG_DETAIL);
	}

	/**
	 * 请求地区列表
	 */
	public RemoteBusiness requestRegionList(int level) {
		RegionListInData regionListInData = new RegionListInData();
		regionListInData.setAPI_NAME(API_GET_REGION_LIST);
		regionListInData.setVERSION("1.0");
		// The level goes to the server unchanged; no range is checked here.
		regionListInData.level = level;
		return startRequest(regionListInData, RegionListOutData.class, REQUEST_GET_REGION_LIST);
	}

	/**
	 * 请求商家验货信息
	 */
	public RemoteBusiness requestCheckCode(String code, String area, String historyScanId) {
		GoodsDetailInData goodsDetailInData = new GoodsDetailInData();
		goodsDetailInData.setAPI_NAME(API_GET_CHECK_CODE);
		goodsDetailInData.setVERSION("1.1");
		goodsDetailInData.code = code;
		goodsDetailInData.area = area;
		// This same field is the only one that requestSaveCode fills.
		goodsDetailInData.historyScanId = historyScanId;
		return startRequest(goodsDetailInData, GoodsDetailOutData.class, REQUEST_GET_CHECK_CODE);
	}

	/**
	 * 保存验货信息
	 */
	public RemoteBusiness requestSaveCode(String historyScanId) {
		GoodsDetailInData goodsDetailInData = new GoodsDetailInData();
		goodsDetailInData.setAPI_NAME(API_GET_SAVE_CODE);
		goodsDetailInData.setVERSION("1.1");
		// In this reused input type, code and area stay at their defaults.
		goodsDetailInData.historyScanId = historyScanId;
		// Unlike the other three calls, this one passes no output class.
		return startRequest(goodsDetailInData, null, REQUEST_GET_SAVE_CODE);
	}
}
