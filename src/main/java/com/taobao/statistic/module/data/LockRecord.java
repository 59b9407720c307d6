package com.taobao.statistic.module.data;

/** A resource's upload lock: who holds it and since when. */
class LockRecord {
    private final String owner;
    private final long createTime;

    LockRecord(String owner, long createTime) {
        this.owner = owner;
        this.createTime = createTime;
    }

    long getCreateTime() {
        return createTime;
    }
}
