package com.taobao.statistic.module.packager;

import java.util.List;

/** The records of one upload: their keys in the store and the bytes sent. */
public class RecordPackage {
    private final List<String> keys;
    private byte[] data;

    RecordPackage(List<String> keys, byte[] data) {
        this.keys = keys;
        this.data = data;
    }

    public List<String> getKeys() {
        return keys;
    }

    public byte[] getData() {
        return data;
    }

    void release() {
        data = null;
    }
}
