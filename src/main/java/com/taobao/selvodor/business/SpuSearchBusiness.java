/*
 * Turns a caller-built search request into an image-marker barcode query and sends it as a POST.
 */
package com.taobao.selvodor.business;

import com.taobao.selvodor.business.in.SpuSearchInData;
import com.taobao.selvodor.business.out.SpuSearchOutData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

/**
 * 图像识别与条形码直接查询
 * 
 */
public class SpuSearchBusiness extends BaseRemoteBusiness {
	
    /**
    *图片识别
    */
	public static final String API_QUERY_BARCODE_BY_MARKER_ID= "mtop.briretec.ar.search.queryBarcodeByMarkerId";
	public static final int REQUEST_TYPE_XXX = 1;
    /**
     * Fills the caller's own inData in place, overwriting any API name, version and flags already
     * on it. The request goes out without ecode and without a session.
     */
    public RemoteBusiness requestBarcode(SpuSearchInData inData){
    	inData.setAPI_NAME(API_QUERY_BARCODE_BY_MARKER_ID);
    	inData.setVERSION("1.0");
        inData.setNEED_ECODE(false);
        inData.setNEED_SESSION(false);
        return startPostRequest(inData, SpuSearchOutData.class, REQUEST_TYPE_XXX);
    }
}
