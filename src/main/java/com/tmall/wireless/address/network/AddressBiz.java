/*
 * Static entry points that build mtop request objects for the delivery-address service and start
 * them through RemoteBusiness, handing the results to a listener the caller supplies. The
 * address-list call tags its request with REQUEST_TYPE_ADDRESS_GET and calls the listener's
 * preRequest before sending. The division and province lookups pass no type tag. Every listener is
 * cast to MtopListener, so the object passed must also implement that interface or the cast throws
 * ClassCastException.
 */
package com.tmall.wireless.address.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.wireless.address.network.division.ComTaobaoMtopDeliverGetDivisionChildRequest;
import com.tmall.wireless.address.network.division.ComTaobaoMtopDeliverGetDivisionChildResponse;
import com.tmall.wireless.address.network.get.ComTaobaoMtopDeliverGetAddressListRequest;
import com.tmall.wireless.address.network.get.ComTaobaoMtopDeliverGetAddressListResponse;
import com.tmall.wireless.address.network.province.ComTaobaoMtopDeliverGetProvinceRequest;
import com.tmall.wireless.address.network.province.ComTaobaoMtopDeliverGetProvinceResponse;

import mtopsdk.mtop.common.MtopListener;

/**
 * <p/>
 * 收货地址访问类
 *
 */
public class AddressBiz {

    /**
     * Request-type tags for startRequest; only REQUEST_TYPE_ADDRESS_GET is used in this class.
     */
    public static final int REQUEST_TYPE_ADDRESS_GET = 0x10;
    public static final int REQUEST_TYPE_ADDRESS_CREATE = 0x20;
    public static final int REQUEST_TYPE_ADDRESS_DELETE = 0x30;
    public static final int REQUEST_TYPE_ADDRESS_EDIT = 0x40;
    public static final int REQUEST_TYPE_ADDRESS_EDIT_STATUS = 0x50;

    /**
     * 查询地址入口
     */
    public static void getAddressList(AddressActionListener addressActionListener) {
        ComTaobaoMtopDeliverGetAddressListRequest request = new ComTaobaoMtopDeliverGetAddressListRequest();
        request.setAddrOption(1L);

        // preRequest runs before the request is built and started, so the listener's hook fires
        // even if startRequest then throws.
        addressActionListener.preRequest();
        // The response is parsed into ComTaobaoMtopDeliverGetAddressListResponse.
        RemoteBusiness.build(request).registeListener((MtopListener) addressActionListener).startRequest(REQUEST_TYPE_ADDRESS_GET, ComTaobaoMtopDeliverGetAddressListResponse.class);
    }

    public static void queryDivision(String divisionCode, IRemoteBaseListener registListener) {
        ComTaobaoMtopDeliverGetDivisionChildRequest request = new ComTaobaoMtopDeliverGetDivisionChildRequest();
        request.setDivisionCode(divisionCode);
        // Unlike getAddressList, there is no preRequest call and no type tag, and divisionCode is
        // passed through without a null check.
        RemoteBusiness.build(request).registeListener((MtopListener) registListener).startRequest(ComTaobaoMtopDeliverGetDivisionChildResponse.class);
    }

    public static void queryProvince(IRemoteBaseListener registListener) {
        ComTaobaoMtopDeliverGetProvinceRequest request = new ComTaobaoMtopDeliverGetProvinceRequest();
        RemoteBusiness.build(request).registeListener((MtopListener) registListener).startRequest(ComTaobaoMtopDeliverGetProvinceResponse.class);
    }
}
