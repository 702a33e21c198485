/*
 * Routes address-list request results back into AddressManagePresenter. A loading indicator is
 * shown before each request, both error kinds share handleError, and successes apply only while
 * the view is alive, chosen by request type.
 */
package com.tmall.wireless.address.core;

import com.tmall.wireless.address.network.AddressActionListener;
import com.tmall.wireless.address.network.get.ComTaobaoMtopDeliverGetAddressListResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Callback for delivery address data source operation. 
 */
final class AddressManageListener implements AddressActionListener {
	final AddressManagePresenter presenter;
    
    AddressManageListener(AddressManagePresenter presenter) {
        this.presenter = presenter;
    }

	@Override
	public void preRequest() {
		presenter.view.loading("请稍候……");
	}

	@Override
	public void onSystemError(int requestType, MtopResponse response, Object tag) {
		presenter.handleError(requestType, response);
	}

	@Override
	public void onSuccess(int requestType, MtopResponse response, BaseOutDo bod, Object tag) {
		if (presenter.viewAlive()) {
			// 16 replaces the list; 48 removes the deleted entry locally unless no default is
			// known or it was the default, in which case the whole list is fetched again; 80 moves
			// the default flag; 48 and 80 mark the list changed.
			switch (requestType) {
			// query address list
			case 16:
				ComTaobaoMtopDeliverGetAddressListResponseData result = 
						(ComTaobaoMtopDeliverGetAddressListResponseData)bod.getData();
				presenter.set(result.addressList);
				break;
			// delete address
			case 48:
				if (presenter.defaultAddress != null && 
						presenter.defaultAddress.deliverId != presenter.editingAddress.deliverId) {
					presenter.addressList.remove(presenter.editingAddress);
				} else {
					presenter.queryAddress();
				}
				presenter.changed = true;
				break;
			// set default address
			case 80:
				presenter.changeDefault();
				presenter.changed = true;
				break;
			}
		}
	}

	@Override
	public void onError(int requestType, MtopResponse response, Object tag) {
		presenter.handleError(requestType, response);
	}

}
