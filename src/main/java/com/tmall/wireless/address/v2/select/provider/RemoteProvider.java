/*
 * Fetches the user's address list and turns each entry into a component. Station entries become
 * ServiceAddrComponent only when station support is on, and a placeholder station is added when
 * none came back. Request events are passed to the Callback, and provide hands out the components
 * from the last successful response.
 */
package com.tmall.wireless.address.v2.select.provider;

import android.text.TextUtils;

import com.tmall.wireless.address.AddressContext;
import com.tmall.wireless.address.Config;
import com.tmall.wireless.address.bean.AddressInfo;
import com.tmall.wireless.address.network.AddressActionListener;
import com.tmall.wireless.address.network.AddressBiz;
import com.tmall.wireless.address.network.get.ComTaobaoMtopDeliverGetAddressListResponseData;
import com.tmall.wireless.address.v2.base.component.CommonAddrComponent;
import com.tmall.wireless.address.v2.base.component.Component;
import com.tmall.wireless.address.v2.base.component.ServiceAddrComponent;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 从remote获得地址管理模块, 包括特殊地址： 如代收货地址
 *
 */
public class RemoteProvider implements AddressActionListener, Provider {

    private Callback callback;

    private List<Component> components;

    private boolean supportStation; // 是否需要代收货地址

    private String stationUrl;

    /**
     * The request starts inside the constructor, so the callback must be ready to receive
     * onPreRequest before the constructor returns.
     */
    public RemoteProvider(Callback cb, boolean supportStation, String stationUrl) {
        callback = cb;
        this.supportStation = supportStation;
        this.stationUrl = stationUrl;
        query();
    }

    /**
     * Returns null before the first success and when the returned list was empty.
     */
    @Override
    public List<Component> provide() {
        return components;
    }

    public void query() {
        AddressBiz.getAddressList(this);
    }

    @Override
    public void preRequest() {
        if (callback != null) {
            callback.onPreRequest();
        }
    }

    @Override
    public void onSystemError(int ret, MtopResponse response, Object extra) {
        if (callback != null) {
            callback.onError(ret, response);
        }
    }

    /**
     * Replaces the components before calling onSuccess, so a callback that re-parses the engine
     * sees the new list.
     */
    @Override
    public void onSuccess(int ret, MtopResponse response, BaseOutDo bo, Object extra) {
        ComTaobaoMtopDeliverGetAddressListResponseData responseData
                = (ComTaobaoMtopDeliverGetAddressListResponseData) bo.getData();
        components = trans(responseData.addressList);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(int ret, MtopResponse response, Object extra) {
        if (callback != null) {
            callback.onError(ret, response);
        }
    }

    /**
     * 可以认为全局只有一个代收地址<br/>
     */
    private List<Component> trans(List<AddressInfo> data) {
        List<Component> components = null;
        if (data != null && data.size() > 0) {
            components = new ArrayList<>();

            boolean haveStation = false;
            for (AddressInfo info : data) {
                if (info.isStation()) {
                    if (supportStation) {
                        components.add(new ServiceAddrComponent(info));
                        ServiceAddrComponent cmp = (ServiceAddrComponent) components.get(components.size() - 1);
                        cmp.title = "请选择代收货服务";
                        cmp.url = TextUtils.isEmpty(stationUrl) ? getStationPageUrl() : stationUrl;
                        cmp.tipsUrl = "http://www.taobao.com/go/market/cainiao/m-station/guide-v2.php";
                        haveStation = true;
                    }
                } else {
                    components.add(new CommonAddrComponent(info));
                }
            }
            // The placeholder is a new empty AddressInfo flagged as a station and is put at index
            // 0. A station that came back in the response keeps its position instead.
            if (supportStation && !haveStation) {
                AddressInfo stationInfo = new AddressInfo();
                stationInfo.setStation(true);
                components.add(0, new ServiceAddrComponent(stationInfo));
                ServiceAddrComponent cmp = (ServiceAddrComponent) components.get(0);
                cmp.title = "请选择代收货服务";
                cmp.url = TextUtils.isEmpty(stationUrl) ? getStationPageUrl() : stationUrl;
                cmp.tipsUrl = "http://www.taobao.com/go/market/cainiao/m-station/guide-v2.php";
            }
        }
        return components;
    }

    /**
     * Picks the production page in the PRODUCT environment and the other page in every other
     * environment.
     */
    private String getStationPageUrl() {
        if (Config.environment() == AddressContext.Environment.PRODUCT) {
            return "http://stationpicker.i56.m.taobao.com/inland/showStationInPhone.htm";
        } else {
            return "http://stationpicker.e56.daily.taobao.net/inland/showStationInPhone.htm";
        }
    }

    /**
     * onPreRequest fires before the request. onSuccess fires once the components are updated.
     * onError carries the return code for both system and business errors.
     */
    public interface Callback {

        public void onPreRequest();

        public void onSuccess();

        public void onError(int code, MtopResponse response);
    }


}
