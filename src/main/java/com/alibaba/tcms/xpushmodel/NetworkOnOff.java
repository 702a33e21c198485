/*
 * Holds one interval from a network-off time to the following network-on time. It round-trips
 * through a two-key JSON object and sorts with the latest off time first, which
 * NetworkOnOffDurationList relies on when it picks the newest entry.
 */
package com.alibaba.tcms.xpushmodel;

import android.support.annotation.NonNull;

import com.alibaba.tcms.utils.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkOnOff implements Comparable<NetworkOnOff>{
    private static final String TAG = "NetworkOnOff";
    private static final String NETWORKOFFTIME = "NetworkOffTime";
    private static final String NETWORKONTIME = "NetworkOnTime";
    private long networkOffTime;
    private long networkOnTime;

    /**
     * The argument order is off time, then on time.
     */
    public NetworkOnOff(long networkOffTime, long networkOnTime) {
        this.networkOffTime = networkOffTime;
        this.networkOnTime = networkOnTime;
    }

    /**
     * A missing key leaves that time at 0. Unparsable text is logged and leaves both times at 0,
     * so no exception reaches the caller.
     */
    public NetworkOnOff(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has(NETWORKONTIME)) {
                networkOnTime = jsonObject.getLong(NETWORKONTIME);
            }
            if (jsonObject.has(NETWORKOFFTIME)) {
                networkOffTime = jsonObject.getLong(NETWORKOFFTIME);
            }
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }
    }

    public long getNetworkOffTime() {
        return networkOffTime;
    }

    public void setNetworkOffTime(long networkOffTime) {
        this.networkOffTime = networkOffTime;
    }

    public long getNetworkOnTime() {
        return networkOnTime;
    }

    public void setNetworkOnTime(long networkOnTime) {
        this.networkOnTime = networkOnTime;
    }


    @Override
    public int compareTo(@NonNull NetworkOnOff o) {
        if (this.networkOffTime > o.networkOffTime) {
            return -1;
        } else if (this.networkOffTime == o.networkOffTime) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NETWORKONTIME, networkOnTime);
            jsonObject.put(NETWORKOFFTIME, networkOffTime);
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return jsonObject.toString();
    }
}
