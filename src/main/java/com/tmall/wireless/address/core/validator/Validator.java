package com.tmall.wireless.address.core.validator;

/**
 * Generic interface over T, implemented by AddressValidator; it declares no methods.
 */
public interface Validator<T> {
}
