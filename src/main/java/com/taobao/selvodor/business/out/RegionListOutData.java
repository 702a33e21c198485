/*
 * Serializable top-level region list response: a hasData flag plus the result list of
 * RegionListItemOutData groups, each with its own cities.
 */
package com.taobao.selvodor.business.out;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RegionListOutData implements Serializable, IMTOPDataObject {
    private static final long serialVersionUID = 8735216583760049198L;
    public boolean hasData;
    public List<RegionListItemOutData> result;
}
