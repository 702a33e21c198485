/* Stand-in for the WangXin SDK's record of one TCMS protocol call (outside code): direction, interface, method and sequence. */
package com.alibaba.wxlibst.model;

public class TcmsProtocolRecord {
    private boolean send;
    private String interfaceName;
    private String methodName;
    private long seqId;

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    @Override
    public String toString() {
        return (send ? "send " : "recv ") + interfaceName + "." + methodName + " seq=" + seqId;
    }
}
