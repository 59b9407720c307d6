/*
 * Polls whether the app is in the foreground and, when that state flips, moves every event type
 * between its foreground and background statistics interval. init builds one instance and hands it
 * to TaskExecutor's fixed-rate scheduler with a 60-second value. Calls to init after the first do
 * nothing. Going to background resets the intervals and then flushes all statistics. Coming to
 * foreground notifies MonitorCore before the intervals change. Registered callbacks hear each
 * change last, in list order.
 */
package com.alibaba.appmonitor.delegate;

import android.annotation.TargetApi;
import android.app.Application;

import analytics.monitor.core.statistics.StatisticsController;
import analytics.monitor.core.engine.MonitorCore;

import com.alibaba.analytics.utils.AppInfoUtil;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.TaskExecutor;
import com.alibaba.appmonitor.event.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Periodically checks whether the app is in the foreground and notifies
 * registered callbacks when that state changes.
 */
public class BackgroundTrigger implements Runnable {

    /**
     * Set once and never cleared, so a later init with another Application is ignored.
     */
    private static boolean                  initialized           = false;
    /**
     * Starts true, so the first run reports a change only if the app is already in the background.
     */
    private boolean                         foreground;
    private Application                     application;
    /**
     * Handed back into scheduleAtFixedRate; on the first init it is still null.
     */
    private static ScheduledFuture          scheduledFuture;

    /**
     * Callbacks are never removed, and a callback added twice is notified twice.
     */
    private static List<AppStatusChangeCallback> callbacks = Collections
                                                                   .synchronizedList(new ArrayList<AppStatusChangeCallback>());

    @TargetApi(14)
    public static void init(Application app) {
        if (!initialized) {

            Logger.d("init BackgroundTrigger");


            BackgroundTrigger backgroundTrigger = new BackgroundTrigger(
                                                                        app);
            scheduledFuture = TaskExecutor.getInstance().scheduleAtFixedRate(
                                                                             scheduledFuture,
                                                                             backgroundTrigger,
                                                                             60 * 1000L);

            initialized = true;


        }

    }

    public static void registerCallback(AppStatusChangeCallback callback) {
        callbacks.add(callback);
    }

    public BackgroundTrigger(Application app) {
        application = app;
        foreground = true;
    }

    @Override
    public void run() {
        boolean tempForegroung = AppInfoUtil.isAppOnForeground(application.getApplicationContext());
        // Nothing happens unless the state differs from the last run, so repeated checks in the
        // same state cost one lookup.
        if (foreground != tempForegroung) {
            foreground = tempForegroung;

            if (tempForegroung) {
                MonitorCore.getInstance().onAppForeground();

                for (EventType type : EventType.values()) {
                    StatisticsController.setStatisticsInterval(type,type.getForegroundStatisticsInterval());
                }

            } else {
                for (EventType type : EventType.values()) {
                    StatisticsController.setStatisticsInterval(type,type.getBackgroundStatisticsInterval());
                }
                // Runs after the background intervals are set.
                StatisticsController.flushAll();
            }

            // The loop reads size on each pass, so a callback added during the loop can still be
            // reached.
            for (int i = 0; i < callbacks.size(); i++) {
                if (tempForegroung) {
                    callbacks.get(i).onForeground();
                } else {
                    callbacks.get(i).onBackground();
                }
            }
        }
    }

    public static interface AppStatusChangeCallback {
        public void onForeground();

        public void onBackground();
    }

}
