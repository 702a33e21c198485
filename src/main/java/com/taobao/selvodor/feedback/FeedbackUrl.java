/*
 * Builds the query-string URL for a feedback page. Builder.create takes its base URL from
 * JKOrangeUrlUtil under the key selvodor_profile_feedback. It then appends each non-empty field as
 * name=value& in a fixed order: appType, fromPage, bizIdentifiers, extra, errorCode, title,
 * localPath, args, outterUserNick. When no nick was set, the current user name from UserInfo is
 * used if it is non-empty. Values are appended as given, with no encoding, and the result ends
 * with ? or &.
 */
package com.taobao.selvodor.feedback;

import android.text.TextUtils;

import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.utils.JKOrangeUrlUtil;

public class FeedbackUrl {

    private static final String BASE_URL_ONLINE = "https://online.example/feedback/index.html";
    private static final String BASE_URL_PRE = "http://pre.example/feedback/index.html";
    private static final String BASE_URL_DAILY = "https://daily.example/feedback/index.html";
    private static final String BASE_URL_DEBUG = "http://debug.example:3333/src/p/detail/index.html";
    private static final String APPTYPE = "appType";
    private static final String FROMPAGE = "fromPage";
    private static final String BIZIDENTIFIERS = "bizIdentifiers";
    private static final String EXTRA = "extra";
    private static final String TITLE = "title";
    private static final String ERRORCODE = "errorCode";
    private static final String OUTTERUSERNICK = "outterUserNick";
    private static final String LOCALPATH = "localPath";
    private static final String ARGS = "args";
    private static final String PROFILE_MY_FEEDBACK_URL = "selvodor_profile_feedback";

    /**
     * Collects optional query values; create skips any field left null or empty.
     */
    public static class Builder {

        private String fromPage;
        private String bizIdentifiers;
        private String extra;
        private String title;
        private String errorCode;
        private String outterUserNick;
        private String localPath;
        private String args;
        private String appType;


        /**
         * The setters for fromPage, bizIdentifiers, extra, errorCode, title and the nick return
         * this for chaining. The setters for appType, args and localPath return void, so they must
         * be called as separate statements.
         */
        public Builder setFromPage(String fromPage) {
            this.fromPage = fromPage;
            return this;
        }

        public Builder setBizIdentifiers(String bizIdentifiers) {
            this.bizIdentifiers = bizIdentifiers;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOutterUserNick(String outterUserNick) {
            this.outterUserNick = outterUserNick;
            return this;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setArgs(String args) {
            this.args = args;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        /**
         * Example: with appType "a" and title "t" set, no nick, and a user name "u", the result is
         * base?appType=a&title=t&outterUserNick=u&.
         */
        public String create() {
            StringBuilder urlBuilder = new StringBuilder();
            JKOrangeUrlUtil urlUtil = JKOrangeUrlUtil.getInstance();
            String orangeBaseUrl = urlUtil.getUrl(PROFILE_MY_FEEDBACK_URL);
            urlBuilder.append(orangeBaseUrl);
            // The ? is added even when no parameter follows.
            urlBuilder.append("?");
            if (!TextUtils.isEmpty(appType)) {
                urlBuilder.append(APPTYPE);
                urlBuilder.append("=");
                urlBuilder.append(appType);
                urlBuilder.append("&");
            }
            if (!TextUtils.isEmpty(fromPage)) {
                urlBuilder.append(FROMPAGE);
                urlBuilder.append("=");
                urlBuilder.append(fromPage);
                urlBuilder.append("&");
            }
            if (!TextUtils.isEmpty(bizIdentifiers)) {
                urlBuilder.append(BIZIDENTIFIERS);
                urlBuilder.append("=");
                urlBuilder.append(bizIdentifiers);
                urlBuilder.append("&");
            }
            if (!TextUtils.isEmpty(extra)) {
                urlBuilder.append(EXTRA);
                urlBuilder.append("=");
                urlBuilder.append(extra);
                urlBuilder.append("&");
            }
            if (!TextUtils.isEmpty(errorCode)) {
                urlBuilder.append(ERRORCODE);
                urlBuilder.append("=");
                urlBuilder.append(errorCode);
                urlBuilder.append("&");
            }
            if (!TextUtils.isEmpty(title)) {
                urlBuilder.append(TITLE);
                urlBuilder.append("=");
                urlBuilder.append(title);
                urlBuilder.append("&");
            }

            // The order of these blocks sets the order of parameters in the URL.
            if (!TextUtils.isEmpty(localPath)) {
                urlBuilder.append(LOCALPATH);
                urlBuilder.append("=");
                urlBuilder.append(localPath);
                urlBuilder.append("&");
            }

            if (!TextUtils.isEmpty(args)) {
                urlBuilder.append(ARGS);
                urlBuilder.append("=");
                urlBuilder.append(args);
                urlBuilder.append("&");
            }

            // An explicit nick takes priority. Otherwise the current user's name is used, and the
            // parameter is omitted if that name is empty too.
            if (!TextUtils.isEmpty(outterUserNick)) {
                urlBuilder.append(OUTTERUSERNICK);
                urlBuilder.append("=");
                urlBuilder.append(outterUserNick);
                urlBuilder.append("&");
            } else {
                UserInfo userInfo = UserInfo.getInstance();
                String username = userInfo.getUserName();
                if (!TextUtils.isEmpty(username)) {
                    urlBuilder.append(OUTTERUSERNICK);
                    urlBuilder.append("=");
                    urlBuilder.append(username);
                    urlBuilder.append("&");
                }
            }
            // The trailing & from the last field, or the lone ?, is not trimmed.
            return urlBuilder.toString();
        }
    }


}
