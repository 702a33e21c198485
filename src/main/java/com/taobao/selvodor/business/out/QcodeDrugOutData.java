package com.taobao.selvodor.business.out;

import java.io.Serializable;

/**
 * One medicine of a shop's search answer.
 */
public class QcodeDrugOutData implements Serializable {
    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
