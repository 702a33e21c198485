/*
 * Models one disconnect/reconnect pair of timestamps, serialised as a JSON object under the keys
 * TcmsConnectStatusOnTime and TcmsConnectStatusOffTime. The String constructor and toString use
 * the same keys, so they round-trip. The natural order, by off time descending, is what lets
 * TcmsConnectDurationList treat its first element after sorting as the latest disconnection.
 */
package com.alibaba.tcms.xpushmodel;

import android.support.annotation.NonNull;

import com.alibaba.tcms.utils.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长链接的连接时间和断开时间
 *
 * @ClassName: TcmsConnectStatusOnOff
 */
public class TcmsConnectStatusOnOff implements Comparable<TcmsConnectStatusOnOff> {
    private static final String TAG = "TcmsConnectStatusOnOff";

    // 长链接开启的时间
    private long tcmsStatusOnTime;

    // 长链接断开的时间
    private long tcmsStatusOffTime;

    /**
     * 构造函数
     *
     * @param tcmsStatusOnTime
     * @param tcmsStatusOffTime
     */
    public TcmsConnectStatusOnOff(long tcmsStatusOnTime, long tcmsStatusOffTime) {
        this.tcmsStatusOnTime = tcmsStatusOnTime;
        this.tcmsStatusOffTime = tcmsStatusOffTime;
    }

    /**
     * 构造函数
     *
     * @param data
     */
    public TcmsConnectStatusOnOff(String data) {
        // A missing key leaves that field at 0, and an unparseable string leaves both at 0; a
        // value read before a JSONException is kept.
        try {
            JSONObject json = new JSONObject(data);

            if (json.has("TcmsConnectStatusOnTime")) {
                tcmsStatusOnTime = json.getLong("TcmsConnectStatusOnTime");
            }

            if (json.has("TcmsConnectStatusOffTime")) {
                tcmsStatusOffTime = json.getLong("TcmsConnectStatusOffTime");
            }
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }

    }

    public long getTcmsStatusOnTime() {
        return tcmsStatusOnTime;
    }

    public void setTcmsStatusOnTime(long tcmsStatusOnTime) {
        this.tcmsStatusOnTime = tcmsStatusOnTime;
    }

    public long getTcmsStatusOffTime() {
        return tcmsStatusOffTime;
    }

    public void setTcmsStatusOffTime(long tcmsStatusOffTime) {
        this.tcmsStatusOffTime = tcmsStatusOffTime;
    }

    /**
     * 排序比较规则：按照offTime降序
     *
     * @param networkStatusOnOff
     * @return
     */
    @Override
    public int compareTo(@NonNull TcmsConnectStatusOnOff networkStatusOnOff) {
        // Only the off time is compared, so entries with equal off times but different on times
        // count as equal. Comparing directly avoids subtraction overflow: off 300 against off 200
        // returns -1, so 300 sorts first.
        if (tcmsStatusOffTime > networkStatusOnOff.tcmsStatusOffTime) {
            return -1;
        } else if (tcmsStatusOffTime == networkStatusOnOff.tcmsStatusOffTime) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        JSONObject onOff = new JSONObject();
        // These keys must match the ones the String constructor reads, or a stored entry would
        // reload as zeros.
        try {
            onOff.put("TcmsConnectStatusOnTime", tcmsStatusOnTime);
            onOff.put("TcmsConnectStatusOffTime", tcmsStatusOffTime);
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return onOff.toString();
    }
}
