/*
 * Holds one record of push-message statistics and maps it to and from a database row whose column
 * names appear in the Cursor constructor and getContentValues. The record has four period lists
 * (power, network, long-connection alive and connect), each stored as a JSON string column. It
 * also has message counters, a set of message IDs stored in its toString form, and a sent flag.
 * The no-argument constructor stamps both id and latestTime with the server time in seconds, and
 * isInCurDay checks latestTime against today's bounds.
 */
package com.alibaba.tcms.xpushmodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.utils.TcmsTimeUtils;
import com.alibaba.wxlib.util.TimeUtils;

import java.util.HashSet;

/**
 * 统计聚合消息推送的数据类
 *
 * @ClassName: XPushMsgStatisticData
 */
public class XPushMsgStatisticData {
    private static final String TAG = "XPushMsgStatisticData";

    /**
     * In the no-argument constructor this equals the creation time in seconds, so two records
     * created in the same second get the same value.
     */
    private long id; // xpush消息统计的唯一ID，用于表的唯一标识
    private String appKey; // appkey
    private String xpushVersion; // xpush版本号

    // 开机关机时间信息
    private PowerOnOffDurationList powerOnOffDurationList;
    private NetworkOnOffDurationList networkOnOffDurationList; // 网络断连的时间列表
    private TcmsAliveDurationList tcmsAliveDurationList; // 长链接开关状态的时间列表
    private TcmsConnectDurationList tcmsConnectDurationList; // 长链接连接和断连的时间

    /**
     * Kept in seconds, which is the unit isInCurDay compares against.
     */
    private long latestTime; // 最近一次收到消息的时间
    /**
     * Persisted as the HashSet's toString text, for example "[5, 7]", and parsed back by
     * getMsgIdSet.
     */
    private HashSet<Long> msgIdSet; // ID集合

    private int msgTotalCount; // 收到的消息条数
    private int msgToAppCount; // 推送给sdk的消息条数
    private int msgInTimeCount; // 处于统计时段内的消息条数

    private int msgTotalCountIncPowerOnOff; // 收到的消息条数（忽略开关机时间）
    private int msgToAppCountIncPowerOnOff; // 推送给sdk的消息条数（忽略开关机时间）

    private int msgToNativeCountNetOff; // 在网络断连情况下消息接收的条数
    private int msgToAppCountNetOff; // 在网络断连情况下推送给sdk的消息条数
    private int msgInTimeCountNetOff; // 在网络断连情况下统计阶段内接收的消息条数

    /**
     * Stored under the column "monitorHasSend", not under the field's name.
     */
    private int monitorDataHasSend; // 本日期内的统计信息是否发送到服务器，0/1

    public XPushMsgStatisticData() {
        this.appKey = "";
        // Default only; a record loaded from a Cursor takes the stored value instead.
        this.xpushVersion = "20170801";
        this.powerOnOffDurationList = new PowerOnOffDurationList("");
        this.networkOnOffDurationList = new NetworkOnOffDurationList("");
        this.tcmsAliveDurationList = new TcmsAliveDurationList("");
        // Each list starts from an empty string; for TcmsConnectDurationList this yields an empty
        // list.
        this.tcmsConnectDurationList = new TcmsConnectDurationList("");
        // The IncPowerOnOff and NetOff counters are not assigned here and keep Java's default of
        // 0.
        this.msgToAppCount = 0;
        this.msgTotalCount = 0;
        this.msgInTimeCount = 0;
        this.monitorDataHasSend = 0;
        this.msgIdSet = new HashSet<Long>();
        // id is copied from the same reading, so a fresh record's id and latestTime start equal.
        this.latestTime = TcmsTimeUtils.getServerTimeInSec();
        this.id = latestTime;
    }

    /**
     * The cursor must already be positioned on a row holding every column that getContentValues
     * writes. The column names here and the keys there have to change together, because
     * getColumnIndex returns -1 for a name it does not find.
     */
    public XPushMsgStatisticData(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("recordId"));
        appKey = cursor.getString(cursor.getColumnIndex("appKey"));
        xpushVersion = cursor.getString(cursor.getColumnIndex("xpushVersion"));
        powerOnOffDurationList = new PowerOnOffDurationList(cursor.getString(cursor.getColumnIndex("powerOnOffDuration")));
        networkOnOffDurationList = new NetworkOnOffDurationList(cursor.getString(cursor.getColumnIndex("networkOnOffDuration")));
        tcmsAliveDurationList = new TcmsAliveDurationList(cursor.getString(cursor.getColumnIndex
                ("tcmsAliveOnOff")));
        tcmsConnectDurationList = new TcmsConnectDurationList(cursor.getString(cursor.getColumnIndex
                ("tcmsConnectOnOff")));
        latestTime = cursor.getLong(cursor.getColumnIndex("latestTime"));
        msgTotalCount = cursor.getInt(cursor.getColumnIndex("msgTotalCount"));
        msgToAppCount = cursor.getInt(cursor.getColumnIndex("msgToAppCount"));

        msgTotalCountIncPowerOnOff = cursor.getInt(cursor.getColumnIndex("msgTotalCountIncPowerOnOff"));
        msgToAppCountIncPowerOnOff = cursor.getInt(cursor.getColumnIndex("msgToAppCountIncPowerOnOff"));

        msgToNativeCountNetOff = cursor.getInt(cursor.getColumnIndex("msgToNativeCountNetOff"));
        msgToAppCountNetOff = cursor.getInt(cursor.getColumnIndex("msgToAppCountNetOff"));

        msgInTimeCount = cursor.getInt(cursor.getColumnIndex("msgInTimeCount"));
        msgInTimeCountNetOff = cursor.getInt(cursor.getColumnIndex("msgInTimeCountNetOff"));

        monitorDataHasSend = cursor.getInt(cursor.getColumnIndex("monitorHasSend"));
        // The stored text is parsed rather than read as a number, so a malformed entry drops only
        // that ID.
        msgIdSet = getMsgIdSet(cursor.getString(cursor.getColumnIndex("msgIds")));
    }

    private HashSet<Long> getMsgIdSet(String msgIds) {
        HashSet<Long> idsSet = new HashSet<Long>();
        // Strings of length 2 or less, such as "[]", are skipped and give an empty set. For "[5,
        // 7]", the substring is "5, 7", the split gives "5" and " 7", and trimming yields {5, 7}.
        // A token that is not a number, such as "x", is logged and skipped while the others are
        // kept.
        if (!TextUtils.isEmpty(msgIds) && msgIds.length() > 2) {
            // msgIds的格式为"[id1, id2, ...]"，所以需要去掉前后的两个字符
            String idsString = msgIds.substring(1, msgIds.length() - 1);
            String[] ids = idsString.split(",");
            for (String id : ids) {
                try {
                    idsSet.add(Long.parseLong(id.trim()));
                } catch (Exception e) {
                    PushLog.e(TAG, "Long.parseLong Exception:" + id);
                }
            }
        }
        return idsSet;
    }

    /**
     * Builds the row written for this record, using the same column names the Cursor constructor
     * reads, so saving and reloading restores every field. The four lists are stored as their JSON
     * strings.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("recordId", id);
        values.put("appKey", appKey);
        values.put("xpushVersion", xpushVersion);
        values.put("powerOnOffDuration", powerOnOffDurationList.toString());
        values.put("networkOnOffDuration", networkOnOffDurationList.toString());
        values.put("tcmsAliveOnOff", tcmsAliveDurationList.toString());
        values.put("tcmsConnectOnOff", tcmsConnectDurationList.toString());
        values.put("latestTime", latestTime);
        values.put("msgTotalCount", msgTotalCount);
        values.put("msgToAppCount", msgToAppCount);

        values.put("msgTotalCountIncPowerOnOff", msgTotalCountIncPowerOnOff);
        values.put("msgToAppCountIncPowerOnOff", msgToAppCountIncPowerOnOff);

        values.put("msgToNativeCountNetOff", msgToNativeCountNetOff);
        values.put("msgToAppCountNetOff", msgToAppCountNetOff);
        values.put("msgInTimeCount", msgInTimeCount);
        values.put("msgInTimeCountNetOff", msgInTimeCountNetOff);

        values.put("monitorHasSend", monitorDataHasSend);
        // The "[a, b]" form here is what getMsgIdSet strips and splits. The element order follows
        // HashSet iteration, which does not affect reloading.
        values.put("msgIds", msgIdSet.toString());
        return values;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getXpushVersion() {
        return xpushVersion;
    }

    public void setXpushVersion(String xpushVersion) {
        this.xpushVersion = xpushVersion;
    }

    public PowerOnOffDurationList getPowerOnOffDurationList() {
        return powerOnOffDurationList;
    }

    public void setPowerOnOffDurationList(PowerOnOffDurationList powerOnOffDurationList) {
        this.powerOnOffDurationList = powerOnOffDurationList;
    }

    public NetworkOnOffDurationList getNetworkOnOffDurationList() {
        return networkOnOffDurationList;
    }

    public void setNetworkOnOffDurationList(NetworkOnOffDurationList networkOnOffDurationList) {
        this.networkOnOffDurationList = networkOnOffDurationList;
    }

    public TcmsAliveDurationList getTcmsAliveDurationList() {
        return tcmsAliveDurationList;
    }

    public void setTcmsAliveDurationList(TcmsAliveDurationList tcmsAliveDurationList) {
        this.tcmsAliveDurationList = tcmsAliveDurationList;
    }

    public TcmsConnectDurationList getTcmsConnectDurationList() {
        return tcmsConnectDurationList;
    }

    public void setTcmsConnectDurationList(TcmsConnectDurationList tcmsConnectDurationList) {
        this.tcmsConnectDurationList = tcmsConnectDurationList;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public int getMsgTotalCount() {
        return msgTotalCount;
    }

    public void setMsgTotalCount(int msgTotalCount) {
        this.msgTotalCount = msgTotalCount;
    }

    public int getMsgToAppCount() {
        return msgToAppCount;
    }

    public void setMsgToAppCount(int msgToAppCount) {
        this.msgToAppCount = msgToAppCount;
    }

    public int getMsgInTimeCount() {
        return msgInTimeCount;
    }

    public int getMsgTotalCountIncPowerOnOff() {
        return msgTotalCountIncPowerOnOff;
    }

    public void setMsgTotalCountIncPowerOnOff(int msgTotalCountIncPowerOnOff) {
        this.msgTotalCountIncPowerOnOff = msgTotalCountIncPowerOnOff;
    }

    public int getMsgToAppCountIncPowerOnOff() {
        return msgToAppCountIncPowerOnOff;
    }

    public void setMsgToAppCountIncPowerOnOff(int msgToAppCountIncPowerOnOff) {
        this.msgToAppCountIncPowerOnOff = msgToAppCountIncPowerOnOff;
    }

    public int getMsgToNativeCountNetOff() {
        return msgToNativeCountNetOff;
    }

    public void setMsgToNativeCountNetOff(int msgToNativeCountNetOff) {
        this.msgToNativeCountNetOff = msgToNativeCountNetOff;
    }

    public int getMsgToAppCountNetOff() {
        return msgToAppCountNetOff;
    }

    public void setMsgToAppCountNetOff(int msgToAppCountNetOff) {
        this.msgToAppCountNetOff = msgToAppCountNetOff;
    }

    public void setMsgInTimeCount(int msgInTimeCount) {
        this.msgInTimeCount = msgInTimeCount;
    }

    public int getMsgInTimeCountNetOff() {
        return msgInTimeCountNetOff;
    }

    public void setMsgInTimeCountNetOff(int msgInTimeCountNetOff) {
        this.msgInTimeCountNetOff = msgInTimeCountNetOff;
    }

    public long getId() {
        return id;
    }

    public int getMonitorDataHasSend() {
        return monitorDataHasSend;
    }

    public void setMonitorDataHasSend(int monitorDataHasSend) {
        this.monitorDataHasSend = monitorDataHasSend;
    }

    /**
     * 如果最近一次的收到的消息时间在当天，则返回true，否则返回false
     *
     * @return
     */
    public boolean isInCurDay() {
        // Both bounds are inclusive and in seconds, which matches the unit latestTime is set in by
        // the no-argument constructor.
        if (latestTime >= TimeUtils.getCurDay0ClockInSec()
                && latestTime <= TimeUtils.getCurDay24ClockInSec()) {
            return true;
        }
        return false;
    }
}
