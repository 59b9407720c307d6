/*
 * Runs network probes described by a server-sent JSON PingRule and uploads each result. startPing
 * first cancels all scheduled probes, then parses the rule. For type "amdc" it probes each allowed
 * host or dest once immediately and once more 15 seconds later on the main thread. For any other
 * type it schedules a repeating task per host on pingExecutor and records it in pendingPings by
 * host so the next startPing or cancelAllPings can stop it. Every PingTask reports through
 * pingCallback, which sends the content in a TraceRouteReportRequest on a background pool.
 */
package com.bralelix.common.util;

import android.os.Handler;
import android.os.Looper;

import com.bralelix.common.api.pojo.TraceRouteReportResult;
import com.bralelix.common.io.net.akita.net.PingFinishCallback;
import com.bralelix.common.io.net.akita.net.PingRule;
import com.bralelix.common.io.net.akita.net.PingTask;
import com.bralelix.service.utils.BooleanStringUtil;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.StringUtils;

import app.json.JsonUtils;
import app.threadpool.PriorityExecutor;
import app.threadpool.PriorityThreadPools;
import app.upload.TraceRouteReportRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PingScheduler {
    public final static String TAG = "com.bralelix.common.util.g";

    /**
     * Six core threads shared by all repeating probes from the non-amdc branch.
     */
    public static ScheduledThreadPoolExecutor pingExecutor = new ScheduledThreadPoolExecutor(6);
    /**
     * One shared callback instance passed to every PingTask created here.
     */
    public static PingFinishCallback pingCallback = new TraceRoutePingCallback();

    public static class TraceRoutePingCallback implements PingFinishCallback {

        @Override
        public void callback(final String content) {
            // The upload runs on the default priority pool, off the probing thread; a failed
            // request is only logged, and the task result is always null.
            PriorityThreadPools.getDefaultPool().submit(new PriorityExecutor.Task2<Object>() {
                @Override
                public Object call(PriorityExecutor.TaskContext2 context) {
                    try {
                        TraceRouteReportResult result = new TraceRouteReportRequest(content).request();
                        Logger2.verbose(TAG, result==null?"result null":result.result);
                    } catch (Exception e) {
                        Logger2.logThrowable(TAG, e);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Only the repeating probes are recorded here; the delayed amdc retries are posted to a
     * Handler and are not tracked, so cancelAllPings does not stop them.
     */
    public static Map<String, ScheduledFuture> pendingPings = new ConcurrentHashMap<String, ScheduledFuture>();

    public static void cancelAllPings() {
        if(!pendingPings.isEmpty()) {
            for (ScheduledFuture ping : pendingPings.values()) {
                // cancel(true) also interrupts a probe that is running at that moment.
                ping.cancel(true);
            }
            pendingPings.clear();
        }
    }

    public static void startPing(String content) {
        // Cancelling first means a blank or disabled rule still stops all earlier repeating
        // probes.
        cancelAllPings();
        if(StringUtils.isBlank(content)) return;
        try {
            final PingRule rule = JsonUtils.parse(content, PingRule.class);
            Logger2.verbose(TAG, "start new rule " + content);
            // A rule whose enable string reads as false ends here, after the cancellation above.
            if(BooleanStringUtil.isFalseString(rule.getEnable())) {
                Logger2.debug(TAG, "Ping stopped by server");
                return;
            }

            if (StringUtils.isEqual(rule.getType(), "amdc")) {
                if (rule.getHosts() != null) {
                    for (final String host : rule.getHosts()) {
                        // Only hosts containing one of the two allowed domains are probed; the
                        // domain check runs only for a non-null host.
                        if (host != null) {
                            if (!host.contains("bralelix.com") && !host.contains("alicdn.com"))
                                continue;
                        }
                        Logger2.info(TAG, "pingRule host " + host);
                        final PingTask ping = new PingTask(rule.getTimeoutSec(), rule.getTtlMax(), host, rule.getUri(), rule.getType(), pingCallback);
                        ping.sendNetworkRequest();
                        // Prepares a looper on the calling thread if it has none, but the Handler
                        // below is bound to the main looper, so the retry runs on the main thread.
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        final Handler handler = new Handler(Looper.getMainLooper());
                        Runnable runnable = new Runnable(){
                            @Override
                            public void run() {
                                Logger2.info(TAG, "request second time host " + host);
                                try {
                                    PingTask ping = new PingTask(rule.getTimeoutSec(), rule.getTtlMax(), host, rule.getUri(), rule.getType(), pingCallback);
                                    ping.sendNetworkRequest();
                                } catch (Error e) {

                                }
                            }
                        };
                        // The retry builds a fresh PingTask after 15000 ms, and any Error it
                        // throws is dropped.
                        handler.postDelayed(runnable, 15000);
                    }
                }
                if (rule.getDests() != null) {
                    for (final Map<String, String> dest : rule.getDests()) {
                        String hostName = dest.get("host");
                        String uriString = dest.get("uri");
                        // Each dest needs both a non-empty host and uri, and its own uri replaces
                        // the rule-level one.
                        if (StringUtils.isNotEmpty(hostName) && StringUtils.isNotEmpty(uriString)) {
                            if (!hostName.contains("bralelix.com") && !hostName.contains("alicdn.com"))
                                continue;

                            Logger2.info(TAG, "pingRule host " + hostName);
                            final PingTask ping = new PingTask(rule.getTimeoutSec(), rule.getTtlMax(), hostName, uriString, rule.getType(), pingCallback);
                            ping.sendNetworkRequest();
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            final Handler handler = new Handler(Looper.getMainLooper());
                            Runnable runnable = new Runnable(){
                                @Override
                                public void run() {
                                    Logger2.info(TAG, "request second time host " + hostName);
                                    try {
                                        PingTask ping = new PingTask(rule.getTimeoutSec(), rule.getTtlMax(), hostName, uriString, rule.getType(), pingCallback);
                                        ping.sendNetworkRequest();
                                    } catch (Error e) {

                                    }
                                }
                            };
                            handler.postDelayed(runnable, 15000);
                        }
                    }
                }
            } else {
                // In this branch getHosts() is iterated without a null check; a null list throws
                // and is only logged by the outer catch.
                Logger2.info(TAG, "pingRule host " + rule.getHosts());
                for (String host : rule.getHosts()) {
                    Logger2.info(TAG, "pingRule host " + host);
                    PingTask ping = new PingTask(rule.getTimeoutSec(), rule.getTtlMax(), host, rule.getUri(), rule.getType(), pingCallback);
                    // First run 5 seconds from now, then every intervalSec seconds until
                    // cancelled.
                    ScheduledFuture future = pingExecutor.scheduleAtFixedRate(ping, 5, rule.getIntervalSec(), TimeUnit.SECONDS);
                    // A host listed twice keeps only the latest future; the earlier one is
                    // cancelled.
                    ScheduledFuture previous = pendingPings.put(host, future);
                    if (previous != null) {
                        previous.cancel(true);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Parse errors and any other Throwable end startPing with only a log entry.
            Logger2.logThrowable(TAG, throwable);
        }
    }
}
