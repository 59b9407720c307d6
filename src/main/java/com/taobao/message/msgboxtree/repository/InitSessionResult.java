package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.remote.SyncItem;

import java.util.List;

/**
 * What the first load of an account's session list ends with: whether more pages are left, where
 * the next starts, and where the sync stands.
 */
public class InitSessionResult {

    private boolean hasMore;
    private long nextStartTime;
    private String nextFromSessionList;
    private List<SyncItem> syncData;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(long nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public String getNextFromSessionList() {
        return nextFromSessionList;
    }

    public void setNextFromSessionList(String nextFromSessionList) {
        this.nextFromSessionList = nextFromSessionList;
    }

    public List<SyncItem> getSyncData() {
        return syncData;
    }

    public void setSyncData(List<SyncItem> syncData) {
        this.syncData = syncData;
    }
}
