/*
 * Holds the long-connection disconnect and reconnect periods, each a TcmsConnectStatusOnOff, as a
 * list that is read from and written back to a JSON array whose elements are JSON-object strings.
 * The string constructor parses each element through TcmsConnectStatusOnOff(String), and toString
 * emits the same shape, so a saved list loads back. isValid tests a timestamp against every
 * off-to-on span. getAppropriateDuration sorts the list newest-disconnection-first and either
 * reuses the head entry or appends a blank one for the caller to fill.
 */
package com.alibaba.tcms.xpushmodel;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * 长链接连接列表
 *
 * @ClassName: TcmsConnectDurationList
 */
public class TcmsConnectDurationList {
    private final static String TAG = "TcmsConnectDurationList";

    /**
     * 长链接连接和断连的事件列表
     */
    private List<TcmsConnectStatusOnOff> tcmsConnectOnOffList;

    /**
     * 构造函数
     *
     * @param json
     */
    public TcmsConnectDurationList(String json) {
        // The list is created before parsing, so an empty, null or malformed string leaves an
        // empty list rather than null; if parsing fails partway, the entries added before the
        // exception stay.
        tcmsConnectOnOffList = new ArrayList<TcmsConnectStatusOnOff>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    TcmsConnectStatusOnOff data = new TcmsConnectStatusOnOff(array.getString(i));
                    tcmsConnectOnOffList.add(data);
                }
            } catch (Exception e) {
                PushLog.e(TAG, e);
            }
        }
    }

    /**
     * 构造函数
     *
     * @param tcmsConnectOnOffList
     */
    public TcmsConnectDurationList(List<TcmsConnectStatusOnOff> tcmsConnectOnOffList) {
        // The list is stored by reference, so later changes made through the caller's reference
        // show up here as well.
        this.tcmsConnectOnOffList = tcmsConnectOnOffList;
    }

    public List<TcmsConnectStatusOnOff> getNetworkOnOffList() {
        return tcmsConnectOnOffList;
    }

    public void setNetworkOnOffList(List<TcmsConnectStatusOnOff> tcmsConnectOnOffList) {
        this.tcmsConnectOnOffList = tcmsConnectOnOffList;
    }

    /**
     * 判断某个时间点是否有效（不在任何断连时段内）
     *
     * @param timestamp
     * @return
     */
    public boolean isValid(long timestamp) {
        boolean isValid = true;
        for (TcmsConnectStatusOnOff data : tcmsConnectOnOffList) {
            // Both bounds are inclusive: with off 100 and on 200, timestamps 100 through 200 give
            // false and 99 or 201 give true; an entry whose on time is still 0 matches no positive
            // timestamp.
            if (timestamp >= data.getTcmsStatusOffTime()
                    && timestamp <= data.getTcmsStatusOnTime()) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    @Override
    public String toString() {
        JSONArray onOffList = new JSONArray();
        try {
            for (TcmsConnectStatusOnOff onOff : tcmsConnectOnOffList) {
                onOffList.put(onOff.toString());
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return onOffList.toString();
    }

    /**
     * 获取合适的统计时段（用于统计时间段）
     *
     * @param timeStamp
     * @param isDurationCheckValid
     * @return
     */
    public TcmsConnectStatusOnOff getAppropriateDuration(long timeStamp, boolean isDurationCheckValid) {
        if (tcmsConnectOnOffList == null) {
            tcmsConnectOnOffList = new ArrayList<TcmsConnectStatusOnOff>();
        }
        // Both branches return an entry that sits in this list, so the caller's updates to it are
        // kept when the list is serialised.
        if (isDurationCheckValid) {
            if (tcmsConnectOnOffList.size() == 0) {
                TcmsConnectStatusOnOff duration = new TcmsConnectStatusOnOff(0, 0);
                tcmsConnectOnOffList.add(duration);
                return duration;
            } else {
                // The sort is by off time descending, so index 0 holds the most recent
                // disconnection.
                Collections.sort(tcmsConnectOnOffList);

                return tcmsConnectOnOffList.get(0);
            }
        } else {
            if (tcmsConnectOnOffList.size() == 0) {
                TcmsConnectStatusOnOff duration = new TcmsConnectStatusOnOff(0, 0);
                tcmsConnectOnOffList.add(duration);
                return duration;
            } else {
                // The head is reused only while its disconnection is open (off time set, on time
                // still 0); otherwise a fresh (0, 0) entry is appended at the end, and it sorts
                // last on the next call because its off time is 0.
                Collections.sort(tcmsConnectOnOffList);
                // 判断有效性
                if (tcmsConnectOnOffList.get(0).getTcmsStatusOffTime() > 0
                        && tcmsConnectOnOffList.get(0).getTcmsStatusOnTime() == 0) {
                    return tcmsConnectOnOffList.get(0);
                } else {
                    TcmsConnectStatusOnOff duration = new TcmsConnectStatusOnOff(0, 0);
                    tcmsConnectOnOffList.add(duration);
                    return duration;
                }
            }
        }
    }
}
