package com.taobao.selvodor.business.out;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the advertisement requests: the advertisements in order.
 */
public class AdvertiseInfoList implements IMTOPDataObject {
    public List<AdvertiseInfo> result;
}
