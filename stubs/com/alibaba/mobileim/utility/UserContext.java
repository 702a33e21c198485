/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the logged-in user of a kit. */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.YWIMCore;

public class UserContext {
    private final String mUserId;
    private final String mAppKey;
    private final YWIMCore mCore;

    public UserContext(String userId, String appKey, YWIMCore core) {
        mUserId = userId;
        mAppKey = appKey;
        mCore = core;
    }

    public YWIMCore getIMCore() {
        return mCore;
    }
}
