/*
 * Holds one interval from a power-off time to the following power-on time, serialized as a two-key
 * JSON object. It sorts latest off time first, the order PowerOnOffDurationList uses when it
 * returns the newest entry.
 */
package com.alibaba.tcms.xpushmodel;

import android.support.annotation.NonNull;

import com.alibaba.tcms.utils.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerOnOff implements Comparable<PowerOnOff>{
    private static final String TAG = "PowerOnOff";
    private static final String POWERONTIME = "PowerOnTime";
    private static final String POWEROFFTIME = "PowerOffTime";
    private long powerOnTime;
    private long powerOffTime;


    /**
     * The argument order is off time, then on time.
     */
    public PowerOnOff(long powerOffTime, long powerOnTime) {
        this.powerOffTime = powerOffTime;
        this.powerOnTime = powerOnTime;
    }

    /**
     * Missing keys stay 0. Unparsable text is logged and leaves both times at 0.
     */
    public PowerOnOff(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has(POWERONTIME)) {
                powerOnTime = jsonObject.getLong(POWERONTIME);
            }
            if (jsonObject.has(POWEROFFTIME)) {
                powerOffTime = jsonObject.getLong(POWEROFFTIME);
            }
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }
    }

    public long getPowerOffTime() {
        return powerOffTime;
    }

    public void setPowerOffTime(long powerOffTime) {
        this.powerOffTime = powerOffTime;
    }

    public long getPowerOnTime() {
        return powerOnTime;
    }

    public void setPowerOnTime(long powerOnTime) {
        this.powerOnTime = powerOnTime;
    }

    @Override
    public int compareTo(@NonNull PowerOnOff o) {
        if (this.powerOffTime > o.powerOffTime) {
            return -1;
        } else if (this.powerOffTime == o.powerOffTime) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(POWERONTIME, powerOnTime);
            jsonObject.put(POWEROFFTIME, powerOffTime);
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return jsonObject.toString();
    }
}
