/*
 * Response object holding a list of CheckLoginFlowOutData user entries, a needRefreshAddress flag
 * and a regionVersion string.
 */
package com.taobao.selvodor.business.out;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CheckLoginOutData implements IMTOPDataObject {

    public ArrayList<CheckLoginFlowOutData> userAccessList;

    public boolean needRefreshAddress;

    public String regionVersion;

}
