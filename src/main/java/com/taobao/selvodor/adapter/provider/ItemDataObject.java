package com.taobao.selvodor.adapter.provider;

/**
 * The data of one list row that a ViewHolder is bound to.
 */
public class ItemDataObject {
}
