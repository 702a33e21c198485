/* Stand-in for the WangXin protocol's packet type (outside code): a message body that packs to and from bytes. */
package com.alibaba.mobileim.channel.itf;

public interface ItfPacker {
    byte[] packData();

    /** 0 on success, else an error code. */
    int unpackData(byte[] buf);
}
