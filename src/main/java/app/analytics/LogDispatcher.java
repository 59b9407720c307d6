/*
 * Turns a map of event fields into a Log and queues it. Priority comes from a caller's "_priority"
 * key, else "4" for event ids 2201 and 2202, else "3". A non-empty value from PriorityConfig
 * overrides all three. The marker keys are removed from the caller's own map before the Log is
 * built.
 */
package app.analytics;

import android.text.TextUtils;

import com.alibaba.analytics.core.model.Log;
import com.alibaba.analytics.core.model.LogField;

import java.util.Map;

import topic.TopicRouter;

import priority.PriorityConfig;

import logging.AppLogger;

import store.LogQueue;

/**
 * 日志分发器
 */
public class LogDispatcher {

    public static void dispatch(Map<String, String> args) {
        AppLogger.trace();
        // A null map logs nothing and raises no error.
        if (args != null) {
            String eventId = args.get(LogField.EVENTID.toString());
            // The ids are compared ignoring case, and a priority the caller already supplied is
            // kept.
            if (!args.containsKey("_priority")
                    && ("2201".equalsIgnoreCase(eventId) || "2202".equalsIgnoreCase(eventId))) {

                args.put("_priority", "4");
            }

            String priority = "3";
            if (args.containsKey("_priority")) {
                // Removed so the marker is not sent as an event field.
                priority = args.remove("_priority");
            }

            String configPriority = PriorityConfig.getInstance().getPriority(eventId);
            if (!TextUtils.isEmpty(configPriority)) {
                priority = configPriority;
            }

            int topicId = 0;
            boolean isSls = false;
            if (args.containsKey("_sls")) {
                isSls = true;
                args.remove("_sls");
            }

            // topicId stays 0 when routing is off, so the topic branch below is skipped.
            if (TopicRouter.getInstance().isEnabled()) {
                topicId = TopicRouter.getInstance().getTopicId(args);
            }

            Log log = new Log(priority, null, eventId, args);

            // Only a positive id tags the log and hands it to the sync call, and the log is still
            // queued afterwards.
            if (topicId > 0) {
                AppLogger.debug("", "topicId", topicId);
                log.setTopicId(topicId);
                com.alibaba.analytics.core.sync.a_2.h().f(log);
            }

            // Only the presence of "_sls" matters; its value is ignored.
            if (isSls) {
                LogQueue.getInstance().putSls(log);
            } else{
                LogQueue.getInstance().put(log);
            }
        }
    }


}
