/* Stand-in for the app's Alipay pay module (billing service, not part of this build): the pay
 * account answer; model stays null when no account is bound. */
package com.briretec.client.pay.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserAccountOutData implements IMTOPDataObject {
    public Object model;
}
