package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The user's base info: photo and health archive addresses.
 */
public class UserBaseInfoOutData implements IMTOPDataObject {
    public String photoUrl;
    public String userArchiveUrl;
}
