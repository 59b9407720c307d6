/*
 * Key-value scratch store with two namespaces: plain string keys, and string keys scoped under a
 * Code. Both maps are created on the first put, so any get before that returns null.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.code.Code;

import java.util.HashMap;
import java.util.Map;

class ExecutorStoreImpl implements ExecuteStore {

    private Map<String, Object> mValueMap;
    private Map<Code, Map<String, Object>> mTreeValueMap;

    public ExecutorStoreImpl() {
    }

    @Override
    public <S> S get(String key) {
        if (mValueMap == null) {
            return null;
        }
        // The cast is unchecked, so asking for the wrong type throws a ClassCastException where
        // the result is used, not here.
        return (S) mValueMap.get(key);
    }

    @Override
    public <S> void put(String key, S object) {
        if (mValueMap == null) {
            mValueMap = new HashMap<>(4);
        }
        mValueMap.put(key, object);
    }

    @Override
    public <S> S get(Code code, String key) {
        if (mTreeValueMap == null) {
            return null;
        }
        Map<String, Object> map = mTreeValueMap.get(code);
        if (map == null) {
            return null;
        }
        return (S)map.get(key);
    }

    @Override
    public <S> void put(Code code, String key, S object) {
        if (mTreeValueMap == null) {
            mTreeValueMap = new HashMap<>(4);
        }
        Map<String, Object> map = mTreeValueMap.get(code);
        if (map == null) {
            // Each Code gets its own small inner map, so the same key under different codes holds
            // separate values.
            map = new HashMap<>(4);
            mTreeValueMap.put(code, map);
        }
        map.put(key, object);
    }


}
