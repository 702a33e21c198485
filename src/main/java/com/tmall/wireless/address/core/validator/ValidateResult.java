package com.tmall.wireless.address.core.validator;

/**
 * Public class in the validator package that declares no fields or methods.
 */
public class ValidateResult {
}
