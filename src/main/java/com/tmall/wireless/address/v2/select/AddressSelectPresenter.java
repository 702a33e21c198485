/*
 * Receives the address-list request callbacks and drives the view. On each success it re-parses
 * the engine. On the first success it also records which address started out selected. Each
 * callback except onPreRequest first checks that the view is alive, and that check also closes the
 * loading indicator.
 */
package com.tmall.wireless.address.v2.select;

import com.tmall.wireless.address.v2.base.component.CommonAddrComponent;
import com.tmall.wireless.address.v2.base.component.Component;
import com.tmall.wireless.address.v2.select.provider.RemoteProvider;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class AddressSelectPresenter implements RemoteProvider.Callback {

    private AddressSelectView view;

    /**
     * Cleared after the first successful load, so originSelectedAddress records only the selection
     * from the initial load.
     */
    private boolean firstIn = true;

    private AddressSelectEngine engine;

    private CommonAddrComponent originSelectedAddress;

    @Override
    public void onPreRequest() {
        view.loading("正在加载……");
    }

    @Override
    public void onError(int code, MtopResponse response) {
        handleError(response);
    }

    /**
     * Returns early if the view is gone. In that case the engine is not re-parsed and the
     * first-load selection is not recorded.
     */
    @Override
    public void onSuccess() {
        if (!viewAlive()) {
            return;
        }
        engine.parse();

        if (firstIn) {
            originSelectedAddress = getSelectedAddrComponent();
            firstIn = false;

        }
    }


    private void handleError(MtopResponse response) {

        if (viewAlive()) {
            view.toast(response.getRetMsg());
        }
    }


    /**
     * Closing the loading indicator here is a side effect of the check, so every callback that
     * checks the view also ends the loading state.
     */
    private boolean viewAlive() {
        if (view.alive()) {
            view.dismissLoading();
            return true;
        }
        return false;
    }

    /**
     * Returns the first selected address component in the engine's last output,
     * ServiceAddrComponent included as a subclass. It returns null when there is no output or
     * nothing is selected.
     */
    public CommonAddrComponent getSelectedAddrComponent() {
        List<Component> data = engine.getOutput();
        if (data == null || data.size() == 0) {
            return null;
        }
        CommonAddrComponent addrcmp;
        for (Component cmp : data) {
            if (cmp instanceof CommonAddrComponent) {
                addrcmp = (CommonAddrComponent) cmp;
                if (addrcmp.isSelected()) {
                    return addrcmp;
                }
            }
        }
        return null;
    }
}
