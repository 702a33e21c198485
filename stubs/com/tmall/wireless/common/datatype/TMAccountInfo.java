/* Stand-in for the Tmall common SDK (outside code): the signed-in user's id and session id. */
package com.tmall.wireless.common.datatype;

public class TMAccountInfo {
    private final String userId;
    private final String sid;

    public TMAccountInfo(String userId, String sid) {
        this.userId = userId;
        this.sid = sid;
    }

    public String getUserId() {
        return userId;
    }

    public String getSid() {
        return sid;
    }
}
