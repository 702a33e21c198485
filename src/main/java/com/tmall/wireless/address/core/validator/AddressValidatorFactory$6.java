/*
 * Final AddressValidator subclass bound to AddressInfo, with no members of its own.
 */
package com.tmall.wireless.address.core.validator;

import com.tmall.wireless.address.bean.AddressInfo;

final class AddressValidatorFactory$6 extends AddressValidator<AddressInfo> {
}
