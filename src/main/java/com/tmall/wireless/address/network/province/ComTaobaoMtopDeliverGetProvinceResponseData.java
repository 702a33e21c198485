/*
 * Payload of the province answer: one public list of Division records, with no logic of its own.
 */
package com.tmall.wireless.address.network.province;

import com.tmall.wireless.address.db.Division;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopDeliverGetProvinceResponseData implements IMTOPDataObject {

    /**
     * 省级行政区域
     */
    public List<Division> province;
}
