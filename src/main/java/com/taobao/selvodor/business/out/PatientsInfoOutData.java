package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the user's patients request.
 */
public class PatientsInfoOutData implements IMTOPDataObject {
}
