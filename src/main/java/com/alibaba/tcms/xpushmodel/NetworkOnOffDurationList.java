/*
 * Keeps the recorded network outage intervals as a list serialized to a JSON array. isValid
 * rejects timestamps inside any outage. getAppropriateDuration hands back an entry for the caller
 * to fill or update in place, since it returns the list's own element.
 */
package com.alibaba.tcms.xpushmodel;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class NetworkOnOffDurationList {
    private static final String TAG = "NetworkOnOffDurationLis";
    private List<NetworkOnOff> networkOnOffList;

    /**
     * Stores the caller's list reference, so later additions made here show up in that list.
     */
    public NetworkOnOffDurationList(List<NetworkOnOff> networkOnOffList) {
        this.networkOnOffList = networkOnOffList;
    }

    /**
     * Each array element is read as a string and parsed by NetworkOnOff(String). If parsing fails
     * partway, the entries added before the failure are kept and the error is logged.
     */
    public NetworkOnOffDurationList(String s) {
        networkOnOffList = new ArrayList<>();
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    NetworkOnOff networkOnOff = new NetworkOnOff(jsonArray.getString(i));
                    networkOnOffList.add(networkOnOff);
                }
            } catch (Exception e) {
                PushLog.e(TAG, e);
            }
        }
    }

    public List<NetworkOnOff> getNetworkOnOffList() {
        return networkOnOffList;
    }

    public void setNetworkOnOffList(List<NetworkOnOff> networkOnOffList) {
        this.networkOnOffList = networkOnOffList;
    }

    /**
     * Returns false when timeStamp lies in any closed interval [off, on]. With an entry off at 100
     * and on at 200, both 150 and 200 give false and 201 gives true. An empty list gives true.
     */
    public boolean isValid(long timeStamp) {
        for (NetworkOnOff no : networkOnOffList) {
            if (timeStamp >= no.getNetworkOffTime() && timeStamp <= no.getNetworkOnTime())
                return false;
        }
        return true;
    }

    @Override
    public String toString() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (NetworkOnOff networkOnOff : networkOnOffList) {
                // Elements are stored as JSON strings rather than nested objects, which the
                // string-reading constructor above expects.
                jsonArray.put(networkOnOff.toString());
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return jsonArray.toString();
    }

    /**
     * With orderDesc, the list is sorted in place newest-off-first and the head is returned. An
     * empty list instead gets a 0/0 placeholder that is appended and returned. Without orderDesc,
     * a new 0/0 entry is always appended. Callers then set its times, and the change shows in the
     * list because the returned object is the stored element.
     */
    public NetworkOnOff getAppropriateDuration(long timeStamp, boolean orderDesc) {
        if (networkOnOffList == null) {
            networkOnOffList = new ArrayList<>();
        }
        if (orderDesc) {
            if (networkOnOffList.size() == 0) {
                NetworkOnOff networkOnOff = new NetworkOnOff(0, 0);
                networkOnOffList.add(networkOnOff);
                return networkOnOff;
            }
            Collections.sort(networkOnOffList);
            return networkOnOffList.get(0);
        } else {
            NetworkOnOff networkOnOff = new NetworkOnOff(0, 0);
            networkOnOffList.add(networkOnOff);
            return networkOnOff;
        }
    }
}
