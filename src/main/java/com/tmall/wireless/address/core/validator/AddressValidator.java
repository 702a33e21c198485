/*
 * Abstract generic base tying Validator to a value type, declaring nothing itself.
 */
package com.tmall.wireless.address.core.validator;

public abstract class AddressValidator<T> implements Validator<T>{

}
