package com.taobao.message.profile.datasource.dataobject;

import java.util.Map;

/**
 * A change to a stored profile: the profile's account id, its changed fields with their new
 * values, and when it changed.
 */
public class ChangedRecoder {

    private String entryId;
    private Map<String, Object> changedMap;
    private long changedTime;

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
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
