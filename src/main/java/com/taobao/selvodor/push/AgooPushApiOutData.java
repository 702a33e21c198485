package com.taobao.selvodor.push;

/**
 * A push message that came over Agoo, keeping the message's original JSON.
 */
public class AgooPushApiOutData extends PushApiOutData {
    private String originContent;

    public String getOriginContent() {
        return originContent;
    }

    public void setOriginContent(String originContent) {
        this.originContent = originContent;
    }
}
