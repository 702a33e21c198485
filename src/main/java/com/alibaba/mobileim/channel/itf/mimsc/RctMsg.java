package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

/**
 * One entry of the recent-contact list (ImRspGetrctlist): the contact and the time of the last
 * message. It packs into, and unpacks from, the list's own buffer at its cursor.
 */
public class RctMsg {
    private String contactId_ = "";
    private long lastTime_ = 0;

    public String getContactId() {
        return contactId_;
    }

    public void setContactId(String contactId) {
        contactId_ = contactId;
    }

    public long getLastTime() {
        return lastTime_;
    }

    public void setLastTime(long lastTime) {
        lastTime_ = lastTime;
    }

    /** count 1, string type 1 + length 4 + bytes, long type 1 + 8. */
    public int size() {
        return 15 + (contactId_ == null ? 0 : contactId_.getBytes(java.nio.charset.StandardCharsets.UTF_8).length);
    }

    public void packData(PackData packer) {
        packer.packByte((byte) 2);
        packer.packByte((byte) 64);
        packer.packString(contactId_);
        packer.packByte((byte) 7);
        packer.packLong(lastTime_);
    }

    public void unpackData(PackData packer) throws PackException {
        byte count = packer.unpackByte();
        if (count < 1) {
            return;
        }
        if (packer.unpackFieldType().baseType_ != 64) {
            throw new PackException(5, "PACK_FIELD_TYPE_ERROR");
        }
        contactId_ = packer.unpackString();
        if (count < 2) {
            return;
        }
        if (packer.unpackFieldType().baseType_ != 7) {
            throw new PackException(5, "PACK_FIELD_TYPE_ERROR");
        }
        lastTime_ = packer.unpackLong();
    }
}
