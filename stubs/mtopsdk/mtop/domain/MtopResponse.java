/*
 * Stand-in for mtopsdk (outside code): the gateway's answer. The body is the gateway's JSON,
 * {"api":..,"v":..,"ret":["CODE::message"],"data":{..}}; retCode and retMsg come from ret[0], and
 * the error states are read from retCode.
 */
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.util.MtopStatistics;

public class MtopResponse implements Serializable {
    public static final String SUCCESS = "SUCCESS";
    /** The gateway could not be reached, or answered outside the protocol. */
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String NETWORK_ERROR_MSG = "网络竟然出错了";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String SID_INVALID = "ERR_SID_INVALID";

    public enum ResponseSource {
        FRESH_CACHE, EXPIRED_CACHE, NETWORK_REQUEST
    }

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private transient JSONObject dataJsonObject;
    private boolean parsed;
    private int responseCode;
    private transient MtopStatistics mtopStat;
    private ResponseSource source = ResponseSource.NETWORK_REQUEST;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this(retCode, retMsg);
        this.api = api;
        this.v = v;
    }

    /** Reads api, v, ret and data out of the body; a body that is no JSON leaves a network error. */
    public void parseJsonByte() {
        if (parsed) {
            return;
        }
        parsed = true;
        if (bytedata == null || bytedata.length == 0) {
            if (retCode == null) {
                retCode = NETWORK_ERROR;
                retMsg = NETWORK_ERROR_MSG;
            }
            return;
        }
        try {
            JSONObject body = new JSONObject(new String(bytedata, "UTF-8"));
            if (api == null) {
                api = body.optString("api", null);
            }
            if (v == null) {
                v = body.optString("v", null);
            }
            JSONArray ret = body.optJSONArray("ret");
            if (ret != null && ret.length() > 0) {
                String first = ret.optString(0);
                int sep = first.indexOf("::");
                retCode = sep < 0 ? first : first.substring(0, sep);
                retMsg = sep < 0 ? "" : first.substring(sep + 2);
            }
            dataJsonObject = body.optJSONObject("data");
        } catch (Exception e) {
            retCode = NETWORK_ERROR;
            retMsg = NETWORK_ERROR_MSG;
        }
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
        this.parsed = false;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    public ResponseSource getSource() {
        return source;
    }

    public void setSource(ResponseSource source) {
        this.source = source;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode) && bytedata != null;
    }

    public boolean isSessionInvalid() {
        return SESSION_EXPIRED.equals(retCode) || SID_INVALID.equals(retCode);
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(retCode);
    }

    /** An error of the gateway itself (FAIL_SYS_...), not of the API behind it. */
    public boolean isSystemError() {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    /** An error raised on this side before or while the call went out. */
    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    /** An HTTP 41x answer: the gateway refused the call (flow limit). */
    public boolean is41XResult() {
        return responseCode >= 410 && responseCode < 420;
    }

    public boolean isApiLockedResult() {
        return "FAIL_SYS_API_LOCKED".equals(retCode) || responseCode == 420;
    }

    public String getResponseLog() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + ", data=" + dataJsonObject + "]";
    }

    @Override
    public String toString() {
        return getResponseLog();
    }
}
