/* Stand-in for the WindVane web container core (outside code): the result a JS API hands back to the
 * page: a JSON object whose "ret" tells success or the kind of failure. */
package android.taobao.windvane.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_METHOD = "HY_NO_HANDLER";
    public static final String NO_PERMISSION = "HY_NO_PERMISSION";

    public static final WVResult RET_SUCCESS = new WVResult(SUCCESS);
    public static final WVResult RET_FAIL = new WVResult(FAIL);
    public static final WVResult RET_PARAM_ERR = new WVResult(PARAM_ERR);
    public static final WVResult RET_NO_METHOD = new WVResult(NO_METHOD);
    public static final WVResult RET_NO_PERMISSION = new WVResult(NO_PERMISSION);

    private String ret;
    private final JSONObject data = new JSONObject();

    public WVResult() {
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void setSuccess() {
        ret = SUCCESS;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(ret);
    }

    public void addData(String key, String value) {
        put(key, value);
    }

    public void addData(String key, JSONArray value) {
        put(key, value);
    }

    public void addData(String key, JSONObject value) {
        put(key, value);
    }

    public void setData(JSONObject json) {
        if (json == null) {
            return;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, json.opt(key));
        }
    }

    private void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The data with "ret" added when a result is set, as a JSON text. */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject(data.toString());
            if (ret != null) {
                json.put("ret", ret);
            }
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
