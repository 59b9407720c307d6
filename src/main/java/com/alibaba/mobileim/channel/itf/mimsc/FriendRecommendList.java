/*
 * Holds a list of items. Decoding is a native method, while packData always returns null, so only
 * the decoding direction produces data.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class FriendRecommendList implements ItfPacker {
    private ArrayList items_;

    public ArrayList getItems() {
        return this.items_;
    }

    public byte[] packData() {
        return null;
    }

    public void setItems(ArrayList items) {
        this.items_ = items;
    }

    public native int unpackData(byte[] data);
}
