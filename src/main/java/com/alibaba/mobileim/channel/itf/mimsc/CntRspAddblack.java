/*
 * Packs and unpacks a reply of three required fields: retcode (int, tag 6), blackId (tag 64) and
 * timestamp (int, tag 6). packData sizes the buffer with size() and writes through packBody.
 * unpackData rejects a body with fewer than 3 fields and checks each tag before reading its value.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class CntRspAddblack extends PackData implements ItfPacker {
    public static final int CMD_ID = 33619977;
    private String blackId_;
    private int retcode_;
    private int timestamp_;

    public CntRspAddblack() {
        super();
    }

    private void packBody() {
        // Output starts at offset 0 with the field count 3. Swapping any two writes would make
        // unpackBody return 5 at the first tag that does not match.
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
            // All three fields are mandatory; any count below 3 returns 3 before anything is read.
            if(fieldCount < 3) {
                return 3;
            }

            if(super.unpackFieldType().baseType_ != 6) {
                return 5;
            }

            this.retcode_ = super.unpackInt();
            // Fields are assigned as they are read. A later tag mismatch leaves retcode_ updated
            // but blackId_ or timestamp_ unchanged.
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
            // Errors from the PackData readers report their own code. Any other exception, such as
            // from malformed input, becomes 7.
            return e.getErrcode();
        }
        catch(Exception e) {
            e.printStackTrace();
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
        // Only blackId has a variable length here. For example, a stringLen of 5 gives 21, which
        // is padded up to 24.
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
