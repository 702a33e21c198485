/* Stand-in for the AliUser sign-in SDK (outside code): the parameters of a sign-in request. */
package com.ali.user.mobile.model;

import java.io.Serializable;
import java.util.Map;

public class LoginParam implements Serializable {
    public String tokenType;
    public Map<String, String> externParams;
}
