/* Stand-in for the WangXin SDK's message (outside code): the members the arrival statistics read. */
package com.alibaba.mobileim.channel.message;

public class MessageItem {
    private long msgId;
    private long time;
    private int subType;
    private boolean offline;
    private int offlineMsgFlag;

    public MessageItem(long msgId, long time, int subType, boolean offline, int offlineMsgFlag) {
        this.msgId = msgId;
        this.time = time;
        this.subType = subType;
        this.offline = offline;
        this.offlineMsgFlag = offlineMsgFlag;
    }

    public long getMsgId() {
        return msgId;
    }

    /** The send time, in seconds. */
    public long getTime() {
        return time;
    }

    public int getSubType() {
        return subType;
    }

    public boolean isOffline() {
        return offline;
    }

    public int getOfflineMsgFlag() {
        return offlineMsgFlag;
    }
}
