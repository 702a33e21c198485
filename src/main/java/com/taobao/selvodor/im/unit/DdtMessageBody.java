package com.taobao.selvodor.im.unit;

import com.alibaba.fastjson.JSON;

/**
 * A message of the app's service accounts: the IM message's content is a JSON body with a title, a text and the
 * page its button opens. A content that is no such JSON leaves the body null.
 */
public class DdtMessageBody {
    private String content;
    private String summary;
    private Body body;

    public DdtMessageBody(String content, String summary) {
        this.content = content;
        this.summary = summary;
        try {
            body = JSON.parseObject(content, Body.class);
        } catch (Exception e) {
            body = null;
        }
    }

    public Body getBody() {
        return body;
    }

    public String getSummary() {
        return summary;
    }

    public static class Body {
        private String title;
        private String content;
        private String buttonUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButtonUrl() {
            return buttonUrl;
        }

        public void setButtonUrl(String buttonUrl) {
            this.buttonUrl = buttonUrl;
        }
    }
}
