/*
 * Callback that receives a tracking event name and its string parameters.
 */
package com.bralelix.common.channel;

import java.util.Map;

public interface ChannelTrackProxy {
    void onTrackEvent(String eventName, Map<String, String> params);
}
