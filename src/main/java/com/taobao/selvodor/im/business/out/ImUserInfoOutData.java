/*
 * Holds the decoded response of a user lookup as a list of ImUserInfo entries, each with a
 * nickname, user name and avatar URL, filled through setters and read through getters.
 */
package com.taobao.selvodor.im.business.out;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the user info lookup by nick names: one entry per user.
 */
public class ImUserInfoOutData implements IMTOPDataObject {
    /**
     * Stays null until it is set, so callers must check for null before iterating.
     */
    private List<ImUserInfo> model;

    public List<ImUserInfo> getModel() {
        return model;
    }

    public void setModel(List<ImUserInfo> model) {
        this.model = model;
    }

    /**
     * Static, so an entry can be built without an enclosing ImUserInfoOutData.
     */
    public static class ImUserInfo implements IMTOPDataObject {
        private String nickName;
        private String userName;
        private String headUrl;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }
    }
}
