/* Stand-in for the WangXin SDK's record of one IM protocol packet (outside code): direction, name, command id and sequence. */
package com.alibaba.wxlibst.model;

public class IMProtocolRecord {
    private boolean send;
    private String protocolName;
    private int cmdId;
    private long seqId;

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    @Override
    public String toString() {
        return (send ? "send " : "recv ") + protocolName + " cmd=0x" + Integer.toHexString(cmdId) + " seq=" + seqId;
    }
}
