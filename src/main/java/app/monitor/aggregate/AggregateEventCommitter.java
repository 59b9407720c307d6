/*
 * Turns monitoring data into Log records, pushes them onto the shared LogQueue, and returns pooled
 * objects to ObjectPool once their data has been read. commitAggregated walks a map from a
 * dimension set to its list of entries and folds each non-empty list into one pooled event. That
 * event's args hold the common args, the dimension map without "commitDay", a JSON blob of meta
 * plus each entry's b() value, and comma-joined ARG1/ARG2 strings. commitEventWithId does the same
 * for a single entry under the fixed id 6699 and carries the real id as "_event_id" inside the
 * JSON. Every committing path ends in commitLog, which queues the Log and then releases the event,
 * so callers must not touch the event afterwards.
 */
package app.monitor.aggregate;

import com.alibaba.analytics.core.model.Log;
import com.alibaba.analytics.core.model.LogField;
import com.alibaba.appmonitor.event.EventType;
import com.alibaba.appmonitor.event.d_2;
import com.alibaba.appmonitor.event.g_2;
import com.alibaba.appmonitor.model.UTDimensionValueSet;
import com.alibaba.appmonitor.pool.ReuseJSONArray;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eventargs.CommonArgs;
import eventargs.MetaProvider;

import pool.ObjectPool;

import store.LogQueue;

public class AggregateEventCommitter {

    /**
     * commit one event without aggregating
     *
     * @param traceEvent
     */
    public static void commitSingleEvent(g_2 traceEvent) {
        // A null event is dropped, and nothing is queued or pooled.
        if (traceEvent == null) {
            return;
        }

        // The numeric field becomes a string by concatenation, so 6699 turns into "6699".
        Log log = new Log(traceEvent.a_5, "" + traceEvent.a, traceEvent.b, traceEvent.c,
                traceEvent.d, traceEvent.a_6);
        LogQueue.getInstance().add(log);
        ObjectPool.getInstance().offer(traceEvent);
    }

    public static void commitEventWithId(UTDimensionValueSet aggregatedDimension, d_2 dimension) {
        Integer eventId = aggregatedDimension.getEventId();
        // Without an event id the type lookup cannot run, so the method returns before anything is
        // polled from the pool.
        if (eventId == null) {
            return;
        }

        EventType eventType = EventType.getEventType(eventId);
        g_2 traceEvent = ObjectPool.getInstance().poll(g_2.class);
        // The record id is fixed at 6699, and the real id travels as "_event_id" inside the JSON
        // args.
        traceEvent.a = 6699;
        traceEvent.b = dimension.a_5;
        traceEvent.c = dimension.b;
        // Common args go in first and the dimension map second, so dimension values win on
        // duplicate keys; "commitDay" is removed afterwards.
        traceEvent.a_6.putAll(CommonArgs.getArgs());
        Map<String, String> map = aggregatedDimension.getMap();
        if (map != null) {
            traceEvent.a_6.putAll(map);
            traceEvent.a_6.remove("commitDay");
        }
        Map<String, Object> extArgs = new HashMap<String, Object>();
        extArgs.put("meta", MetaProvider.getMeta());
        extArgs.put("_event_id", eventId);
        ReuseJSONArray reuseJSONArray = ObjectPool.getInstance().poll(ReuseJSONArray.class);
        // The b() value is read before the entry is offered back to the pool two lines below,
        // because a pooled object may be reset or handed out again.
        Object dimensionValueSet = dimension.b();
        reuseJSONArray.add(dimensionValueSet);
        ObjectPool.getInstance().offer(dimension);
        extArgs.put("data", reuseJSONArray);
        // The result has the shape {"meta":...,"_event_id":...,"data":[...]} and is stored under
        // the key that the event type supplies.
        String extargStr = JSON.toJSONString(extArgs);
        traceEvent.a_6.put(eventType.getAggregateEventArgsKey(), extargStr);
        traceEvent.a_6.put(LogField.EVENTID.toString(), String.valueOf(6699));
        commitLog(traceEvent);
        // The array is returned to the pool only after JSON.toJSONString has already serialised
        // it.
        ObjectPool.getInstance().offer(reuseJSONArray);
    }

    /**
     * commit log into buffer
     *
     * @param traceEvent
     */
    public static void commitLog(g_2 traceEvent) {
        // This is the shared final step for both commit paths.
        Log log = new Log(traceEvent.a_5, "" + traceEvent.a, traceEvent.b, traceEvent.c,
                traceEvent.d, traceEvent.a_6);

        // commit
        LogQueue.getInstance().add(log);

        // release
        ObjectPool.getInstance().offer(traceEvent);
    }

    /**
     * do commit the aggregated dimension values
     *
     * @param aggregatedEvent
     */
    public static void commitAggregated(Map<UTDimensionValueSet, List<d_2>> aggregatedEvent) {
        // Each map entry yields at most one queued Log.
        for (Map.Entry<UTDimensionValueSet, List<d_2>> aggregated : aggregatedEvent.entrySet()) {

            StringBuilder arg1 = new StringBuilder();
            StringBuilder arg2 = new StringBuilder();

            UTDimensionValueSet aggregatedDimension = aggregated.getKey();
            List<d_2> dimensionList = aggregated.getValue();
            // Both an empty list and a missing id skip the entry, but the key is still returned to
            // the pool.
            if (dimensionList.size() == 0) {
                ObjectPool.getInstance().offer(aggregatedDimension);
                continue;
            }

            Integer eventId = aggregatedDimension.getEventId();
            if (eventId == null) {
                ObjectPool.getInstance().offer(aggregatedDimension);
                continue;
            }

            EventType eventType = EventType.getEventType(eventId);
            g_2 traceEvent = ObjectPool.getInstance().poll(g_2.class);
            traceEvent.a = eventId;

            traceEvent.a_6.putAll(CommonArgs.getArgs());
            Map<String, String> map = aggregatedDimension.getMap();
            if (map != null) {
                traceEvent.a_6.putAll(aggregatedDimension.getMap());
                traceEvent.a_6.remove("commitDay");
            }


            Map<String, Object> extArgs = new HashMap<String, Object>();
            extArgs.put("meta", MetaProvider.getMeta());
            ReuseJSONArray reuseJSONArray = ObjectPool.getInstance().poll(ReuseJSONArray.class);
            // The index marks the first element so that commas fall only between values; for
            // example, entries with a_5 values "x" and "y" give "x,y".
            int index = 0;
            for (d_2 dimension : dimensionList) {
                Object dimensionValueSet = dimension.b();
                reuseJSONArray.add(dimensionValueSet);

                if (index == 0) {
                    arg1.append(dimension.a_5);
                    arg2.append(dimension.b);
                } else {
                    arg1.append(",");
                    arg1.append(dimension.a_5);
                    arg2.append(",");
                    arg2.append(dimension.b);
                }
                index++;

                // release object
                ObjectPool.getInstance().offer(dimension);
            }
            extArgs.put("data", reuseJSONArray);
            String extargStr = JSON.toJSONString(extArgs);
            traceEvent.a_6.put(eventType.getAggregateEventArgsKey(), extargStr);
            String arg1Str = arg1.toString();
            String arg2Str = arg2.toString();
            // The joined strings are written both into the args and into b and c, which commitLog
            // passes to the Log constructor.
            traceEvent.a_6.put(LogField.ARG1.toString(), arg1Str);
            traceEvent.a_6.put(LogField.ARG2.toString(), arg2Str);
            traceEvent.b = arg1Str;
            traceEvent.c = arg2Str;
            commitLog(traceEvent);
            ObjectPool.getInstance().offer(reuseJSONArray);
            // The key is released only after its map and event id have been fully consumed.
            ObjectPool.getInstance().offer(aggregatedDimension);

        }
    }

}
