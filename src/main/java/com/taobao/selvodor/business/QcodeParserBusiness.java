/*
 * Builds barcode and QR scan lookups and a per-shop medicine query, each sent through the
 * inherited startRequest with its own request-type code. The only state is the Application passed
 * to the base class at construction. Every method creates a fresh in-data object per call.
 */
package com.taobao.selvodor.business;

import android.app.Application;

import com.taobao.selvodor.business.in.QcodeGetMedicineInData;
import com.taobao.selvodor.business.in.QcodeScanInData;
import com.taobao.selvodor.business.out.QcodeParserApiSelvodorOutData;
import com.taobao.selvodor.business.out.QcodeSearchApiSelvodorOutData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

/**
 * 扫一扫和搜索
 * 
 */
public class QcodeParserBusiness extends BaseRemoteBusiness {
	
	private static final String PARSER_CODE_SCAN = "mtop.health.search.getSpuInfoByBarCode";
	private static final String PARSER_DRUG_CODE_SCAN = "mtop.selvodor.code.search.getshowurl";
	private static final String PARSER_GET_MEDICINE_BY_SHOPIDANDKEY = "mtop.health.search.getMedicineByShopIdAndKey";
	/**
	 * T_PARSER_CODE_SCAN is both the request code for qcodeScanParser and the barcodeType value
	 * that makes it send the barcode as a URL.
	 */
	public static final int T_PARSER_CODE_SCAN = 3;
	public static final int T_PARSER_GET_MEDICINE_BY_SHOPIDANDKEY = 4;
	public static final int T_PARSER_DRUG_CODE_SCAN = 5;
	public QcodeParserBusiness(Application application) {
		super(application);
	}
	/**
	 * Drug-code lookup on API version 1.0. The scanned value goes into the code field, and the
	 * answer is parsed into the same output class as qcodeScanParser.
	 */
	public RemoteBusiness drugQcodeScanParser(String barcode){
		QcodeScanInData scanData = new QcodeScanInData();
		scanData.setAPI_NAME(PARSER_DRUG_CODE_SCAN);
		scanData.setVERSION("1.0");
		scanData.setNEED_ECODE(false);
		scanData.setCode(barcode);
        return startRequest(scanData, QcodeParserApiSelvodorOutData.class, T_PARSER_DRUG_CODE_SCAN);
	}
	/**
	 * 二维码扫描解析接口PARSER_CODE_SCAN
	 * @param barcode
	 * @param barcodeType 条码类型，等于T_PARSER_CODE_SCAN时barcode作为URL提交
	 * @return
	 */
	public RemoteBusiness qcodeScanParser(String barcode, int barcodeType) {
		QcodeScanInData scanData = new QcodeScanInData();
		scanData.setAPI_NAME(PARSER_CODE_SCAN);
		scanData.setVERSION("2.0");
		scanData.setNEED_ECODE(false);
		// For barcodeType 3 the text is sent as url; for any other type, say 1, it is sent as
		// barCode. The type itself is sent in both cases.
		if(barcodeType == T_PARSER_CODE_SCAN){
			scanData.setUrl(barcode);
		}else{
		    scanData.setBarCode(barcode);
		}
		scanData.setBarCodeType(barcodeType);
        return startRequest(scanData, QcodeParserApiSelvodorOutData.class, T_PARSER_CODE_SCAN);
	}
	/***
	 * 按店铺和spuId查询药品
	 * @return
	 */
	public RemoteBusiness getMedicineByShopIdAndKey(String shopId, String key) {
    	QcodeGetMedicineInData scanData = new QcodeGetMedicineInData();
    	scanData.setAPI_NAME(PARSER_GET_MEDICINE_BY_SHOPIDANDKEY);
		scanData.setVERSION("2.0");
		scanData.setNEED_ECODE(false);
		scanData.setShopId(shopId);
		// The key argument is sent as the spuId parameter.
		scanData.setSpuId(key);
        return startRequest(scanData, QcodeSearchApiSelvodorOutData.class, T_PARSER_GET_MEDICINE_BY_SHOPIDANDKEY);
    }
}
