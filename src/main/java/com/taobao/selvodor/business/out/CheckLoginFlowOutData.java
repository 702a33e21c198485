/*
 * Response record for one user entry, holding its userType, userName, nick and sysUserId as
 * strings.
 */
package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CheckLoginFlowOutData implements IMTOPDataObject {

    public String userType;
    public String userName;
    public String nick;
    public String sysUserId;
}
