/*
 * Holds a parsed list of sampling items and answers, per event name, whether a record should be
 * collected. getInstance builds it from JSON text whose "statStrategy" field holds an array of
 * items. get finds the first item with a matching name, and isStat hands the decision to that
 * item's random draw. Events with no configured item are always collected.
 */
package com.alibaba.aliexpress.masonry.track.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.utils.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹采样策略配置POJO
 *
 */
public class TrackStatStrategy implements Serializable {
    private static final String TAG = "TrackStatStrategy";
    /**
     * 配置项列表
     */
    public List<TrackStatItem> statStrategy;

    /**
     * Any exception while parsing is caught and logged, so malformed text leaves the empty list
     * assigned first and the constructor does not throw because of parsing.
     */
    private TrackStatStrategy(String value) {
        try {
            statStrategy = new ArrayList<>();
            JSONObject original = JSON.parseObject(value);
            String strategyStr = original.getString("statStrategy");
            statStrategy = JSON.parseArray(strategyStr, TrackStatItem.class);
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
    }

    /**
     * 获取TrackStatItem
     */
    public TrackStatItem get(String eventName) {
        TrackStatItem result = null;
        if (eventName != null && !TextUtils.isEmpty(eventName) && statStrategy != null) {
            int len = statStrategy.size();
            // Linear scan that stops at the first match, so later duplicates of a name are
            // ignored; null entries are skipped.
            for (int i = 0; i < len && len > 0; i++) {
                TrackStatItem item = statStrategy.get(i);
                if (item != null && eventName.equals(item.getEventName())) {
                    result = item;
                    break;
                }
            }
        }

        if (null != result) {
            Logger2.debug(TAG, result.toString());
        }

        return result;
    }


    /**
     * 是否命中采样
     */
    public boolean isStat(String eventName) {
        // Defaults to true, so an event with no matching item, or with a null or empty name, is
        // collected unconditionally.
        boolean stat = true;
        TrackStatItem item = this.get(eventName);
        if (item != null) {
            stat = item.isStat();
        }
        Logger2.info(TAG, "isStat eventName:" + eventName + stat);
        return stat;
    }

    /**
     * Returns null only for null input; because the constructor swallows parse errors, malformed
     * JSON still yields a strategy, and that strategy collects every event.
     */
    public static TrackStatStrategy getInstance(String value) {
        TrackStatStrategy strategy = null;

        if (value == null) {
            return null;
        }

        try {
            strategy = new TrackStatStrategy(value);
        } catch (Exception e) {
            return null;
        }

        return strategy;
    }

}
