/* Stand-in for the login4android sign-in SDK (outside code): constants of its broadcasts. */
package com.taobao.login4android.constants;

public class LoginConstants {
    public enum LogoutType {
        CHANGE_ACCOUNT("changeAccount");

        private final String type;

        LogoutType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
