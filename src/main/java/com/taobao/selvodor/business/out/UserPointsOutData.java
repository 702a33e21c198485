package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the user's member points request.
 */
public class UserPointsOutData implements IMTOPDataObject {
}
