/*
 * Holds a code search response: a total count kept as a string and a list of QcodeDrugOutData
 * items.
 */
package com.taobao.selvodor.business.out;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QcodeSearchApiSelvodorOutData implements IMTOPDataObject {
    private String totalCount;

    private List<QcodeDrugOutData> itemList = new ArrayList<QcodeDrugOutData>();// 列表里包含很多商品的信息...


    public String getTotalCount() {
        return totalCount;
    }

    /**
     * Returns 0 when totalCount is null or not a decimal integer, because parseInt's exception is
     * caught here.
     */
    public int getTotalCountInt() {
        int countInt = 0;

        try {
            countInt = Integer.parseInt(totalCount);
        } catch (Exception e) {
            countInt = 0;
        }
        return countInt;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Replaces a null list, for example after setItemList(null), with a new empty one, so callers
     * can iterate without a null check.
     */
    public List<QcodeDrugOutData> getItemList() {
        if (itemList == null) {
            itemList = new ArrayList<QcodeDrugOutData>();
        }
        return itemList;
    }

    public void setItemList(List<QcodeDrugOutData> itemList) {
        this.itemList = itemList;
    }


}
