/*
 * Base for models that collect values in a string-keyed map. recordStoreChange stores a value
 * under a non-empty key, and a later call replaces the earlier value. restoreSenseableData()
 * passes that map to the subclass, which writes the values back onto its fields.
 * setStoreSenseableMap swaps in another map by reference.
 */
package com.taobao.message.orm_common.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ChangeSenseableModel implements IStoreChangeSenseable{
    protected Map<String, Object> mStoreSenseableMap = new HashMap<String, Object>();
    @Override
    public void recordStoreChange(String key, Object obj) {
        if (!TextUtils.isEmpty(key)) {
            mStoreSenseableMap.put(key, obj);
        }
    }

    @Override
    public Map<String, Object> getStoreSenseableMap() {
        return this.mStoreSenseableMap;
    }

    abstract public void restoreSenseableData(Map<String, Object> map);

    public void restoreSenseableData() {
        restoreSenseableData(this.mStoreSenseableMap);
    }

    @Override
    public void setStoreSenseableMap(Map<String, Object> map) {
        mStoreSenseableMap = map;
    }
}
