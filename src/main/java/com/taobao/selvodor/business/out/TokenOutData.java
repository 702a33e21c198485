package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the upload token request.
 */
public class TokenOutData implements IMTOPDataObject {
}
