/* Stand-in for the app's Alipay pay module (billing service, not part of this build): an auth failure. */
package com.briretec.client.pay;

public class AuthError {
    public String message;

    public AuthError(String message) {
        this.message = message;
    }
}
