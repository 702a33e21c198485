/*
 * Handles the server's answer to a town completion request for AddressEditPresenter. The returned
 * division code is accepted only if the holder accepts it and resolves it to a loaded town. The
 * town then goes into the address and district, and the confirmation is shown with true. Every
 * other outcome, errors included, goes to doFail, and nothing happens once the view is gone.
 */
package com.tmall.wireless.address.core;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.wireless.address.db.Division;
import com.tmall.wireless.address.network.completetown.ComTaobaoMtopDeliverCompleteTownResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

final class TownCompleteListener implements IRemoteBaseListener {
	
	final AddressEditPresenter presenter;
	
	TownCompleteListener(AddressEditPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
		if (presenter.viewAlive()) {
			presenter.doFail();
		}
	}

	@Override
	public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		if (presenter.viewAlive()) {
			ComTaobaoMtopDeliverCompleteTownResponseData result = (ComTaobaoMtopDeliverCompleteTownResponseData)baseOutDo.getData();
			String divCode = result.getResult();
			// Relies on the town list already loaded through prepareTown; a code outside that list
			// yields no town.
			if (presenter.divisionsHolder.isValidTownDivisionCode(divCode)) {
				int townIndex = presenter.divisionsHolder.indexOfTown(divCode);
				Division town = presenter.divisionsHolder.getTown(townIndex);
				if (town == null) {
					presenter.doFail();
					return;
				} else {
					presenter.addressInfo.town = town.divisionName;
					presenter.district.setTown(town);
					presenter.addressEditView.notifyEvent(BaseAddressView.EVENT_SHOW_CONFIRM_TOWN_DLG, true, null);
				}
				
			} else {
				presenter.doFail();
			}
		}
	}

	@Override
	public void onError(int requestType, MtopResponse response, Object requestContext) {
		if (presenter.viewAlive()) {
			presenter.doFail();
		}
	}
	
}
