/*
 * Keeps the list of order tab statuses in a static field and mirrors it as JSON in EnvPreferences
 * under the "OrderStatusList" key. fetchOrderStatusList returns the in-memory list at once when
 * present, and otherwise reads and parses the stored JSON in a TaskExecutor2 task, then reports
 * through the callback. saveOrderStatusList updates memory under the class lock and writes the
 * JSON in a separate task.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.text.TextUtils;

import app.seller.center.common.util.preference.EnvPreferences;
import app.seller.base.core.foundation.log.LogUtil;
import app.shared.core.modules.utils.task.TaskExecutor2;

import com.bralelix.seller.android.order.pojo.OrderListResult;
import com.alibaba.fastjson.JSON;

import java.util.List;

public class OrderStatusListCache {
    private static String cacheKey = "OrderStatusList";
    private static String taskTag = "OrderStatusList";
    /**
     * Shared by all callers; null until something is set, saved or loaded from preferences.
     */
    private static List<OrderListResult.OrderTabStatus> orderTabStatusList;

    public interface Callback {
        void onGetOrderStatusList(List<OrderListResult.OrderTabStatus> list);
    }

    public static String getCacheKey() {
        return cacheKey;
    }

    public static List<OrderListResult.OrderTabStatus> getCachedOrderStatusList() {
        return orderTabStatusList;
    }

    /**
     * Replaces the in-memory list without taking the class lock and without writing to
     * preferences, then returns the same list.
     */
    public static List<OrderListResult.OrderTabStatus> setOrderStatusList(List<OrderListResult.OrderTabStatus> list) {
        return orderTabStatusList = list;
    }

    public static void fetchOrderStatusList(final Callback callback) {
        if (null == callback) {
            return;
        }

        List<OrderListResult.OrderTabStatus> list = orderTabStatusList;
        if (list != null) {
            // A memory hit calls back directly on the caller's thread before returning.
            callback.onGetOrderStatusList(list);
            return;
        }

        // not in memory yet: read it from the persisted cache in the background
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String str = EnvPreferences.getPreferences().getString(getCacheKey(), "");
                if (!TextUtils.isEmpty(str)) {
                    List<OrderListResult.OrderTabStatus> parsed =
                            JSON.parseArray(str, OrderListResult.OrderTabStatus.class);
                    synchronized (OrderStatusListCache.class) {
                        // A list stored while the task ran is kept in preference to the parsed
                        // copy.
                        if (orderTabStatusList == null) {
                            orderTabStatusList = parsed;
                        }
                    }
                    LogUtil.log("test", "parse OrderStatusList from cache ok");
                }
                if (callback != null) {
                    // The callback runs from inside the task and receives the in-memory field,
                    // which is still null when nothing was stored and nothing was set meanwhile.
                    callback.onGetOrderStatusList(orderTabStatusList);
                }
            }
        }, taskTag, false);
    }

    public static List<OrderListResult.OrderTabStatus> getOrderStatusList() {
        return orderTabStatusList;
    }

    public static void saveOrderStatusList(final List<OrderListResult.OrderTabStatus> list) {
        synchronized (OrderStatusListCache.class) {
            // Memory is updated right away, so later fetches see the new list before the
            // background write is done.
            OrderStatusListCache.orderTabStatusList = list;
        }
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String str = JSON.toJSONString(list);
                EnvPreferences.getPreferences().putString(getCacheKey(), str);
            }
        }, taskTag, true);
    }
}
