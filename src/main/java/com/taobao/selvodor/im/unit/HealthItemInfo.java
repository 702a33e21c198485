package com.taobao.selvodor.im.unit;

/**
 * A health item named in a message link: its item id and, when the link has one, its shop id.
 */
public class HealthItemInfo {
    private String itemId;
    private String shopId;

    public HealthItemInfo(String itemId, String shopId) {
        this.itemId = itemId;
        this.shopId = shopId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getShopId() {
        return shopId;
    }
}
