/*
 * Packs and unpacks two int fields, timestamp and count, each written after type tag 6 and
 * preceded by a field count of 2. packData allocates the fixed size() buffer and calls packBody.
 * unpackData needs both fields with the right tags and fills them in order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class CntReqGetblack extends PackData implements ItfPacker {
    public static final int CMD_ID = 33554440;
    private int count_;
    private int timestamp_;

    public CntReqGetblack() {
        super();
    }

    /**
     * The layout is one count byte followed by two tag-and-int pairs, in timestamp-then-count
     * order. unpackBody reads the fields back in that same order.
     */
    private void packBody() {
        super.setOutCursor(0);
        super.packByte(((byte)2));
        super.packByte(((byte)6));
        super.packInt(this.timestamp_);
        super.packByte(((byte)6));
        super.packInt(this.count_);
    }

    private int unpackBody(byte[] data) {
        int fieldCount;
        // result starts as 5, which is returned when the timestamp tag or the count tag does not
        // match.
        int result = 5;
        try {
            super.resetInBuff(data);
            fieldCount = super.unpackByte();
            if(fieldCount >= 2) {
                if(super.unpackFieldType().baseType_ == 6) {
                    this.timestamp_ = super.unpackInt();
                    // If the timestamp is read but the count tag is wrong, the result is still 5,
                    // and timestamp_ has already been overwritten.
                    if(super.unpackFieldType().baseType_ == 6) {
                        this.count_ = super.unpackInt();
                        return 0;
                    }

                    return result;
                }

                return result;
            }
        }
        catch(PackException e) {
            e.printStackTrace();
            result = e.getErrcode();
            return result;
        }
        catch(Exception e) {
            e.printStackTrace();
            result = 7;
            return result;
        }

        // Only reached when the field count is below 2; that case returns 3 after nothing has been
        // read.
        result = 3;
        return result;
    }

    public int getCount() {
        return this.count_;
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

    public void setCount(int count) {
        this.count_ = count;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp_ = timestamp;
    }

    public int size() {
        // Neither field has a variable length, so the size is the same fixed 16 every time, no
        // matter what values are stored.
        return 16;
    }

    public int unpackData(byte[] data) {
        return this.unpackBody(data);
    }
}
