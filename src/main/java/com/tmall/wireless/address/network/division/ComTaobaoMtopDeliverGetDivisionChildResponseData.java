/*
 * Payload of the division-child answer: one public list of Division records, with no logic of its
 * own.
 */
package com.tmall.wireless.address.network.division;

import com.tmall.wireless.address.db.Division;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopDeliverGetDivisionChildResponseData implements IMTOPDataObject {

    /**
     * 下级行政区域
     */
    public List<Division> childDivision;
}
