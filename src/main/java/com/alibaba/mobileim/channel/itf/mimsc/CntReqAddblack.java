/*
 * Encodes and decodes a three-field body (blackId, a one-byte flag, msg) using the PackData stream
 * helpers it inherits. packData sizes a buffer with size(), points the output stream at it and
 * calls packBody. unpackData resets the input stream to the given bytes and reads the fields back
 * in that same order. Only blackId is required when decoding. The flag and msg fields are read
 * only when the leading field count covers them.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class CntReqAddblack extends PackData implements ItfPacker {
    public static final int CMD_ID = 33554441;
    private String blackId_;
    private byte flag_;
    private String msg_;

    public CntReqAddblack() {
        super();
        // These defaults are what a fresh object packs if flag and msg are never set. They are
        // also what a decoded object keeps when the body has only one field.
        this.flag_ = 0;
        this.msg_ = "";
    }

    private void packBody() {
        // Writing restarts at offset 0 of the buffer installed by resetOutBuff. The first byte is
        // the field count 3, and each value is preceded by its type tag; unpackBody checks those
        // same tags.
        super.setOutCursor(0);
        super.packByte(((byte)3));
        super.packByte(((byte)64));
        super.packString(this.blackId_);
        super.packByte(((byte)2));
        super.packByte(this.flag_);
        super.packByte(((byte)64));
        super.packString(this.msg_);
    }

    private int unpackBody(byte[] data) {
        int fieldCount;
        try {
            super.resetInBuff(data);
            fieldCount = super.unpackByte();
            // A count of zero or below returns 3 before any field is read, because blackId must be
            // present.
            if(fieldCount < 1) {
                return 3;
            }

            if(super.unpackFieldType().baseType_ != 64) {
                return 5;
            }

            this.blackId_ = super.unpackString();
            // A one-field body is accepted with result 0. Here flag and msg are left untouched
            // rather than cleared.
            if(fieldCount < 2) {
                return 0;
            }
        }
        catch(PackException e) {
            e.printStackTrace();
            return e.getErrcode();
        }
        catch(Exception e) {
            e.printStackTrace();
            return 7;
        }

        try {
            // Each optional field must carry the expected tag. A mismatch returns 5 and stops
            // reading, so the fields after it stay unchanged.
            if(super.unpackFieldType().baseType_ != 2) {
                return 5;
            }

            this.flag_ = super.unpackByte();
            if(fieldCount < 3) {
                return 0;
            }

            if(super.unpackFieldType().baseType_ != 64) {
                return 5;
            }

            this.msg_ = super.unpackString();
            return 0;
        }
        catch(PackException e) {
            // Pack errors in the optional fields are reported like those in blackId
            e.printStackTrace();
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

    public byte getFlag() {
        return this.flag_;
    }

    public String getMsg() {
        return this.msg_;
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

    public void setFlag(byte flag) {
        this.flag_ = flag;
    }

    public void setMsg(String msg) {
        this.msg_ = msg;
    }

    public int size() {
        // The fixed part plus both string lengths is rounded up to a multiple of 8. For example,
        // if the two stringLen results add to 8, the sum 21 is padded to 24. packData allocates
        // exactly this many bytes.
        int size = 12 + 1 + PackData.stringLen(this.blackId_) + PackData.stringLen(this.msg_);
        if(size % 8 != 0) {
            size += 8 - size % 8;
        }

        return size;
    }

    public int unpackData(byte[] data) {
        return this.unpackBody(data);
    }
}
