/*
 * Holds process-wide analytics state in one lazily created shared instance: app key, Android
 * context, channel, a session id, a start time and three flags. The mark methods only ever set the
 * flags to true, and nothing here resets them. Fields are public, so callers can also write them
 * directly, bypassing the setters.
 */
package app.analytics;

import android.content.Context;
import android.os.SystemClock;

/**
 * 共享实例环境
 */
public class AnalyticsEnvironment {

    /**
     * Volatile so that double-checked locking cannot publish a partly built object to another
     * thread.
     */
    public static volatile AnalyticsEnvironment instance;

    public volatile String appKey;
    public volatile Context context = null;
    public volatile boolean initialized = false;
    public volatile boolean started = false;
    public volatile String channel = null;
    public boolean ready = false;
    /**
     * Taken from the monotonic clock since boot when the instance is built, so compare it only
     * with other elapsedRealtime values, never with wall-clock time.
     */
    public long startTime = SystemClock.elapsedRealtime();

    /**
     * Wall-clock milliseconds at construction, written as a decimal string, and unchanged for the
     * life of the instance.
     */
    public String sessionId = "" +  System.currentTimeMillis();

    public static AnalyticsEnvironment getInstance() {
        if (instance == null) {
            synchronized (AnalyticsEnvironment.class) {
                // A second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new AnalyticsEnvironment();
                }
            }
        }
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getChannel() {
        return channel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isReady() {
        return ready;
    }

    public void markInitialized() {
        this.initialized = true;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void markReady() {
        this.ready = true;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void markStarted() {
        started = true;
    }
}
