package com.taobao.message.orm_common.model;

import java.util.Map;

/**
 * A stored model that records which of its fields changed (name and new value), so that only
 * those are written back.
 */
public interface IStoreChangeSenseable {

    void recordStoreChange(String key, Object obj);

    Map<String, Object> getStoreSenseableMap();

    void setStoreSenseableMap(Map<String, Object> map);
}
