/*
 * Holds one pair of times when the push service's alive status went off and came back on. It
 * round-trips through a two-key JSON object and is read by TcmsAliveDurationList as the closed
 * range [off, on].
 */
package com.alibaba.tcms.xpushmodel;

import android.support.annotation.NonNull;

import com.alibaba.tcms.utils.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TcmsAliveStatusOnOff implements Comparable<TcmsAliveStatusOnOff> {
    private static final String TAG = "TcmsAliveStatusOnOff";
    private static final String TCMSALIVESTATUSONTIME = "TcmsAliveStatusOnTime";
    private static final String TCMSALIVESTATUSOFFTIME = "TcmsAliveStatusOffTime";
    private long tcmsAliveStatusOnTime;
    private long tcmsAliveStatusOffTime;

    /**
     * Unlike PowerOnOff and NetworkOnOff, the argument order here is on time first, then off time.
     * Swapping them silently inverts the interval that isValid checks.
     */
    public TcmsAliveStatusOnOff(long tcmsAliveStatusOnTime, long tcmsAliveStatusOffTime) {
        this.tcmsAliveStatusOnTime = tcmsAliveStatusOnTime;
        this.tcmsAliveStatusOffTime = tcmsAliveStatusOffTime;
    }

    /**
     * A missing key leaves that time at 0. Unparsable text is logged and leaves both times at 0.
     */
    public TcmsAliveStatusOnOff(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has(TCMSALIVESTATUSONTIME)) {
                tcmsAliveStatusOnTime = jsonObject.getLong(TCMSALIVESTATUSONTIME);
            }
            if (jsonObject.has(TCMSALIVESTATUSOFFTIME)) {
                tcmsAliveStatusOffTime = jsonObject.getLong(TCMSALIVESTATUSOFFTIME);
            }
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }
    }

    public long getTcmsAliveStatusOnTime() {
        return tcmsAliveStatusOnTime;
    }

    public void setTcmsAliveStatusOnTime(long tcmsAliveStatusOnTime) {
        this.tcmsAliveStatusOnTime = tcmsAliveStatusOnTime;
    }

    public long getTcmsAliveStatusOffTime() {
        return tcmsAliveStatusOffTime;
    }

    public void setTcmsAliveStatusOffTime(long tcmsAliveStatusOffTime) {
        this.tcmsAliveStatusOffTime = tcmsAliveStatusOffTime;
    }


    @Override
    public int compareTo(@NonNull TcmsAliveStatusOnOff o) {
        if (this.tcmsAliveStatusOffTime > o.tcmsAliveStatusOffTime) {
            return 1;
        } else if (this.tcmsAliveStatusOffTime == o.tcmsAliveStatusOffTime) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public String toString() {
        // Writes the on time first. Key order has no effect on the string constructor, which looks
        // keys up by name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TCMSALIVESTATUSONTIME, tcmsAliveStatusOnTime);
            jsonObject.put(TCMSALIVESTATUSOFFTIME, tcmsAliveStatusOffTime);
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return jsonObject.toString();
    }
}
