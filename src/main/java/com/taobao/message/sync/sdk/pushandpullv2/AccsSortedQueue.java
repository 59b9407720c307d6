/*
 * Holds pushed entries keyed by syncId in ascending order. The handler uses it to find the run
 * that starts at a given id, cut entries already consumed and remove a dispatched run. None of its
 * methods synchronize access.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.sync.sdk.model.SyncModelUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * ACCS 消息堆积队列（按syncId升序排列）
 */
public class AccsSortedQueue {

    /**
     * Keyed by the model's syncId. A second entry with the same syncId overwrites the first.
     */
    private TreeMap<Long, SyncInfo> mTreeMap = new TreeMap<>();

    /**
     * 从memId开始查询已堆积的连续消息队列(非线程安全)
     */
    @NonNull
    public List<SyncInfo> getContinuousSyncDataList(long memId) {
        List<SyncInfo> continuousList = new LinkedList<>();
        for (Iterator<Map.Entry<Long, SyncInfo>> it = mTreeMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, SyncInfo> entry = it.next();
            if (entry.getKey() < memId) {
                continue;
            }
            // Each match moves the expected id up by one. Example: memId 11 over keys {9, 11, 12,
            // 14} skips 9, collects 11 and 12, then stops at 14.
            if (entry.getKey() == memId) {
                continuousList.add(entry.getValue());
                memId = entry.getKey() + 1;
            } else {
                //数据是按syncId升序排列，见到syncId不相等，直接跳出
                break;
            }
        }
        return continuousList;
    }

    /**
     * 查询所有的syncId
     */
    @NonNull
    public List<Long> getSyncIds() {
        // Returns a new list in ascending key order, so later changes to the map do not affect it.
        List<Long> list = new ArrayList<>();
        if (mTreeMap.isEmpty()) {
            return list;
        }
        list.addAll(mTreeMap.keySet());
        return list;
    }

    /**
     * 删除小于等于memId的所有数据
     */
    public void removeLessThanOrEquals(long memId) {
        if (mTreeMap.isEmpty()) {
            return;
        }
        for (Iterator<Map.Entry<Long, SyncInfo>> it = mTreeMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, SyncInfo> entry = it.next();
            // Keys ascend, so the first key above memId ends the cut, and every key before it has
            // already been removed.
            if (memId < entry.getKey()) {
                break;
            }
            it.remove();
        }
    }

    public void removeList(@Nullable List<Long> keyList) {
        if (keyList == null || keyList.isEmpty()) {
            return;
        }
        for (Long key : keyList) {
            mTreeMap.remove(key);
        }
    }

    /**
     * 按syncId添加数据
     */
    public void addData(@Nullable SyncInfo syncInfo) {
        if (syncInfo == null) {
            return;
        }
        mTreeMap.put(SyncModelUtils.getSyncModelSyncId(syncInfo.getSyncModel()), syncInfo);
    }

    /**
     * 队列数据清空
     */
    public void clearAll() {
        mTreeMap.clear();
    }

    public boolean isEmpty() {
        return mTreeMap.isEmpty();
    }
}
