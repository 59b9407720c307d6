/*
 * Sets up the channel library on first use and answers channel queries. The first getInstance call
 * builds the singleton. Its constructor registers the context with ChannelManager, installs a
 * tracking proxy that forwards ChannelTracker events to TrackUtil on the main thread, and installs
 * a log delegate that passes each Logger2 level on to the service-side Logger2. Until that
 * constructor runs, ChannelTracker falls back to a proxy that only logs an error. getChannel hands
 * the work to ChannelStrategy, which caches its result process-wide.
 */
package com.bralelix.common.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.monitor4.TrackUtil;

import java.util.Map;

/**
 * Csp Channel Sdk
 */
public class ChannelSdk implements ChannelProvider {

    public final ChannelManager config;
    /**
     * Bound to the main looper, so tracking calls posted here run on the UI thread whatever thread
     * reported them.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ChannelStrategy strategy = new ChannelStrategy();
    public static volatile ChannelSdk instance = null;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public ChannelSdk(Context context) {
        config = ChannelManager.getInstance(context);
        
        ChannelTracker.getInstance().setTrackProxy(new ChannelTrackProxy() {
            @Override
            public void onTrackEvent(final String eventName, final Map<String, String> params) {
                // Posting lets reportEvent return without waiting. The params map is read later on
                // the main thread, so a caller that changes it after reporting changes what gets
                // tracked.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure inside TrackUtil is logged and dropped, so it does not throw
                        // out of the main-thread message.
                        try {
                            TrackUtil.trackPropertiesEvent(eventName, params);
                        } catch (Exception e) {
                            Logger2.logError("ChannelTrackProxy", e);
                        }
                    }
                });
            }
        });

        // Each level forwards unchanged, with its varargs, to the method of the same name on the
        // service utils Logger2.
        Logger2.getInstance().setDelegate(new LogDelegate() {
            @Override
            public void warnWithThrowable(String tag, String message, Throwable throwable, Object... args) {
                com.bralelix.service.utils.Logger2.warnWithThrowable(tag, message, throwable, args);
            }

            @Override
            public void errorWithThrowable(String tag, String message, Throwable throwable, Object... args) {
                com.bralelix.service.utils.Logger2.errorWithThrowable(tag, message, throwable, args);
            }

            @Override
            public void logThrowable(String tag, Throwable throwable, Object... args) {
                com.bralelix.service.utils.Logger2.logThrowable(tag, throwable, args);
            }

            @Override
            public void debug(String tag, String message, Object... args) {
                com.bralelix.service.utils.Logger2.debug(tag, message, args);
            }

            @Override
            public void error(String tag, String message, Object... args) {
                com.bralelix.service.utils.Logger2.error(tag, message, args);
            }

            @Override
            public void info(String tag, String message, Object... args) {
                com.bralelix.service.utils.Logger2.info(tag, message, args);
            }

            @Override
            public void verbose(String tag, String message, Object... args) {
                com.bralelix.service.utils.Logger2.verbose(tag, message, args);
            }

            @Override
            public void warn(String tag, String message, Object... args) {
                com.bralelix.service.utils.Logger2.warn(tag, message, args);
            }
        });
    }

    /**
     * Get the singleton instance of ChannelSdk
     */
    public static ChannelSdk getInstance(Context context) {

        // Double-checked creation: a null context throws only while no instance exists. After
        // that, any context, including null, returns the existing instance.
        if(null == instance) {
            synchronized (ChannelSdk.class) {
                if(null == instance) {
                    if(null != context) {
                        instance = new ChannelSdk(context);
                    } else {
                        throw new NullPointerException("context can not be null");
                    }
                }
            }
        }

        return instance;
    }

    @Override
    public String getChannel() {
        Logger2.info("ChannelSdk", "getChannel");
        String channelValue = strategy.getChannel();
        Logger2.info("ChannelSdk", "final channel: " + channelValue);
        return channelValue;
    }
}
