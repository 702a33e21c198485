/* Stand-in for mtopsdk (outside code): one gateway call, its API name, version and data (a JSON object as text). */
package mtopsdk.mtop.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

public class MtopRequest implements Serializable, IMTOPDataObject {
    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needEcode;
    private boolean needSession;
    /** The parameters one by one; the data sent is built from them unless setData gave it whole. */
    public Map<String, String> dataParams = new HashMap<String, String>();

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        if ("{}".equals(data) && dataParams != null && !dataParams.isEmpty()) {
            return ReflectUtil.converMapToDataStr(dataParams);
        }
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    @Override
    public String toString() {
        return "MtopRequest [apiName=" + apiName + ", version=" + version + ", data=" + getData()
                + ", needEcode=" + needEcode + ", needSession=" + needSession + "]";
    }
}
