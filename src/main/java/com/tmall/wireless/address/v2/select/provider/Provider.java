package com.tmall.wireless.address.v2.select.provider;

import com.tmall.wireless.address.v2.base.component.Component;

import java.util.List;

/**
 * A source of address components for AddressSelectEngine.
 */
public interface Provider {

    List<Component> provide();
}
