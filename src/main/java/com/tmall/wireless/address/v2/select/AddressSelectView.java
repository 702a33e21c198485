/*
 * Marker type for the address-select screen, adding nothing to BaseAddressView.
 */
package com.tmall.wireless.address.v2.select;

import com.tmall.wireless.address.core.BaseAddressView;

public interface AddressSelectView extends BaseAddressView {

}
