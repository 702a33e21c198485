package com.tmall.wireless.address.core;

import com.tmall.wireless.address.bean.AddressInfo;

/**
 * Edit screen view: hands the address being edited to the presenter and takes it back when done.
 */
public interface AddressEditView extends BaseAddressView {

	AddressInfo editingAddress();

	void finishEdit(AddressInfo address);
}
