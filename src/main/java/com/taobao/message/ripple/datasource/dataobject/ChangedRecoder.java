package com.taobao.message.ripple.datasource.dataobject;

import com.taobao.message.common.code.Code;

import java.util.Map;

/**
 * A change to a stored entry (session, message, profile): the entry's code or database id, the
 * changed fields with their new values, and when it changed.
 */
public class ChangedRecoder {

    private Code entryCode;
    private Long dbId;
    private Map<String, Object> changedMap;
    private long changedTime;

    public Code getEntryCode() {
        return entryCode;
    }

    public void setEntryCode(Code entryCode) {
        this.entryCode = entryCode;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public Map<String, Object> getChangedMap() {
        return changedMap;
    }

    public void setChangedMap(Map<String, Object> changedMap) {
        this.changedMap = changedMap;
    }

    public long getChangedTime() {
        return changedTime;
    }

    public void setChangedTime(long changedTime) {
        this.changedTime = changedTime;
    }
}
