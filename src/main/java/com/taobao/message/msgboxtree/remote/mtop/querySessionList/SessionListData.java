/*
 * Holds, as a plain mutable bean, the page that TreeRemoteInterface.querySessionList answers and
 * that MtopMessageboxInboxViewQuerySessionListResponse carries as its data. Its paging and sync
 * fields match those that InitSessionResult keeps. Nothing here checks them: setters store what
 * they get, both lists are kept and returned by reference, and a field never set stays false, 0 or
 * null.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.List;

/**
 * A page of the server's session list: the sessions, whose account they are, where the next page
 * starts and where the sync stands.
 */
public class SessionListData {

    private boolean hasMore;
    private long nextStartTime;
    /**
     * One sync id for the whole page, beside the per-type id that each SyncItem in syncDatas
     * carries; nothing here keeps them in step.
     */
    private long syncId;
    private String nextFromSessionList;
    private String userAccountId;
    private int userAccountType;
    /**
     * Null unless set; since the getter hands back this very list, edits made through it change
     * the page.
     */
    private List<SessionModel> sessionViewDTOList;
    private List<SyncItem> syncDatas;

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

    public long getSyncId() {
        return syncId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public String getNextFromSessionList() {
        return nextFromSessionList;
    }

    public void setNextFromSessionList(String nextFromSessionList) {
        this.nextFromSessionList = nextFromSessionList;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    public int getUserAccountType() {
        return userAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        this.userAccountType = userAccountType;
    }

    public List<SessionModel> getSessionViewDTOList() {
        return sessionViewDTOList;
    }

    public void setSessionViewDTOList(List<SessionModel> sessionViewDTOList) {
        this.sessionViewDTOList = sessionViewDTOList;
    }

    public List<SyncItem> getSyncDatas() {
        return syncDatas;
    }

    public void setSyncDatas(List<SyncItem> syncDatas) {
        this.syncDatas = syncDatas;
    }
}
