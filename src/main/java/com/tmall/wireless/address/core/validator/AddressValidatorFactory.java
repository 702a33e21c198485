/*
 * Public class in the validator package that declares no fields or methods.
 */
package com.tmall.wireless.address.core.validator;

public class AddressValidatorFactory {
}
