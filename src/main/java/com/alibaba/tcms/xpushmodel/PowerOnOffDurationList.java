/*
 * Keeps the recorded power-off intervals, persisted as a JSON array of objects. isValid excludes
 * timestamps inside any interval. getAppropriateDuration returns a stored entry the caller can
 * mutate directly.
 */
package com.alibaba.tcms.xpushmodel;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PowerOnOffDurationList {
    private static final String TAG = "PowerOnOffDurationList";
    private List<PowerOnOff> powerOnOffList;

    public PowerOnOffDurationList(List<PowerOnOff> powerOnOffList) {
        this.powerOnOffList = powerOnOffList;
    }

    /**
     * Each element is fetched with getString and parsed by PowerOnOff(String). If parsing fails
     * partway, entries already read are kept and the error is logged.
     */
    public PowerOnOffDurationList(String s) {
        powerOnOffList = new ArrayList<>();
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    PowerOnOff powerOnOff = new PowerOnOff(jsonArray.getString(i));
                    powerOnOffList.add(powerOnOff);
                }
            } catch (Exception e) {
                PushLog.e(TAG, e);
            }
        }
    }

    public List<PowerOnOff> getPowerOnOffList() {
        return powerOnOffList;
    }

    public void setPowerOnOffList(List<PowerOnOff> powerOnOffList) {
        this.powerOnOffList = powerOnOffList;
    }

    /**
     * With orderDesc, the list is sorted in place by descending off time and the newest entry is
     * returned, or a 0/0 placeholder is appended and returned if the list is empty. Otherwise a
     * fresh 0/0 entry is always appended. The returned object is the list's own element, so
     * setters on it update the list.
     */
    public PowerOnOff getAppropriateDuration(long timeStamp, boolean orderDesc) {
        if (powerOnOffList == null) {
            powerOnOffList = new ArrayList<>();
        }
        if (orderDesc) {
            if (powerOnOffList.size() == 0) {
                PowerOnOff powerOnOff = new PowerOnOff(0, 0);
                powerOnOffList.add(powerOnOff);
                return powerOnOff;
            }
            Collections.sort(powerOnOffList);
            return powerOnOffList.get(0);
        } else {
            PowerOnOff powerOnOff = new PowerOnOff(0, 0);
            powerOnOffList.add(powerOnOff);
            return powerOnOff;
        }
    }

    /**
     * Returns false if timeStamp falls within any closed [off, on] range. Off 100 and on 200
     * rejects 100 through 200 inclusive, and an empty list accepts everything.
     */
    public boolean isValid(long timeStamp) {
        for (PowerOnOff po : powerOnOffList) {
            if (timeStamp >= po.getPowerOffTime() && timeStamp <= po.getPowerOnTime())
                return false;
        }
        return true;
    }

    @Override
    public String toString() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (PowerOnOff powerOnOff : powerOnOffList) {
                // Each item's JSON text is parsed back into an object so the array nests objects
                // instead of quoted strings.
                JSONObject jsonObject = new JSONObject(powerOnOff.toString());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return jsonArray.toString();
    }
}
