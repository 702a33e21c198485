/*
 * Request for read information, carrying the maximum records per session, a flag, a list of long
 * message ids and a version. packBody writes a field count of 4, then type-tagged fields in that
 * order, with the id list tagged 80 then 7. unpackBody is lenient: once the declared field count
 * runs out it returns 0, so any later fields keep their defaults or earlier values.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.ArrayList;

/**
 * 查询已读信息
 */
public class ImReqReadTimes extends PackData implements ItfPacker{
    public static final int CMD_ID = 0x01000211;
    /**
     * 每个会话读取的最大消息数
     */
    private int maxRecords_ = 20;
    /**
     * 查询标志
     */
    private int flag_ = 0;
    /**
     * 已读的消息id数组
     */
    private ArrayList<Long> bizIds_;
    /**
     * 版本号
     */
    private long version_ = 0;

    public ImReqReadTimes() {
    }

    public int getMaxRecords() {
        return maxRecords_;
    }

    public void setMaxRecords(int maxRecords) {
        maxRecords_ = maxRecords;
    }

    public int getFlag() {
        return flag_;
    }

    public void setFlag(int flag) {
        flag_ = flag;
    }

    public ArrayList<Long> getBizIds() {
        return bizIds_;
    }

    public void setBizIds(ArrayList<Long> bizIds) {
        bizIds_ = bizIds;
    }

    public long getVersion() {
        return version_;
    }

    public void setVersion(long version) {
        version_ = version;
    }

    public int size() {
        int n = 0;
        n += 22;
        n += 4;
        if (bizIds_ != null) {
            // each id is packed as a long
            n += bizIds_.size() * 8;
        }
        int mod = n % 8;
        // Example: with 3 ids, n = 22 + 4 + 24 = 50, which rounds up to 56.
        if (mod != 0) n += 8 - mod;
        return n;
    }

    private void packBody() {
        setOutCursor(0);
        packByte((byte)4);
        packByte((byte)6);
        packInt(maxRecords_);
        packByte((byte)6);
        packInt(flag_);
        packByte((byte)80);
        packByte((byte)7);
        if (bizIds_ == null) {
            // A null id list is packed as length 0.
            packInt(0);
        } else {
            packInt(bizIds_.size());
            for (int i = 0; i < bizIds_.size(); ++i) {
                packLong(bizIds_.get(i));
            }
        }
        packByte((byte)7);
        packLong(version_);
    }

    public byte[] packData() {
        byte[] data = new byte[size()];
        resetOutBuff(data);
        packBody();
        return data;
    }

    private int unpackBody(byte[] buf) {
        try {
            resetInBuff(buf);
            byte count = unpackByte();
            // A count of zero or less counts as success with nothing read, unlike the other
            // messages, which return 3.
            if (count <= 0) return 0;
            if (unpackFieldType().baseType_ != 6) return 5;
            maxRecords_ = unpackInt();
            // For example, with count 2 only maxRecords_ and flag_ are read, and bizIds_ and
            // version_ are left as they were.
            if (count < 2) return 0;
            if (unpackFieldType().baseType_ != 6) return 5;
            flag_ = unpackInt();
            if (count < 3) return 0;
            if (unpackFieldType().baseType_ != 80) return 5;
            int bizIds_size = unpackInt();
            // The length cap throws PackException code 3 before the list is allocated.
            if(bizIds_size > 0x00A00000){
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            bizIds_ = new ArrayList<Long>(bizIds_size);
            for (int i = 0; i < bizIds_size; i++) {
                Long bizIds_Item = new Long(unpackLong());
                bizIds_.add(bizIds_Item);
            }
            // Reached only after the whole id list has been read, because version_ follows the
            // list in the buffer.
            if (count < 4) return 0;
            if (unpackFieldType().baseType_ != 7) return 5;
            version_ = unpackLong();
        } catch (PackException e) {
            // A PackException, including the length cap, returns its error code.
            return e.getErrcode();
        } catch (Exception e) {
            // Any other exception, such as running past the end of the buffer, returns 7.
            e.printStackTrace();
            return 7;
        }
        return 0;
    }

    public int unpackData(byte buf[]) {
        return unpackBody(buf);
    }



}
