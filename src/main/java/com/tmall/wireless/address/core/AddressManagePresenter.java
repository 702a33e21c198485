/*
 * Keeps the address list for a management screen, with its default entry and the entry being acted
 * on. Results arrive through AddressManageListener, which uses these package fields directly. view
 * must be set before any callback, since viewAlive and handleError dereference it.
 */
package com.tmall.wireless.address.core;

import com.tmall.wireless.address.bean.AddressInfo;
import com.tmall.wireless.address.network.AddressActionListener;
import com.tmall.wireless.address.network.AddressBiz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class AddressManagePresenter {

	List<AddressInfo> addressList;
	
	boolean changed;
	
	AddressInfo defaultAddress;
	
	AddressInfo editingAddress;
	
	AddressManageView view;
	
	private AddressActionListener callback = new AddressManageListener(this);
	
	/**
	 * A null list becomes empty; a non-null list is kept and filtered in place, so station entries
	 * also vanish from the caller's list.
	 */
	final void set(List<AddressInfo> addressList) {
		if (addressList == null) {
			this.addressList = new ArrayList<AddressInfo>();
		} else {
			this.addressList = addressList;
		}
		filterAgency();
		findDefault();
	}
	
	private void filterAgency() {
		Iterator<AddressInfo> iterator = addressList.iterator();
		while (iterator.hasNext()) {
			AddressInfo one = iterator.next();
			if (one.isStation()) {
				iterator.remove();
			}
		}
	}
	
	/**
	 * The last entry flagged default wins; if none is flagged, an earlier defaultAddress stays.
	 */
	private void findDefault() {
		for (AddressInfo one : addressList) {
			if (one.isDefault()) {
				defaultAddress = one;
			}
		}
	}
	
	final void queryAddress() {
		AddressBiz.getAddressList(callback);
	}
	
	/**
	 * If editingAddress is null the old default loses its flag but stays referenced.
	 */
	final void changeDefault() {
		if (defaultAddress != null) {
			defaultAddress.setDefault(false);
		}
		if (editingAddress != null) {
			editingAddress.setDefault(true);
			defaultAddress = editingAddress;
		}
	}

	final boolean viewAlive() {
		boolean alive = view.alive();
		if (alive) {
			view.dismissLoading();
		}
		return alive;
	}
	
	final void handleError(int requestType, MtopResponse response) {
		if (viewAlive()) {
			view.toast(response.getRetMsg());
			String msg = String.format("Error: requestType = %d, mtop response = %s", requestType, response);
			view.notifyEvent(BaseAddressView.EVENT_WRITE_LOG, msg, null);
		}
	}

}
