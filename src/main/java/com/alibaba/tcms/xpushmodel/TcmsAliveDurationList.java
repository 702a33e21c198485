/*
 * Keeps the intervals during which the push service was not alive, persisted as a JSON array of
 * objects. isValid tells whether a timestamp falls outside all of them. Items are only appended,
 * with no sorting or lookup.
 */
package com.alibaba.tcms.xpushmodel;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TcmsAliveDurationList {
    private static final String TAG = "TcmsAliveDurationList";
    private List<TcmsAliveStatusOnOff> tcmsAliveList;

    public TcmsAliveDurationList(List<TcmsAliveStatusOnOff> tcmsAliveList) {
        this.tcmsAliveList = tcmsAliveList;
    }

    /**
     * Each array element is read as a string and parsed by TcmsAliveStatusOnOff(String). If
     * parsing fails partway, earlier entries are kept and the error is logged.
     */
    public TcmsAliveDurationList(String s) {
        tcmsAliveList = new ArrayList<>();
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    TcmsAliveStatusOnOff tcmsAliveStatusOnOff = new TcmsAliveStatusOnOff(jsonArray.getString(i));
                    tcmsAliveList.add(tcmsAliveStatusOnOff);
                }
            } catch (Exception e) {
                PushLog.e(TAG, e);
            }
        }
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<TcmsAliveStatusOnOff> getPowerOnOffList() {
        return tcmsAliveList;
    }


    /**
     * Appends to the stored list, which is the caller's own list when the list constructor was
     * used.
     */
    public void addItem(TcmsAliveStatusOnOff item) {
        tcmsAliveList.add(item);
    }

    /**
     * Returns false when timeStamp lies in any closed [off, on] interval, for example off 100 and
     * on 200 with timestamp 100. It returns true for an empty list.
     */
    public boolean isValid(long timeStamp) {
        for (TcmsAliveStatusOnOff status : tcmsAliveList) {
            if (timeStamp >= status.getTcmsAliveStatusOffTime() && timeStamp <= status.getTcmsAliveStatusOnTime())
                return false;
        }
        return true;
    }

    @Override
    public String toString() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (TcmsAliveStatusOnOff statusOnOff : tcmsAliveList) {
                JSONObject jsonObject = new JSONObject(statusOnOff.toString());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return jsonArray.toString();
    }
}
