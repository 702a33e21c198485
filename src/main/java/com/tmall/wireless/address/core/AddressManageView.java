/*
 * Marker view type for the address list screen, adding nothing to BaseAddressView.
 */
package com.tmall.wireless.address.core;

public interface AddressManageView extends BaseAddressView {
}
