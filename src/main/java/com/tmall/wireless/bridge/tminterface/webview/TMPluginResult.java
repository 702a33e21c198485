package com.tmall.wireless.bridge.tminterface.webview;

import org.json.JSONObject;

/**
 * Plugin Result that needs to be sent back to the client
 */
public class TMPluginResult {

    /**
     * All possible status for plugin results.  These must match up to the static array declared
     * below.
     */
    public enum Status {
        /**
         * Order matters: ordinals are sent to JS as status codes and index StatusMessages, so a
         * new value needs its message at the same position.
         */
        NO_RESULT,
        OK,
        CLASS_NOT_FOUND_EXCEPTION,
        ILLEGAL_ACCESS_EXCEPTION,
        INSTANTIATION_EXCEPTION,
        MALFORMED_URL_EXCEPTION,
        IO_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION,
        ERROR
    }

    /**
     * Status messages, indexed by the ordinal of {@link Status}.
     */
    public static String[] StatusMessages = new String[] {
            "No result",
            "OK",
            "Class not found",
            "Illegal access",
            "Instantiation error",
            "Malformed url",
            "IO error",
            "Invalid action",
            "JSON error",
            "Error"
    };

    public boolean keepCallback = false;

    public int status;
    public String message;

    /**
     * Constructor
     */
    public TMPluginResult(Status status, String message) {
        // The message is used as given and later inserted unquoted into the JS literal, so it must
        // already be a valid JS expression.
        this.status = status.ordinal();
        this.message = message;
    }

    /**
     * 带有 code 参数的构造方法
     */
    public TMPluginResult(Status status, int code) {
        // The code is sent as a string, e.g. 404 becomes {"msg":"404"}.
        this.status = status.ordinal();
        this.message = getJsFormatMsg(String.valueOf(code));
    }

    /**
     * Constructor - without a message.
     */
    public TMPluginResult(Status status) {
        this.status = status.ordinal();
        // For example, Status.OK gives {"msg":"OK"}.
        this.message = getJsFormatMsg(TMPluginResult.StatusMessages[this.status]);
    }

    /**
     * Leaves status 0 (NO_RESULT) and a null message, which is rendered as "message:null".
     */
    public TMPluginResult() {
    }

    public TMPluginResult(Status status, JSONObject jsonObject) {
        this.status = status.ordinal();
        this.message = jsonObject.toString();
    }

    /**
     * Wraps text as a JSON object so that it can be embedded in the result literal. A failed put
     * yields "{}".
     */
    private String getJsFormatMsg(String text) {
        JSONObject m = new JSONObject();
        try {
            m.put("msg", text);
        } catch (Exception e) {
        }
        return m.toString();
    }

    public void setKeepCallback(boolean b) {
        this.keepCallback = b;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the arguments passed to the javascript callback as a JSON string.
     */
    public String getJSONString() {
        // Builds a JS object literal with unquoted keys, not strict JSON. For example, Status.OK
        // gives {status:1,message:{"msg":"OK"},keepCallback:false}.
        return "{status:" + this.status + ",message:" + this.message + ",keepCallback:" + this.keepCallback + "}";
    }
}
