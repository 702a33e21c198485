/* Stand-in for the update SDK (outside code): told of an update payload and where it came from. */
package com.taobao.update.datasource;

import com.alibaba.fastjson.JSONObject;

public interface UpdateListener {
    void onUpdate(boolean needUpdate, JSONObject updateInfo, String from);
}
