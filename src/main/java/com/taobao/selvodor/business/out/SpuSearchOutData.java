/*
 * Holds an SPU search response in public fields: the SPU id, original barcode, recall title, flag
 * and picture URL, and marker id.
 */
package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * SPU搜索的返回
 */
public class SpuSearchOutData implements IMTOPDataObject{
		
		public String spuId; //返回的SPUID
		public String barcode;//原始的商品条码。
		public String recallTitle;
		public int recallFlag;
		public String  recallPicUrl; //图片Url地址...
		public String markerId;   //商品的Maker的Id
	
}
