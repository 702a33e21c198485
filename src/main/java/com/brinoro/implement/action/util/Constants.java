/*
 * Groups the string constants of an upload protocol into nested interfaces: separators and line
 * breaks, charset, map keys, URL schemes and paths, server codes and lowercase header names.
 * Interface fields are implicitly public static final, so callers read them as paths like
 * Constants.Protocol.Key.X_ARUP_OFFSET. RetryableServerErrorCode is a class rather than an
 * interface because it fills its set in a static initializer.
 */
package com.brinoro.implement.action.util;

import java.util.HashSet;

public interface Constants {
    /**
     * CRLF and DOUBLE_CRLF are the line and header-block terminators of HTTP/1.1 message framing,
     * and HYPHEN holds two hyphens, not one.
     */
    interface Symbol {
        String SPACE = " ";
        String COLON = ":";
        String AMPERSAND = "&";
        String EQUAL = "=";
        String SLASH = "/";
        String CRLF = "\r\n";
        String DOUBLE_CRLF = "\r\n\r\n";
        String COMMA = ",";
        String HYPHEN = "--";
    }

    interface Charset {
        String UTF8 = "utf-8";
    }

    interface Defined {
        interface Key {
            String DIVIDED_LENGTH = "divided_length";

            String RESPONSE_CODE = "response_code";
            String RESPONSE_MSG = "response_msg";
        }
    }

    interface Protocol {
        String SCHEMA_HTTP = "http://";
        String SCHEMA_HTTPS = "https://";

        /**
         * Host value for the upload server; Key.HOST below is the header name "host", not this
         * value.
         */
        String HOST = "upload.example";

        /**
         * Three of these codes (20001, 10002, 30001) also appear in RetryableServerErrorCode,
         * while the three token codes do not.
         */
        String SERVER_CODE_FORMAT_EXCEPTION = "20001";
        String SERVER_CODE_DECLARE_TIMESTAMP_EXPIRED = "10002";
        String SERVER_CODE_UPLOAD_TIMESTAMP_EXPIRED = "30001";
        String SERVER_CODE_TOKEN_NO_FOUND = "20020";
        String SERVER_CODE_TOKEN_EXCEPTION = "20021";
        String SERVER_CODE_TOKEN_EXPIRED = "20022";

        String APPLICATION_JSON = "application/json;charset=utf-8";
        String APPLICATION_STREAM = "application/offset+octet-stream";
        String DECLARE_API_URI = "/dispatchUpload.api";
        String DEFAULT_VERSION = "HTTP/1.1";
        String DEFAULT_ARUP_VERSION = "2.1";

        String ENCRYPT_FLAG = "1";

        /**
         * Holds thirteen code strings, added once by the static initializer when the class is
         * initialized: 30000 through 30010, plus 10002 and 20001. Lookups compare whole strings,
         * so a code matches only when it has no padding or spaces.
         */
        class RetryableServerErrorCode {
            public static final HashSet<String> errorCodes = new HashSet<String>();

            static {
                errorCodes.add("30000");
                errorCodes.add("30001");
                errorCodes.add("30002");
                errorCodes.add("30003");
                errorCodes.add("30004");
                errorCodes.add("30005");
                errorCodes.add("30006");
                errorCodes.add("30007");
                errorCodes.add("30008");
                errorCodes.add("30009");
                errorCodes.add("30010");
                errorCodes.add("10002");
                errorCodes.add("20001");
            }
        }

        /**
         * All header names are lowercase, and a map keyed by exact strings finds them only when
         * the keys use the same casing.
         */
        interface Key {
            String X_ARUP_BIZ_RET = "x-arup-biz-ret";
            String X_ARUP_VERSION = "x-arup-version";
            String X_ARUP_SIGN = "x-arup-sign";
            String X_ARUP_APPKEY = "x-arup-appkey";
            String X_ARUP_APPVERSION = "x-arup-appversion";
            String X_ARUP_DEVICE_ID = "x-arup-device-id";
            String X_ARUP_TIMESTAMP = "x-arup-timestamp";
            String X_ARUP_SERVER_TIMESTAMP = "x-arup-server-timestamp";
            String X_ARUP_SESSION_TOKEN = "x-arup-session-token";
            String X_ARUP_USERINFO = "x-arup-userinfo";
            String X_ARUP_META = "x-arup-meta";
            String X_ARUP_CUS_META = "x-arup-cus-meta";
            String X_ARUP_OFFSET = "x-arup-offset";
            String X_ARUP_FILE_ID = "x-arup-file-id";
            String X_ARUP_FILE_MD5 = "x-arup-file-md5";
            String X_ARUP_FILE_URL = "x-arup-file-url";
            String X_ARUP_SESSION_STATUS = "x-arup-session-status";
            String X_ARUP_FILE_STATUS = "x-arup-file-status";
            String X_ARUP_FILE_LENGTH = "x-arup-file-length";
            String X_ARUP_FILE_NAME = "x-arup-file-name";
            String X_ARUP_ERROR_CODE = "x-arup-error-code";
            String X_ARUP_ERROR_MSG = "x-arup-error-msg";
            String X_ARUP_REQ_OFFSET = "x-arup-req-offset";
            String X_ARUP_REQ_OFFSET_FILE_LENGTH = "x-arup-req-offset-file-length";
            String X_ARUP_PROCESS = "x-arup-process";
            String CONTENT_TYPE = "content-type";
            String X_ARUP_RANGE = "x-arup-range";
            String HOST = "host";
            String x_ARUP_FILE_COUNT = "x-arup-file-count";
        }
    }
}
