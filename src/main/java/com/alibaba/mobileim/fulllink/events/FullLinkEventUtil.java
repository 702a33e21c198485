/*
 * Stores device and app events through the content-provider-backed tables, and answers JSON
 * queries about app events. Each save is posted to the Handler from FullLinkLogUtil, so writes
 * leave the caller's thread and run in the order they were posted. The two query methods run on
 * the caller's thread. A device event is written once for each user in FullLinkManager's user
 * list, while an app event is written only under its own user. Queries normalize the nick with
 * tbToHpId and read rows back through AppEvent.
 */
package com.alibaba.mobileim.fulllink.events;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.mobileim.fulllink.FullLinkManager;
import com.alibaba.mobileim.fulllink.db.DBUtils;
import com.alibaba.mobileim.fulllink.db.tables.EventContract;
import com.alibaba.mobileim.fulllink.structuredlog.FullLinkLogUtil;
import com.alibaba.mobileim.fulllink.utils.FullLinkUtils;
import com.alibaba.mobileim.fulllink.utils.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullLinkEventUtil {
    private static final String TAG = "FullLinkEventUtil";
    /**
     * Shared with FullLinkLogUtil, so event writes queue on the same handler as its work.
     */
    private static Handler handler = FullLinkLogUtil.getHandler();

    public static void saveDeviceEvent(final IDeviceEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The user list is read when the task runs, not when it is posted, so a user added
                // in between still receives the event.
                for (String userNick : FullLinkManager.getUserList()) {
                    DBUtils.insert(FullLinkUtils.getApp(), EventContract.DeviceEvents.CONTENT_URI, FullLinkUtils.tbToHpId(userNick), event.getContentValues());
                }
            }
        });
    }

    public static void saveDeviceEvent(final List<IDeviceEvent> event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<String> userList = FullLinkManager.getUserList();
                // The values are built once and the same array is reused for every user; an empty
                // event list gives a zero-length array.
                ContentValues[] values = new ContentValues[event.size()];
                int i = 0;
                for(IDeviceEvent ev : event) {
                    values[i] = ev.getContentValues();
                    i++;
                }

                for (String userNick : userList) {
                    //批量插入
                    DBUtils.bulkInsert(FullLinkUtils.getApp(), EventContract.DeviceEvents.CONTENT_URI, FullLinkUtils.tbToHpId(userNick), values);
                }
            }
        });
    }

    public static void saveAppEvent(final IAppEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DBUtils.insert(FullLinkUtils.getApp(), EventContract.AppEvents.CONTENT_URI, FullLinkUtils.tbToHpId(event.getUserNick()), event.getContentValues());
            }
        });
    }

    /**
     * 获取指定时间段内App级事件列表
     * params参数结构如下：
     * {
     *     "key": 透传回结果中的key,
     *     "startTime": 起始时间戳,
     *     "endTime": 结束时间戳
     * }
     *
     * @param userNick 用户昵称
     * @param params   查询参数
     * @return 包含事件列表的JSON对象
     */
    public static JSONObject getAppEventList(String userNick, JSONObject params) {
        userNick = FullLinkUtils.tbToHpId(userNick);
        JSONObject newParams = new JSONObject();
        if (params == null) {
            return newParams;
        }

        try {
            // A missing field falls back to an empty key or a timestamp of 0. If both times are
            // missing, the range is 0 to 0, which matches only rows whose timestamp is exactly 0.
            // A value that cannot be read as the requested type throws JSONException, and the
            // empty object is returned.
            String key = params.has("key") ? params.getString("key") : "";
            long startTime = params.has("startTime") ? params.getLong("startTime") : 0; //todo:默认值为0是否最优或者合理？
            long endTime = params.has("endTime") ? params.getLong("endTime") : 0;       //todo:默认值为0是否最优或者合理？

            // Both bounds are inclusive: startTime 1000 and endTime 2000 select this nick's rows
            // with timestamps from 1000 to 2000.
            String[] args = {userNick, String.valueOf(startTime), String.valueOf(endTime)};
            Cursor cursor = DBUtils.query(FullLinkUtils.getApp(), EventContract.AppEvents.CONTENT_URI, userNick, null,
                    EventContract.AppEvents.USER_NICK + "=? and " + EventContract.AppEvents.TIMESTAMP + ">=? and " + EventContract.AppEvents.TIMESTAMP + "<=?",
                    args, null);
            try {
                newParams.put("appName", FullLinkUtils.getAppName());
                newParams.put("platform", "Android");
                newParams.put("userNick", userNick);
                newParams.put("key", key);
                // appEvents is added only when at least one row matched; otherwise the result
                // still carries appName, platform, userNick and key.
                if (cursor != null && cursor.moveToFirst()) {
                    Logger.d(TAG, "appEvents list size:" + cursor.getCount());
                    JSONArray events = new JSONArray();
                    do {
                        AppEvent event = new AppEvent(cursor);
                        JSONObject json = new JSONObject();
                        json.put("event", event.getEventDesc());
                        json.put("eventType", event.getEventType());
                        json.put("eventSubType", event.getEventSubType());
                        json.put("timestamp", event.getTimestamp());
                        events.put(json);
                    } while (cursor.moveToNext());

                    newParams.put("appEvents", events);
                }
            } catch (Exception e) {
                // Any failure while building the list is logged, and the partly filled result is
                // returned; the finally block still closes the cursor.
                Logger.e(TAG, "getAppEventList:", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException:" + params.toString(), e);
        }

        return newParams;
    }

    /**
     * 根据参数查找App级事件详情
     *
     * @param userNick 用户昵称
     * @param params   包含timestamp、eventType、eventSubType的查询参数
     * @return 事件详情，未找到时为空的JSON对象
     */
    public static JSONObject getAppEventDetail(String userNick, JSONObject params) {
        userNick = FullLinkUtils.tbToHpId(userNick);
        JSONObject newParams = new JSONObject();
        if (params == null) {
            return newParams;
        }

        try {
            // A missing field defaults to 0. All four values must match exactly, so the unique key
            // on type, subtype, nick and timestamp lets at most one row match.
            long timestamp = params.has("timestamp") ? params.getLong("timestamp") : 0; //todo:默认值为0是否最优或者合理？
            int eventType = params.has("eventType") ? params.getInt("eventType") : 0;
            int eventSubType = params.has("eventSubType") ? params.getInt("eventSubType") : 0;
            String[] args = {userNick, String.valueOf(eventType), String.valueOf(eventSubType), String.valueOf(timestamp)};
            Cursor cursor = DBUtils.query(FullLinkUtils.getApp(), EventContract.AppEvents.CONTENT_URI, userNick, null,
                    EventContract.AppEvents.USER_NICK + "=? and " + EventContract.AppEvents.EVENT_TYPE + "=? and " + EventContract.AppEvents.EVENT_SUB_TYPE + "=? and " + EventContract.AppEvents.TIMESTAMP + "=?",
                    args, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    AppEvent event = new AppEvent(cursor);
                    newParams.put("userNick", userNick);
                    newParams.put("timestamp", timestamp);
                    newParams.put("eventType", eventType);
                    newParams.put("eventSubType", eventSubType);
                    // A null extra makes org.json leave the key out, and an empty one is put as an
                    // empty string. Any other value must parse as a JSON object. If parsing fails,
                    // the cursor is closed in finally, the JSONException is caught below, and the
                    // fields already added are returned without extra.
                    if (TextUtils.isEmpty(event.getEventExtra())) {
                        newParams.put("extra", event.getEventExtra());
                    } else {
                        newParams.put("extra", new JSONObject(event.getEventExtra()));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (JSONException e) {
            Logger.e("FullLinkEventUtil", "getAppEventDetail", e);
        }

        return newParams;
    }
}
