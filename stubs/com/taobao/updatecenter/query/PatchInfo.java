/* Stand-in for the hot patch SDK (outside code): a hot patch's description, as the patch query answers it. */
package com.taobao.updatecenter.query;

import com.alibaba.fastjson.JSONObject;

public class PatchInfo {
    public final JSONObject info;

    private PatchInfo(JSONObject info) {
        this.info = info;
    }

    public static PatchInfo create(JSONObject info) {
        return new PatchInfo(info);
    }

    @Override
    public String toString() {
        return String.valueOf(info);
    }
}
