/*
 * Serializable group in a region list, pairing a key string with the slist of
 * RegionListItemCityData entries filed under it.
 */
package com.taobao.selvodor.business.out;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RegionListItemOutData implements Serializable, IMTOPDataObject {
    private static final long serialVersionUID = 6110624552434266554L;
    public String key;
    public List<RegionListItemCityData> slist;
}
