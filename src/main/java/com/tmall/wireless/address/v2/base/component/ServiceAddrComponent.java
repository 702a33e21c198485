/*
 * Address component for a service (station) address, with display fields that the creating code
 * fills in after construction.
 */
package com.tmall.wireless.address.v2.base.component;

import com.tmall.wireless.address.bean.AddressInfo;

public class ServiceAddrComponent extends CommonAddrComponent {

    public String title; // 标题
    public String url; // 详情连接
    public String tipsUrl;

    public ServiceAddrComponent(AddressInfo addressInfo) {
        super(addressInfo);
    }
}
