/*
 * A plain event object whose public fields the sender fills directly.
 */
package com.taobao.selvodor.eventBus;

/**
 * H5下单后发起支付：支付宝交易号和支付完成后回到的订单页
 */
public class JKMtopWVPluginPayEvent {
    public String tradeNo;
    public String backUrl;
}
