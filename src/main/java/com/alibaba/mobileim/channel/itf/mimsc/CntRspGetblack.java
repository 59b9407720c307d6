/*
 * Packs and unpacks a reply holding retcode, a list of string ids and timestamp. The list is
 * written as tag 80, element tag 64, an int element count and then each string. packData sizes its
 * buffer by walking the list in size(), and packBody walks the list again to write it. unpackBody
 * rebuilds the list from the count it reads, with an upper bound on that count.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.ArrayList;

public class CntRspGetblack extends PackData implements ItfPacker {
    public static final int CMD_ID = 33619976;
    private ArrayList blackList_;
    private int retcode_;
    private int timestamp_;

    public CntRspGetblack() {
        super();
    }

    private void packBody() {
        super.setOutCursor(0);
        super.packByte(((byte)3));
        super.packByte(((byte)6));
        super.packInt(this.retcode_);
        // Tag 80 marks the list and is followed by the element tag 64. unpackBody checks only the
        // 80 and then reads the element count straight away.
        super.packByte(((byte)80));
        super.packByte(((byte)64));
        // A null list is packed as count 0, so after a round trip the field holds an empty list
        // rather than null.
        if(this.blackList_ == null) {
            super.packInt(0);
        }
        else {
            super.packInt(this.blackList_.size());
            int index;
            for(index = 0; index < this.blackList_.size(); ++index) {
                // Every element is cast to String, so a list holding other types fails here with a
                // ClassCastException.
                super.packString(((String)this.blackList_.get(index)));
            }
        }

        super.packByte(((byte)6));
        super.packInt(this.timestamp_);
    }

    private int unpackBody(byte[] data) {
        int fieldCount;
        try {
            super.resetInBuff(data);
            fieldCount = super.unpackByte();
            if(fieldCount < 3) {
                return 3;
            }

            if(super.unpackFieldType().baseType_ != 6) {
                return 5;
            }

            this.retcode_ = super.unpackInt();
            if(super.unpackFieldType().baseType_ != 80) {
                return 5;
            }

            // This is the element count written by packBody. Each entry is then read with
            // unpackString, without any per-element tag.
            int listSize = super.unpackInt();
            // Counts above 0xA00000 are rejected before allocation. The PackException thrown here
            // is caught below, which returns its error code.
            if(listSize > 0xA00000) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // A negative count makes the ArrayList constructor throw IllegalArgumentException,
            // which the generic catch turns into 7.
            this.blackList_ = new ArrayList(listSize);
            int index;
            for(index = 0; index < listSize; ++index) {
                String blackId = super.unpackString();
                this.blackList_.add(blackId);
            }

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
            return 7;
        }
    }

    public ArrayList getBlackList() {
        return this.blackList_;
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

    public void setBlackList(ArrayList blackList) {
        this.blackList_ = blackList;
    }

    public void setRetcode(int retcode) {
        this.retcode_ = retcode;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp_ = timestamp;
    }

    public int size() {
        // The base covers retcode, timestamp, tags and count. Each element adds 4 bytes plus its
        // stringLen. For example, two ids with a stringLen of 3 each give 17 + 8 + 6 = 31, which
        // is padded to 32.
        int size = 16 + 1;
        if(this.blackList_ != null) {
            size += this.blackList_.size() * 4;
            int index;
            for(index = 0; index < this.blackList_.size(); ++index) {
                size += PackData.stringLen(((String)this.blackList_.get(index)));
            }
        }

        if(size % 8 != 0) {
            size += 8 - size % 8;
        }

        return size;
    }

    public int unpackData(byte[] data) {
        return this.unpackBody(data);
    }
}
