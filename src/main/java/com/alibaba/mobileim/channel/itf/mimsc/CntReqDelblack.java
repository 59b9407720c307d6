/*
 * Works like the add-black request but carries a four-byte int flag under type tag 6 instead of a
 * one-byte flag. packData fills a buffer of size() bytes through packBody. unpackData reads
 * blackId, which is required, and then flag and msg only if the leading count reaches 2 and 3.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class CntReqDelblack extends PackData implements ItfPacker {
    public static final int CMD_ID = 33554442;
    private String blackId_;
    private int flag_;
    private String msg_;

    public CntReqDelblack() {
        super();
        this.flag_ = 0;
        // The defaults of 0 and "" hold whenever a decoded body stops after blackId or after flag,
        // or when a new object is packed without calling the setters.
        this.msg_ = "";
    }

    private void packBody() {
        // The cursor is reset to 0 so a buffer is always filled from its start. The order (count,
        // then tag and blackId, tag and flag, tag and msg) must match unpackBody.
        super.setOutCursor(0);
        super.packByte(((byte)3));
        super.packByte(((byte)64));
        super.packString(this.blackId_);
        super.packByte(((byte)6));
        super.packInt(this.flag_);
        super.packByte(((byte)64));
        super.packString(this.msg_);
    }

    private int unpackBody(byte[] data) {
        int fieldCount;
        try {
            super.resetInBuff(data);
            fieldCount = super.unpackByte();
            // A count below 1 returns 3, since blackId cannot be skipped.
            if(fieldCount < 1) {
                return 3;
            }

            if(super.unpackFieldType().baseType_ != 64) {
                return 5;
            }

            this.blackId_ = super.unpackString();
            // With exactly one field the decode ends successfully and returns 0.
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
            // Tag 6 is what packBody writes before the int flag. Any other tag returns 5 before
            // unpackInt is called.
            if(super.unpackFieldType().baseType_ != 6) {
                return 5;
            }

            this.flag_ = super.unpackInt();
            // A two-field body returns 0 here, so msg keeps its previous value.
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

    public int getFlag() {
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

    public void setFlag(int flag) {
        this.flag_ = flag;
    }

    public void setMsg(String msg) {
        this.msg_ = msg;
    }

    public int size() {
        // The base is 3 bytes larger than in the add-black request, matching the int flag. For
        // example, if the stringLen results add to 8, the sum is 24, which is already a multiple
        // of 8 and stays 24.
        int size = 15 + 1 + PackData.stringLen(this.blackId_) + PackData.stringLen(this.msg_);
        if(size % 8 != 0) {
            size += 8 - size % 8;
        }

        return size;
    }

    public int unpackData(byte[] data) {
        return this.unpackBody(data);
    }
}
