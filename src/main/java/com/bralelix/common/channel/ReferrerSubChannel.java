/*
 * Supplies a sub-channel read from app preferences under channelKey and keeps it in memory after
 * the first non-blank read.
 */
package com.bralelix.common.channel;

import app.preference.PreferenceManager2;

public class ReferrerSubChannel extends SubChannelProvider{

    public String subChannel = null;


    @Override
    public String getChannel() {
        String channel = subChannel;
        // A blank cached value counts as unset, so an empty preference is read again on every call
        // until it holds something.
        if (channel == null || channel.trim().isEmpty()) {
            synchronized (this) {
                channel = subChannel;
                if (channel == null || channel.trim().isEmpty()) {
                    channel = PreferenceManager2.getInstance().getString("channelKey", "");
                    subChannel = channel;
                    Logger2.info("ReferrerSubChannel", "disk cached referrer subChannel: " + channel);
                }
            }
        } else {
            Logger2.info("ReferrerSubChannel", "memory cached referrer subChannel: " + channel);
        }
        Logger2.info("ReferrerSubChannel", "final referrer subChannel: " + channel);
        return channel;
    }
}
