package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the user's points and coupon package request.
 */
public class MyInfoOutData implements IMTOPDataObject {
}
