/*
 * Holds the process-wide tracking proxy that reportEvent sends events through. Until setTrackProxy
 * supplies a proxy, or after it is given null, events go to a default proxy that only logs an
 * error, so they are dropped.
 */
package com.bralelix.common.channel;

import java.util.Map;

/**
 * A helper class to report tracking event
 *
 */
public class ChannelTracker {
    public static ChannelTracker instance;
    public ChannelTrackProxy trackProxy;
    public ChannelTrackProxy defaultTrackProxy = new ChannelTrackProxy() {
        @Override
        public void onTrackEvent(String eventName, Map<String, String> params) {
            Logger2.error("ChannelTrackProxy", "Events cannot be reported, Please invoke setChannelTrackProxy(ChannelTrackProxy mChannelTrackProxy) method first, to provide a ChannelTrackProxy object");
        }
    };

    public ChannelTracker() {}

    public static ChannelTracker getInstance() {
        if (instance == null) {
            synchronized (ChannelTracker.class) {
                if (instance == null) {
                    instance = new ChannelTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Static entry point called by the preinstall checkers. The event runs synchronously on the
     * caller's thread unless the proxy itself hands it off.
     */
    public static void reportEvent(String eventName, Map<String, String> params) {
        ChannelTrackProxy channelTrackProxy = getInstance().getTrackProxy();
        if (channelTrackProxy != null) {
            channelTrackProxy.onTrackEvent(eventName, params);
        }
    }

    public ChannelTrackProxy getTrackProxy() {
        // Never returns null, because a null custom proxy falls back to the logging default.
        return null == trackProxy ? defaultTrackProxy : trackProxy;
    }

    /**
     * Invoke this method to custom trackProxy by yourself.
     */
     public void setTrackProxy(ChannelTrackProxy trackProxy) {
        this.trackProxy = trackProxy;
    }
}
