/*
 * Buffers structured business logs and their detail records in two per-user tables and reads them
 * back as JSON. Each save method checks its input on the caller's thread and then posts the
 * database work to one background handler thread, so writes run one at a time in posting order.
 * The first single or batch log save in a process also deletes rows older than fifteen days for
 * that log's user. Reads in getBizStructuredLog run on the caller's thread and take one of three
 * paths: a message lookup by msgId for type "tpn_msg", a time-window listing of operations, or the
 * detail records of one operation uuid.
 */
package com.alibaba.mobileim.fulllink.structuredlog;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fulllink.db.DBUtils;
import com.alibaba.mobileim.fulllink.db.tables.BizLogContract;
import com.alibaba.mobileim.fulllink.utils.FullLinkUtils;
import com.alibaba.mobileim.fulllink.utils.Logger;
import com.alibaba.mobileim.fulllink.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全链路日志采集
 */

public class FullLinkLogUtil {
    /**
     * Also the name of the background thread created in the static block.
     */
    private static final String TAG = "FullLinkUtil";

    /**
     * Created once at class load and never replaced; every save runs its database work on this
     * handler's thread.
     */
    private static Handler handler;
    /**
     * Read and cleared only inside clearRecords, which runs only on the handler thread, so the
     * cleanup runs at most once per process.
     */
    private static boolean isFirst = true;

    static {
        // The thread is started before its looper is read, because getLooper needs a started
        // thread.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Rejects a null log or a null user nick before posting, so the queued task can use both
     * without checking again.
     */
    public static void saveBizStructuredLog(final IStructuredLog structuredLog) {
        if (structuredLog == null
                || structuredLog.getUserNick() == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleanup comes before the write, so the new row cannot be deleted by the
                // fifteen-day cutoff taken from its own timestamp.
                clearRecords(structuredLog);

                Logger.d(TAG, "saveBizStructuredLog: " + structuredLog.getKey());
                if (checkKeyValid(structuredLog)) {
                    // Only logs with a non-empty key reach the table; in debug mode an empty key
                    // throws from checkKeyValid on the handler thread instead.
                    DBUtils.replace(FullLinkUtils.getApp(), BizLogContract.BizStructuredLog.CONTENT_URI,
                            FullLinkUtils.tbToHpId(structuredLog.getUserNick()), structuredLog.getContentValues());
                }
            }
        });

    }

    /**
     * Detail records are not cleaned up here; only saving a log runs clearRecords.
     */
    public static void saveBizStructuredLogRecord(final IStructuredLogRecord structuredLogRecord) {
        if (structuredLogRecord == null
                || structuredLogRecord.getUserNick() == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "saveBizStructuredLogRecord: " + structuredLogRecord.getKey());
                if (checkKeyValid(structuredLogRecord)) {
                    // For "tpn_msg" records, an earlier row with the same key and title is deleted
                    // first, so the insert acts as an update.
                    deleteSameRecord(structuredLogRecord);
                    DBUtils.insert(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI,
                            FullLinkUtils.tbToHpId(structuredLogRecord.getUserNick()), structuredLogRecord.getContentValues());
                }
            }
        });

    }

    /**
     * The list is read later on the handler thread, so the caller should not change it after this
     * call.
     */
    public static void saveBizStructuredLog(final List<IStructuredLog> structuredLogList) {
        if (structuredLogList == null
                || structuredLogList.size() == 0) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleanup uses only the first element's user and timestamp; if that element is
                // null or has no nick, no cleanup runs for this batch.
                if (structuredLogList.get(0) != null && structuredLogList.get(0).getUserNick() != null) {
                    clearRecords(structuredLogList.get(0));
                }

                // Groups content values by converted user id, because each bulkReplace call
                // targets one user's table. For nicks A, B, A the map gets two entries: A with two
                // values and B with one.
                Map<String, List<ContentValues>> map = new HashMap<>();
                for (IStructuredLog structuredLog : structuredLogList) {
                    if (structuredLog == null
                            || structuredLog.getUserNick() == null) continue;

                    Logger.d(TAG, "saveBizStructuredLog batch: " + structuredLog.getKey());
                    if (!checkKeyValid(structuredLog)) continue;

                    // A user id seen for the first time has no list yet, so a new one is created
                    // and put back below.
                    List<ContentValues> cvList = map.get(FullLinkUtils.tbToHpId(structuredLog.getUserNick()));
                    if (cvList == null) {
                        cvList = new ArrayList<>();
                    }
                    cvList.add(structuredLog.getContentValues());

                    map.put(FullLinkUtils.tbToHpId(structuredLog.getUserNick()), cvList);
                }
                // HashMap order is unspecified, so there is no set order between users, though
                // each user's values keep list order.
                for (Map.Entry<String, List<ContentValues>> entry : map.entrySet()) {
                    DBUtils.bulkReplace(FullLinkUtils.getApp(), BizLogContract.BizStructuredLog.CONTENT_URI, entry.getKey(),
                            entry.getValue().toArray(new ContentValues[0]));
                }
            }
        });

    }

    /**
     * Unlike the single-record save, this batch path writes with bulkReplace rather than insert.
     */
    public static void saveBizStructuredLogRecord(final List<IStructuredLogRecord> structuredLogRecordList) {
        if (structuredLogRecordList == null
                || structuredLogRecordList.size() == 0) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, List<ContentValues>> map = new HashMap<>();
                for (IStructuredLogRecord structuredLogRecord : structuredLogRecordList) {
                    if (structuredLogRecord == null
                            || structuredLogRecord.getUserNick() == null) continue;

                    Logger.d(TAG, "saveBizStructuredLogRecord batch: " + structuredLogRecord.getKey());
                    if (!checkKeyValid(structuredLogRecord)) continue;

                    // Duplicate deletion runs once per record before any bulk write, so a
                    // "tpn_msg" record that matches a title in the table replaces that row.
                    deleteSameRecord(structuredLogRecord);

                    List<ContentValues> cvList = map.get(FullLinkUtils.tbToHpId(structuredLogRecord.getUserNick()));
                    if (cvList == null) {
                        cvList = new ArrayList<>();
                    }
                    cvList.add(structuredLogRecord.getContentValues());

                    map.put(FullLinkUtils.tbToHpId(structuredLogRecord.getUserNick()), cvList);
                }

                for (Map.Entry<String, List<ContentValues>> entry : map.entrySet()) {
                    DBUtils.bulkReplace(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI, entry.getKey(),
                            entry.getValue().toArray(new ContentValues[0]));
                }
            }
        });

    }

    /**
     * Any exception, such as a missing "msgId" or a null config, is logged and an empty JSON
     * object is returned.
     */
    public static JSONObject getBizStructuredLog(String userNick, final String type, JSONObject config) {
        userNick = FullLinkUtils.tbToHpId(userNick);
        JSONObject structuredLog = new JSONObject();
        try {
            if ("tpn_msg".equals(type)) {
                // For "tpn_msg" no other config field is read; the message id alone selects the
                // rows.
                return getTPNMsgRecords(userNick, config.getString("msgId"));
            } else {

                String uuid = null;
                if (config.has("uuid")) {
                    uuid = config.getString("uuid");
                }

                // A missing startTime or endTime defaults to the bounds returned by
                // getCurDay0ClockInMillis and getCurDay24ClockInMillis.
                long settleStartTime = TimeUtils.getCurDay0ClockInMillis();
                long settleEndTime = TimeUtils.getCurDay24ClockInMillis();
                long startTime = config.has("startTime") ? config.getLong("startTime") : settleStartTime;
                long endTime = config.has("endTime") ? config.getLong("endTime") : settleEndTime;

                // A "userNick" in config replaces the argument; getBizOperations and
                // getBizOperationRecords both pass it through tbToHpId again.
                if (config.has("userNick")) {
                    userNick = config.getString("userNick");
                }
                String appKey = "";
                if (config.has("appKey")) {
                    appKey = config.getString("appKey");
                }

                // With no uuid the result lists operations in the time window; with a uuid it
                // lists that operation's stored records and ignores the time window.
                if (TextUtils.isEmpty(uuid)) {
                    structuredLog = getBizOperations(userNick, appKey, startTime, endTime);
                } else {
                    structuredLog = getBizOperationRecords(uuid, userNick, appKey, type);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "getBizStructuredLog", e);
        }
        return structuredLog;
    }

    /**
     * In this path the row key is the message id itself, in both the log and the record table.
     */
    private static JSONObject getTPNMsgRecords(String userNick, String msgId) throws JSONException {
        userNick = FullLinkUtils.tbToHpId(userNick);
        JSONObject structuredLog = new JSONObject();
        String[] selectionArgs = new String[]{msgId};
        String[] projection = new String[]{"appVersion", "type", "result"};
        Cursor cursor = DBUtils.query(FullLinkUtils.getApp(), BizLogContract.BizStructuredLog.CONTENT_URI,
                userNick, projection, "key=?",
                selectionArgs, null);
        try {
            if (cursor != null) {
                // Only the first matching log row supplies the header fields; other rows with the
                // same key are ignored.
                if (cursor.moveToFirst()) {
                    // The output uses the lowercase name "msgid", unlike the "msgId" config field
                    // it came from.
                    structuredLog.put("msgid", msgId);
                    structuredLog.put("app", FullLinkUtils.getAppName());
                    structuredLog.put("appVersion", cursor.getString(cursor.getColumnIndex("appVersion")));
                    structuredLog.put("type", "tpn_msg");
                    structuredLog.put("result", cursor.getInt(cursor.getColumnIndex("result")));
                    structuredLog.put("userNick", FullLinkUtils.hpToTbId(userNick));
                    structuredLog.put("platform", "Android");

                    // Detail rows use the same key, so the msgId selection arguments are reused.
                    Cursor recordCursor = DBUtils.query(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI,
                            userNick, null, "key=?",
                            selectionArgs, null);
                    try {
                        if (recordCursor != null) {
                            if (recordCursor.moveToFirst()) {
                                JSONArray jsonArray = new JSONArray();
                                do {
                                    jsonArray.put(buildStructuredLogRecord(recordCursor));
                                } while (recordCursor.moveToNext());
                                structuredLog.put("records", jsonArray);
                            }
                        }
                    } catch (Exception e) {
                        // A failure here is logged without losing the header fields already put;
                        // "records" may then be missing or empty.
                        Logger.e(TAG, "1-getTPNMsgRecords:", e);
                    } finally {
                        if (recordCursor != null) {
                            recordCursor.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "2-getTPNMsgRecords:", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return structuredLog;
    }

    /**
     * Keys are read as "user|appKey|uuid", so a LIKE prefix "user|appKey%" selects one app's
     * operations. With an empty appKey the prefix "user|%" matches all of that user's keys.
     */
    private static JSONObject getBizOperations(String userNick, String appKey, long startTime, long endTime) {
        userNick = FullLinkUtils.tbToHpId(userNick);
        String keyPrefix = userNick + "|" + appKey;
        String[] selectionArgs = new String[]{String.valueOf(startTime), String.valueOf(endTime), keyPrefix + "%"};
        Cursor cursor = DBUtils.query(FullLinkUtils.getApp(), BizLogContract.BizStructuredLog.CONTENT_URI,
                userNick, null, "timestamp >= ? and timestamp <= ? and key like ?", selectionArgs, "timestamp asc");

        JSONObject structuredLog = new JSONObject();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    structuredLog.put("app", FullLinkUtils.getAppName());
                    // "type" comes from the first row in timestamp order only.
                    structuredLog.put("type", cursor.getString(cursor.getColumnIndex("type")));
                    structuredLog.put("platform", "Android");
                    structuredLog.put("model", Build.BRAND + " " + Build.MODEL);

                    JSONArray jsonArray = new JSONArray();
                    // One bad row, such as a key with fewer than three parts or invalid extra
                    // JSON, ends the loop through the outer catch, and "operations" is not added.
                    do {
                        jsonArray.put(buildBizOperation(cursor));
                    } while (cursor.moveToNext());
                    structuredLog.put("operations", jsonArray);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "getBizOperations: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return structuredLog;
    }

    private static JSONObject buildBizOperation(Cursor cursor) throws JSONException {
        // Splits on an escaped pipe, since split takes a regex. Key "u1|23|abc" gives user "u1",
        // appKey "23" and uuid "abc".
        String[] splits = cursor.getString(cursor.getColumnIndex("key")).split("\\|");
        String uuid = splits[2];
        int result = cursor.getInt(cursor.getColumnIndex("result"));
        String appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));
        long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        String extra = cursor.getString(cursor.getColumnIndex("extra"));
        JSONObject operation = new JSONObject();
        operation.put("uuid", uuid);
        operation.put("appVersion", appVersion);
        operation.put("userNick", FullLinkUtils.hpToTbId(splits[0]));
        operation.put("appKey", splits[1]);
        operation.put("result", result);
        operation.put("timestamp", timestamp);
        // An empty or null extra becomes an empty object, so callers always get a JSON object.
        if (TextUtils.isEmpty(extra)) {
            operation.put("extra", new JSONObject());
        } else {
            operation.put("extra", new JSONObject(extra));
        }
        return operation;
    }

    /**
     * Builds the same three-part key the log rows use, so an operation's records are found by
     * exact match.
     */
    private static JSONObject getBizOperationRecords(String uuid, String userNick, String appKey, String type) {
        userNick = FullLinkUtils.tbToHpId(userNick);
        String[] selectionArgs = new String[]{userNick + "|" + appKey + "|" + uuid};
        Cursor cursor = DBUtils.query(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI,
                userNick, null, "key = ?", selectionArgs, null);
        JSONObject structuredLog = new JSONObject();
        try {
            if (cursor != null) {
                // Header fields are added only when at least one record exists; with none, the
                // result is an empty object.
                if (cursor.moveToFirst()) {
                    structuredLog.put("type", type);
                    structuredLog.put("uuid", uuid);
                    structuredLog.put("userNick", FullLinkUtils.hpToTbId(userNick));
                    structuredLog.put("appKey", appKey);

                    JSONArray jsonArray = new JSONArray();
                    do {
                        jsonArray.put(buildStructuredLogRecord(cursor));
                    } while (cursor.moveToNext());
                    structuredLog.put("records", jsonArray);
                }
            }
        } catch (Exception e) {
            // The log tag here repeats the one used by getBizOperations.
            Logger.e(TAG, "getBizOperations: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return structuredLog;
    }

    private static JSONObject buildStructuredLogRecord(Cursor cursor) throws JSONException {
        JSONObject record;
        // Each row's "record" column holds JSON text; null or empty becomes an empty object.
        String json = cursor.getString(cursor.getColumnIndex("record"));
        if (TextUtils.isEmpty(json)) {
            record = new JSONObject();
        } else {
            record = new JSONObject(json);
        }
        return record;
    }

    /**
     * Only "tpn_msg" records are deduplicated; other types return at once.
     */
    private static void deleteSameRecord(IStructuredLogRecord record) {
        if (!"tpn_msg".equals(record.getType())) return;
        String[] selectionArgs = new String[]{record.getKey()};
        Cursor cursor = DBUtils.query(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI,
                FullLinkUtils.tbToHpId(record.getUserNick()), null, "key=?",
                selectionArgs, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        String formerRecordString = cursor.getString(cursor.getColumnIndex("record"));
                        // Both sides are parsed as JSON; if either lacks "title" or is invalid,
                        // the exception ends the scan and nothing is deleted.
                        JSONObject formerRecord = new JSONObject(formerRecordString);
                        JSONObject newRecord = new JSONObject(record.getRecord());
                        // Rows are compared by title only, so two records with the same key but
                        // different titles are both kept.
                        if (TextUtils.equals(newRecord.getString("title"), formerRecord.getString("title"))) {
                            DBUtils.delete(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI,
                                    FullLinkUtils.tbToHpId(record.getUserNick()), "_id=?", new String[]{String.valueOf(id)});
                            // Only the first matching row is deleted; any later row with the same
                            // title stays.
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "deleteSameRecord: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns false for a null or empty key in release builds; in debug builds it throws on the
     * handler thread instead of returning.
     */
    private static boolean checkKeyValid(IStructuredLog structuredLog) {
        if (TextUtils.isEmpty(structuredLog.getKey())) {
            Logger.e(TAG, "structuredLog.getKey() is null: key-" + structuredLog.getKey() + " type-" + structuredLog.getType());
            if (FullLinkUtils.isDebug()) {
                throw new RuntimeException("checkKeyValid failed");
            }
            return false;
        }
        return true;
    }

    /**
     * Same check for records, with the record body added to the log message.
     */
    private static boolean checkKeyValid(IStructuredLogRecord structuredLogRecord) {
        if (TextUtils.isEmpty(structuredLogRecord.getKey())) {
            Logger.e(TAG, "structuredLogRecord.getKey() is null: key-" + structuredLogRecord.getKey()
                    + " type-" + structuredLogRecord.getType() + " record-" + structuredLogRecord.getRecord());
            if (FullLinkUtils.isDebug()) {
                throw new RuntimeException("checkKeyValid(record) failed");
            }
            return false;
        }
        return true;
    }

    /**
     * The fifteen-day cutoff is taken from the log's own timestamp, not the clock. A timestamp of
     * 2,000,000,000,000 gives a cutoff of 1,998,704,000,000, and rows with a smaller timestamp are
     * deleted.
     */
    private static void clearRecords(IStructuredLog structuredLog) {
        // The flag is cleared before the deletes run, so if they fail the cleanup is not tried
        // again.
        if (isFirst) {
            isFirst = false;
            // The int product is 1,296,000,000, which fits below Integer.MAX_VALUE before it is
            // widened to long.
            long fifteenDays = 1000 * 60 * 60 * 24 * 15; // 15天
            String[] selectionArgs = new String[]{String.valueOf(structuredLog.getTimeStamp() - fifteenDays)};
            WxLog.d(TAG, "clearRecords: " + (structuredLog.getTimeStamp() - fifteenDays));
            // Only the tables of this one log's user are cleaned; other users' rows stay as they
            // are.
            DBUtils.delete(FullLinkUtils.getApp(), BizLogContract.BizStructuredLog.CONTENT_URI,
                    FullLinkUtils.tbToHpId(structuredLog.getUserNick()), "timestamp<?", selectionArgs);
            DBUtils.delete(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI,
                    FullLinkUtils.tbToHpId(structuredLog.getUserNick()), "timestamp<?", selectionArgs);
        }
    }

    /**
     * Lets callers post their own work to the same thread, so it runs in order with the queued
     * saves.
     */
    public static Handler getHandler() {
        return handler;
    }
}
