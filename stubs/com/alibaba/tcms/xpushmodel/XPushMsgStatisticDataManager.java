/*
 * Stand-in for the TCMS push SDK's arrival statistics store (outside code): one record a day for each
 * app, kept in memory; each message handed to an app counts once towards that day's record.
 */
package com.alibaba.tcms.xpushmodel;

import com.alibaba.wxlib.util.TimeUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class XPushMsgStatisticDataManager {
    private static final XPushMsgStatisticDataManager INSTANCE = new XPushMsgStatisticDataManager();
    private final Map<String, XPushMsgStatisticData> today = new HashMap<String, XPushMsgStatisticData>();
    private final Set<String> counted = new HashSet<String>();

    public static XPushMsgStatisticDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateMsgToAppData(String appName, long localMessageId) {
        XPushMsgStatisticData data = getTodayData(appName);
        if (counted.add(appName + "/" + data.getId() + "/" + localMessageId)) {
            data.setMsgToAppCount(data.getMsgToAppCount() + 1);
        }
    }

    /** The app's record for today, a new one once the day has changed. */
    public synchronized XPushMsgStatisticData getTodayData(String appName) {
        XPushMsgStatisticData data = today.get(appName);
        if (data == null || data.getLatestTime() < TimeUtils.getCurDay0ClockInSec()) {
            data = new XPushMsgStatisticData();
            data.setAppKey(appName);
            today.put(appName, data);
        }
        return data;
    }
}
