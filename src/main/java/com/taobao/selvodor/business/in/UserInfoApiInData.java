package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * Request of the user's own information; it carries no parameter of its own.
 */
public class UserInfoApiInData extends DianApiInData {
}
