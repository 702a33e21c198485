/*
 * Weex module that lets a script open a native area selector and get back the chosen province,
 * city and area. pickArea writes the incoming city code into the shared AddressInfo. It then
 * builds, on first use only, one selector fragment backed by an AddressEditPresenter whose view is
 * the anonymous AddressEditView, and shows that fragment on the host activity. The fragment's
 * selection listener builds the reply, invokes the stored callback once and then clears it.
 * destroy detaches the presenter and listener and drops the fragment and the callback.
 */
package com.taobao.selvodor.module;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.address.AddressInitializer;
import com.taobao.selvodor.address.TMAreaSelectorFragment;
import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.tmall.wireless.address.bean.AddressInfo;
import com.tmall.wireless.address.bean.District;
import com.tmall.wireless.address.core.AddressEditPresenter;
import com.tmall.wireless.address.core.AddressEditView;

public class AreaPickerModule extends WXModule implements Destroyable {

    /**
     * Built on the first pickArea call and reused by every later call until destroy clears it.
     */
    private TMAreaSelectorFragment fragment;
    /**
     * Holds the callback of the latest pickArea call; a new call replaces it, so only the most
     * recent caller receives the selection.
     */
    private JSCallback mCallback;
    /**
     * Shared with the presenter through editingAddress(); finishEdit swaps in a new object, and
     * later pickArea calls write the city code into whichever instance is current.
     */
    private AddressInfo mAddressInfo = new AddressInfo();

    @JSMethod
    public void pickArea(JSONObject options, JSCallback callback){
        // Address support must be initialized before the presenter below is created.
        AddressInitializer.ensureInit();
        mCallback = callback;
        mAddressInfo.divisionCode = options.getString("cityCode");
        // The listener reads mCallback when a selection arrives instead of capturing this call's
        // callback, which lets the single fragment serve repeated calls.
        if(fragment==null){
            fragment = TMAreaSelectorFragment.newInstance(new AddressEditPresenter(mAddressEditView, true));
            fragment.setOnAreaSelectListener(new TMAreaSelectorFragment.OnAreaSelectListener() {
                @Override
                public void onAreaSelect(District area) {
                    JSONObject hashMap = new JSONObject();
                    try {
                        // Each level is added only when present, so a selection without an area
                        // level replies with just city and province keys plus ret.
                        if(area.city()!=null){
                            hashMap.put("cityCode",area.city().divisionCode);
                            hashMap.put("cityName",area.city().divisionName);
                        }
                        if(area.area()!=null){
                            hashMap.put("areaCode",area.area().divisionCode);
                            hashMap.put("areaName",area.area().divisionName);
                        }
                        if(area.province()!=null){
                            hashMap.put("provinceCode",area.province().divisionCode);
                            hashMap.put("provinceName",area.province().divisionName);
                        }
                        hashMap.put("ret","success");
                    }catch (Exception e){
                        e.printStackTrace();
                        hashMap.put("ret","failure");
                    }
                    if (mCallback != null) {
                        mCallback.invoke(hashMap);
                        // Cleared so that a further selection event on the same fragment cannot
                        // invoke a callback that was already used.
                        mCallback = null;
                    }
                }
            });
        }
        // The cast requires the Weex instance to run inside a DdtBaseActivity; any other context
        // throws ClassCastException here.
        DdtBaseActivity activity = (DdtBaseActivity) mWXSDKInstance.getContext();
        fragment.show(activity.getSupportFragmentManager(),null);
    }

    /**
     * Initialized during construction, so it already exists when pickArea first hands it to the
     * presenter.
     */
    private AddressEditView mAddressEditView = new AddressEditView() {
        @Override
        public AddressInfo editingAddress() {
            return mAddressInfo;
        }

        @Override
        public Context context() {
            return mWXSDKInstance.getContext();
        }

        @Override
        public void loading(String msg) {

        }

        @Override
        public void dismissLoading() {

        }

        @Override
        public void toast(String msg) {

        }

        @Override
        public void finishEdit(AddressInfo address) {
            // The address the presenter finished editing becomes the new shared object returned by
            // editingAddress().
            mAddressInfo = address;
        }

        @Override
        public void notifyEvent(int event, Object data, Object error) {

        }

        @Override
        public boolean alive() {
            return false;
        }

        public void onBackPressed() {

        }
    };

    @Override
    public void destroy() {
        // The fragment is unhooked from the presenter and listener before the reference is
        // dropped, so a fragment still showing cannot call back into this module.
        mAddressEditView = null;
        if (fragment != null) {
            fragment.setPresenter(null);
            fragment.setOnAreaSelectListener(null);
        }
        fragment = null;
        mCallback = null;
    }
}
