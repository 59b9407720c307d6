/*
 * Contract for a source that reports a channel string; implementations here may return null or
 * empty.
 */
package com.bralelix.common.channel;

public interface ChannelProvider {
    String getChannel();
}
