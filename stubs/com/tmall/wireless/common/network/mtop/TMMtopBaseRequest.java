/* Stand-in for the Tmall common SDK (outside code): a synchronous mtop call through mtopsdk (the
 * stand-in gateway). Parameters are a JSON object; the system parameter "v" is the API version. The
 * answer class is the type argument of the subclass. */
package com.tmall.wireless.common.network.mtop;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class TMMtopBaseRequest<T extends TMMtopBaseResponse> {
    private final String apiName;
    private final boolean needEcode;
    private final JSONObject params = new JSONObject();
    private final Map<String, String> sysParams = new HashMap<String, String>();

    public TMMtopBaseRequest(String apiName, boolean needEcode) {
        this.apiName = apiName;
        this.needEcode = needEcode;
    }

    /** Adds the members of a JSON object text; false when it is no JSON object. */
    public boolean addParamWithResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, object.get(key));
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public void addSysParam(String key, String value) {
        sysParams.put(key, value);
    }

    public T sendRequest() {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(sysParams.containsKey("v") ? sysParams.get("v") : "1.0");
        request.setNeedEcode(needEcode);
        request.setData(params.toString());
        T response = newResponse();
        response.fill(Mtop.instance(null).build(request, null).syncRequest());
        return response;
    }

    @SuppressWarnings("unchecked")
    private T newResponse() {
        Type type = getClass().getGenericSuperclass();
        try {
            Class<?> cls = type instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0] : TMMtopBaseResponse.class;
            return (T) cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
