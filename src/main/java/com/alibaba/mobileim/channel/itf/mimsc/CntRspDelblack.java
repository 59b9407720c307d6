/*
 * Encodes and decodes a reply made of retcode, blackId and timestamp, using the same layout and
 * tags as the add-black reply. packData writes size() bytes via packBody. unpackData returns 0
 * only when all three fields are present with tags 6, 64 and 6 in that order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class CntRspDelblack extends PackData implements ItfPacker {
    public static final int CMD_ID = 33619978;
    private String blackId_;
    private int retcode_;
    private int timestamp_;

    public CntRspDelblack() {
        super();
    }

    private void packBody() {
        // Writing always starts at offset 0 and leads with the field count 3 that unpackBody
        // requires.
        super.setOutCursor(0);
        super.packByte(((byte)3));
        super.packByte(((byte)6));
        super.packInt(this.retcode_);
        super.packByte(((byte)64));
        super.packString(this.blackId_);
        super.packByte(((byte)6));
        super.packInt(this.timestamp_);
    }

    private int unpackBody(byte[] data) {
        int fieldCount;
        try {
            super.resetInBuff(data);
            fieldCount = super.unpackByte();
            // A body declaring fewer than 3 fields is refused with 3.
            if(fieldCount < 3) {
                return 3;
            }

            // Each tag is checked before its value is read. The first mismatch returns 5, and the
            // fields read before it keep their new values.
            if(super.unpackFieldType().baseType_ != 6) {
                return 5;
            }

            this.retcode_ = super.unpackInt();
            if(super.unpackFieldType().baseType_ != 64) {
                return 5;
            }

            this.blackId_ = super.unpackString();
            if(super.unpackFieldType().baseType_ != 6) {
                return 5;
            }

            this.timestamp_ = super.unpackInt();
            return 0;
        }
        catch(PackException e) {
            e.printStackTrace();
            return e.getErrcode();
        }
        catch(Exception e) {
            e.printStackTrace();
            // Exceptions that are not PackException, for example an index error on a short buffer,
            // are reported as 7.
            return 7;
        }
    }

    public String getBlackId() {
        return this.blackId_;
    }

    public int getRetcode() {
        return this.retcode_;
    }

    public int getTimestamp() {
        return this.timestamp_;
    }

    public byte[] packData() {
        byte[] buffer = new byte[this.size()];
        super.resetOutBuff(buffer);
        this.packBody();
        return buffer;
    }

    public void setBlackId(String blackId) {
        this.blackId_ = blackId;
    }

    public void setRetcode(int retcode) {
        this.retcode_ = retcode;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp_ = timestamp;
    }

    public int size() {
        // For example, with a stringLen of 8 for blackId, 15 + 1 + 8 = 24 needs no padding. With a
        // stringLen of 9, the result is 25, which is padded to 32.
        int size = 15 + 1 + PackData.stringLen(this.blackId_);
        if(size % 8 != 0) {
            size += 8 - size % 8;
        }

        return size;
    }

    public int unpackData(byte[] data) {
        return this.unpackBody(data);
    }
}
