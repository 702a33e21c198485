/*
 * Wraps one AddressInfo as a list component and adds a selection flag. Callers use the flag to
 * mark which address is currently chosen.
 */
package com.tmall.wireless.address.v2.base.component;

import com.tmall.wireless.address.bean.AddressInfo;

public class CommonAddrComponent extends Component {

    /**
     * Starts false. Only setSelected changes it, for example StateDecorator when it picks an
     * address.
     */
    private boolean isSelected = false;

    protected AddressInfo addressInfo;

    public CommonAddrComponent(AddressInfo addressInfo) {
        super();
        this.addressInfo = addressInfo;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    /**
     * Delegates to the wrapped AddressInfo, so a component built with a null AddressInfo throws
     * here.
     */
    public boolean isDefault() {
        return addressInfo.isDefault();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
